/*
 * Requests the classes of the course named by the String extra "cid" through
 * ProjectMyPresenter.course, sending the token as Authorization, and adds each class title to the
 * list. Tapping a row opens ProjectItemActivity with that class's id as "class_id".
 */
package io.students.syouwan.activity.course;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.CourseDetailBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.ProjectFragmentPresenter.ProjectMyPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;
import java.util.List;

/** The classes of a course (String extra "cid"); a class opens its resources. */
public class ProjectDetailActivity extends BaseActivity implements Contract.BaseView {
    private ArrayAdapter<String> adapter;
    /**
     * Set by the reply and read by the click listener, so a row position maps to the class at the
     * same index.
     */
    private List<CourseDetailBean.DataBean> classes;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("课程详情");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        // ProjectItemActivity reads this extra with getIntExtra("class_id", 0).
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this,
                ProjectItemActivity.class).putExtra("class_id", classes.get(position).getId())));
    }

    @Override
    protected void initData() {
        // If the cid extra is absent, the map still holds the key with a null value, since
        // singletonMap accepts null.
        new ProjectMyPresenter(this).course(Collections.singletonMap("cid", getIntent().getStringExtra("cid")),
                Collections.singletonMap("Authorization", token()));
    }

    @Override
    public void onScuess(Object result) {
        // Every reply here is cast to CourseDetailBean, because course is the only request this
        // screen sends.
        classes = ((CourseDetailBean) result).getData();
        for (CourseDetailBean.DataBean klass : classes) {
            adapter.add(klass.getTitle());
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
