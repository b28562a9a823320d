/*
 * Fetches the project list through NewAuditionPresenter.inprojList and shows the project names.
 * Tapping a name replaces course_classes with NewCourseTabFragment.of for that project's id.
 * title() and load() are the hooks a subclass overrides; NewStuHaveBuyActivity changes the title
 * to 已购 and adds type 1 to the headers before the same request.
 */
package io.students.syouwan.activity.newcourse;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.newcourse.NewCourseProlistBean;
import io.students.syouwan.fragment.newcourse.NewCourseTabFragment;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewCoursePresenter.NewAuditionPresenter;

/**
 * Every project; a tapped project lists its classes below the projects.
 */
public class NewStudentAllProjectActivity extends BaseActivity implements Contract.BaseView {
    private ListView list;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_projects;
    }

    /**
     * Read once, in initView, for the toolbar.
     */
    protected String title() {
        return "全部项目";
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title());
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        list = findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        // The token is put in first, so an overriding load receives it and can add its own
        // entries, such as type.
        load(headers);
    }

    protected void load(HashMap<String, Object> headers) {
        new NewAuditionPresenter(this).inprojList(headers);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewCourseProlistBean) {
            // The click lambda captures this reply's list, so a position maps to the project at
            // the same index in this reply.
            List<NewCourseProlistBean.DataBean> projects = ((NewCourseProlistBean) result).getData();
            List<String> names = new ArrayList<>();
            for (NewCourseProlistBean.DataBean project : projects) {
                names.add(project.getName());
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            // Replacing the fragment means only the last tapped project's classes are shown.
            list.setOnItemClickListener((parent, view, position, id) -> getSupportFragmentManager().beginTransaction()
                    .replace(R.id.course_classes, NewCourseTabFragment.of(projects.get(position).getId())).commit());
        }
    }

    /**
     * Failures are dropped silently.
     */
    @Override
    public void onFaile(String err) {
    }
}
