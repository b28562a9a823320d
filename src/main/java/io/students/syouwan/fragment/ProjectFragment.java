/*
 * Shows one row per course with the number of its classes listened to, built from two requests
 * whose replies may arrive in either order. Courses and counts are kept in fields, and the whole
 * list is rebuilt after each reply, so it is complete once both have arrived. A tapped row opens
 * ProjectDetailActivity with the course id as the string extra "cid".
 */
package io.students.syouwan.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.students.syouwan.R;
import io.students.syouwan.activity.course.ProjectDetailActivity;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.CourseBean;
import io.students.syouwan.bean.CourseTimeBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.ProjectFragmentPresenter.ProjectMyPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The student's courses, each with the number of its classes listened to; a course opens its classes. */
public class ProjectFragment extends BaseFragment implements Contract.BaseView {
    private ArrayAdapter<String> adapter;
    /**
     * Starts empty so that a counts reply arriving first rebuilds an empty list instead of
     * failing.
     */
    private List<CourseBean.DataBean> courses = new ArrayList<>();
    /**
     * Maps a course id to the classes listened to in that course; a course missing here shows 0.
     */
    private final Map<Integer, Integer> counts = new HashMap<>();

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View view) {
        ListView list = view.findViewById(R.id.list);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> startActivity(new Intent(getActivity(),
                ProjectDetailActivity.class).putExtra("cid", String.valueOf(courses.get(position).getId()))));
    }

    /** Also called by 我的课程 when its records change, as the counts change with them. */
    @Override
    public void initData() {
        ProjectMyPresenter presenter = new ProjectMyPresenter(this);
        Map<String, Object> headers = Collections.singletonMap("Authorization", token());
        presenter.courseCid(new HashMap<>(), headers);
        presenter.getTime(headers);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof CourseBean) {
            courses = ((CourseBean) result).getData();
        } else {
            // Cleared before refilling so that counts from an earlier load don't linger for
            // courses no longer reported.
            counts.clear();
            for (CourseTimeBean.DataBean time : ((CourseTimeBean) result).getData()) {
                counts.put(time.getCid(), time.getCount());
            }
        }
        adapter.clear();
        for (CourseBean.DataBean course : courses) {
            // For course id 7 with the count entry cid 7 → 5, the row reads its name then " 已听5节";
            // without an entry it reads " 已听0节".
            adapter.add(course.getName() + " 已听" + counts.getOrDefault(course.getId(), 0) + "节");
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(getActivity(), err);
    }
}
