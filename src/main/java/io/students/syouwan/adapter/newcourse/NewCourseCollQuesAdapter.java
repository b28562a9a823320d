/*
 * Reuses NewCourseHistoryTwoAdapter unchanged for the study-track rows. Only presenter() is
 * overridden, and it returns a new NewCourseHistoryPresenter bound to this adapter, just as the
 * parent does.
 */
package io.students.syouwan.adapter.newcourse;

import android.content.Context;

import java.util.List;

import io.students.syouwan.presenter.NewCoursePresenter.NewCourseHistoryPresenter;

/**
 * Rows of the study track; taps work as in NewCourseHistoryTwoAdapter.
 */
public class NewCourseCollQuesAdapter extends NewCourseHistoryTwoAdapter {

    public NewCourseCollQuesAdapter(Context context, List<String> texts, List<Integer> ids) {
        super(context, texts, ids);
    }

    @Override
    protected NewCourseHistoryPresenter presenter() {
        return new NewCourseHistoryPresenter(this);
    }
}
