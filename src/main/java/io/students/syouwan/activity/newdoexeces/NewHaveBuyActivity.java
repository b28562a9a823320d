/*
 * Narrows NewAllProjectActivity to bought projects. Its shows() hook keeps only those whose
 * getBought() is 1, so ids and the rows hold just those, and a click makes that project current as
 * in the parent.
 */
package io.students.syouwan.activity.newdoexeces;

import io.students.syouwan.bean.NewProjectBean;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankQuestionPresenter;

/** The bought projects; choosing one makes it current as on NewAllProjectActivity. */
public class NewHaveBuyActivity extends NewAllProjectActivity {

    @Override
    protected String getTitleText() {
        return "已购题库";
    }

    @Override
    protected NewBankQuestionPresenter presenter() {
        return new NewBankQuestionPresenter(this);
    }

    @Override
    protected boolean shows(NewProjectBean.ListBean project) {
        return project.getBought() == 1;
    }
}
