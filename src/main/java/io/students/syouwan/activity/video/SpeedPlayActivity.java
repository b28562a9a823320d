/*
 * Reuses the class player and, after the parent's initView, hides the play_subject button.
 * Everything else, including the presenter returned by presenter(), works as in the parent.
 */
package io.students.syouwan.activity.video;

import android.view.View;

import io.students.syouwan.R;
import io.students.syouwan.presenter.ProjectFragmentPresenter.AddLiCoursePresenter;

/** The player of 我的课程: as NewSpeedPlayActivity, without 收藏课堂. */
public class SpeedPlayActivity extends NewSpeedPlayActivity {

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.play_subject).setVisibility(View.GONE);
    }

    @Override
    protected AddLiCoursePresenter presenter() {
        return new AddLiCoursePresenter(this);
    }
}
