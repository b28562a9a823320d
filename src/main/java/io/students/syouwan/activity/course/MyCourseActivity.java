/*
 * Hosts a ProjectFragment for the student's courses above a list of listening records from
 * CourseActivityPresenter.listenerCourse. Tapping a record offers 删除, which calls deletelisten
 * with the record's time, or 讲义, which opens JiangYiActivity for its course and time. A RegistBean
 * reply with err 0 runs initData again, and onRestart does the same, so the records and the
 * fragment both reload. Every request sends the token as its Authorization header.
 */
package io.students.syouwan.activity.course;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.activity.jiangyi.JiangYiActivity;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.ListenerCourseBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.fragment.ProjectFragment;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.ProjectFragmentPresenter.CourseActivityPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 我的课程: the student's courses (ProjectFragment) above the listening records; a record offers 删除 and 讲义. */
public class MyCourseActivity extends BaseActivity implements Contract.BaseView {
    private final CourseActivityPresenter presenter = new CourseActivityPresenter(this);
    private ArrayAdapter<String> adapter;
    /**
     * Rows of the last records reply; a tapped position indexes this list, so it must match the
     * adapter's order.
     */
    private List<ListenerCourseBean.DataBean> records;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("我的课程");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        // Checking for an existing fragment keeps a second ProjectFragment from being added when
        // the fragment manager has restored the first one after the activity was recreated.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new ProjectFragment()).commit();
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.records);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ListenerCourseBean.DataBean record = records.get(position);
            new AlertDialog.Builder(this).setItems(new String[]{"删除", "讲义"}, (dialog, which) -> {
                if (which == 0) {
                    // Here the params map comes before the headers map, unlike the list call
                    // below.
                    presenter.deletelisten(Collections.singletonMap("time", record.getTime()), headers());
                } else {
                    // JiangYiActivity reads cid with getStringExtra, hence String.valueOf; its
                    // delete button reads time back with getLongExtra.
                    startActivity(new Intent(this, JiangYiActivity.class).putExtra("cid", String.valueOf(record.getCid()))
                            .putExtra("time", record.getTime()));
                }
            }).show();
        });
    }

    @Override
    protected void initData() {
        presenter.listenerCourse(new HashMap<>(), headers());
        // commit is asynchronous, so if initData runs before that transaction executes, the lookup
        // is null and the fragment refresh is skipped.
        ProjectFragment courses = (ProjectFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (courses != null) {
            courses.initData();
        }
    }

    /** Back from a class or a record's handouts: the records and the courses' counts load again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    private Map<String, Object> headers() {
        return Collections.singletonMap("Authorization", token());
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof ListenerCourseBean) {
            records = ((ListenerCourseBean) result).getData();
            adapter.clear();
            for (ListenerCourseBean.DataBean record : records) {
                adapter.add(record.getTitle());
            }
        } else if (((RegistBean) result).getErr() == 0) {
            initData();
        } else {
            ToastUtil.showTextCenter(this, ((RegistBean) result).getMsg());
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
