/*
 * Asks NewTopicCollPresenter.co_list for the collected classes of the project given by the int
 * extra "pid", with the token header, and shows them through a NewCollectCourseListAdapter.
 * Failures are toasted.
 */
package io.students.syouwan.activity.newcourse;

import android.widget.ListView;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.adapter.newcourse.NewCollectCourseListAdapter;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.newbean.NewCollListBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewMinePresenter.NewTopicCollPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;

/** The collected classes of a project (int extra "pid"). */
public class NewCollectCourseListActivity extends BaseActivity implements Contract.BaseView {

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("收藏的课程");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // The token map comes first and the pid map second; a missing pid extra sends 0.
        new NewTopicCollPresenter(this).co_list(Collections.singletonMap("Authorization", token()),
                Collections.singletonMap("pid", getIntent().getIntExtra("pid", 0)));
    }

    /**
     * Every reply is cast to NewCollListBean and gets a new adapter, replacing any earlier list.
     */
    @Override
    public void onScuess(Object result) {
        ((ListView) findViewById(R.id.list)).setAdapter(new NewCollectCourseListAdapter(this, ((NewCollListBean) result).getData()));
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
