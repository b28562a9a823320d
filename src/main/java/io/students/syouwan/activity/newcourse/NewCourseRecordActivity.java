/*
 * Shows today's and total study minutes, from NewAuditionPresenter.analyse with the token header,
 * above two tabs. show() replaces the fragment in record_content and colours the chosen tab in the
 * primary colour and the other grey. 听课历史 is shown first.
 */
package io.students.syouwan.activity.newcourse;

import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.newcourse.NewCourseDurationBean;
import io.students.syouwan.fragment.newcourse.NewCourseHistoryFragment;
import io.students.syouwan.fragment.newcourse.NewCourseTrackFragment;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewCoursePresenter.NewAuditionPresenter;

/**
 * Study records: the minutes at the top, then the tabs 听课历史 and 学习轨迹.
 */
public class NewCourseRecordActivity extends BaseActivity implements Contract.BaseView {
    private TextView history;
    private TextView track;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_new_course_record;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("学习记录");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        history = findViewById(R.id.record_history);
        track = findViewById(R.id.record_track);
        // Each tap passes the tapped view as on and the other as off, and builds a fresh fragment.
        history.setOnClickListener(v -> show(new NewCourseHistoryFragment(), history, track));
        track.setOnClickListener(v -> show(new NewCourseTrackFragment(), track, history));
        show(new NewCourseHistoryFragment(), history, track);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        new NewAuditionPresenter(this).analyse(headers);
    }

    /**
     * The colours are set before the transaction, and commit is asynchronous, so the new tab is
     * highlighted before its fragment appears.
     */
    private void show(Fragment fragment, TextView on, TextView off) {
        on.setTextColor(getResources().getColor(R.color.primary));
        off.setTextColor(Color.GRAY);
        getSupportFragmentManager().beginTransaction().replace(R.id.record_content, fragment).commit();
    }

    @Override
    public void onScuess(Object result) {
        // The label reads, for example, "今日 15 分钟, 累计 120 分钟" for today 15 and total 120; replies
        // of other types are ignored.
        if (result instanceof NewCourseDurationBean) {
            NewCourseDurationBean.DataBean data = ((NewCourseDurationBean) result).getData();
            ((TextView) findViewById(R.id.record_minutes)).setText("今日 " + data.getToday() + " 分钟, 累计 " + data.getTotal() + " 分钟");
        }
    }

    /**
     * Failures are dropped, so the minutes text stays as it was.
     */
    @Override
    public void onFaile(String err) {
    }
}
