/*
 * Swaps NewCollClassFragment and NewTopicCollFragment into content through two tabs, starting with
 * the class tab. Separately, it asks NewTopicCollPresenter.collPro for the collected projects,
 * with the token header. onScuess adds up their counts into the class tab's label.
 */
package io.students.syouwan.activity.newcourse;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.newbean.NewCollProBean;
import io.students.syouwan.fragment.newmy.NewCollClassFragment;
import io.students.syouwan.fragment.newmy.NewTopicCollFragment;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewMinePresenter.NewTopicCollPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;

/** 我的收藏: the number of collected classes on the tab 课程收藏, and the tabs 课程收藏 and 题目收藏. */
public class NewCollectCourseActiity extends BaseActivity implements Contract.BaseView {
    /**
     * Kept so onScuess can rewrite the label after initView has set up the tabs.
     */
    private TextView classTab;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_collect_course;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("我的收藏");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        classTab = findViewById(R.id.tab_class);
        // Each tap builds a new fragment and replaces the current one, so tapping the shown tab
        // reloads it from scratch.
        classTab.setOnClickListener(v -> show(new NewCollClassFragment()));
        findViewById(R.id.tab_topic).setOnClickListener(v -> show(new NewTopicCollFragment()));
        show(new NewCollClassFragment());
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment content holds, so only one tab's fragment is attached
        // at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    protected void initData() {
        new NewTopicCollPresenter(this).collPro(Collections.singletonMap("Authorization", token()));
    }

    @Override
    public void onScuess(Object result) {
        // The label is the sum of the projects' counts; for example, projects with 2 and 3 give
        // "课程收藏(5)", and an empty list gives 0.
        int count = 0;
        for (NewCollProBean.DataBean project : ((NewCollProBean) result).getData()) {
            count += project.getCount();
        }
        classTab.setText("课程收藏(" + count + ")");
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
