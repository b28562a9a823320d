/*
 * Requests the projects that hold collected classes and adds one row per project, showing its name
 * with its count in brackets. Rows are added in the order of projects, so a tapped position
 * indexes that list and sends the project id to NewCollectCourseListActivity as the int "pid".
 */
package io.students.syouwan.fragment.newmy;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.students.syouwan.R;
import io.students.syouwan.activity.newcourse.NewCollectCourseListActivity;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.newbean.NewCollProBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewMinePresenter.NewTopicCollPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;
import java.util.List;

/** The projects that hold collected classes, with their counts; a project opens its classes. */
public class NewCollClassFragment extends BaseFragment implements Contract.BaseView {
    private ArrayAdapter<String> adapter;
    /**
     * Null until the first reply arrives; rows exist only after that, so a tap finds it set.
     */
    private List<NewCollProBean.DataBean> projects;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View view) {
        ListView list = view.findViewById(R.id.list);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // The position indexes projects because the rows were added in the same order.
        list.setOnItemClickListener((parent, item, position, id) -> startActivity(new Intent(getActivity(),
                NewCollectCourseListActivity.class).putExtra("pid", projects.get(position).getId())));
    }

    @Override
    protected void initData() {
        new NewTopicCollPresenter(this).collPro(Collections.singletonMap("Authorization", token()));
    }

    @Override
    public void onScuess(Object result) {
        projects = ((NewCollProBean) result).getData();
        for (NewCollProBean.DataBean project : projects) {
            // The name "Math" with count 4 becomes "Math(4)".
            adapter.add(project.getName() + "(" + project.getCount() + ")");
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(getActivity(), err);
    }
}
