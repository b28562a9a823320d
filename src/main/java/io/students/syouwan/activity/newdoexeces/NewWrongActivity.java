/*
 * Shows the wrong questions of one subject. initData puts a NewWrongAdapter on the inherited list
 * and asks NewBankCollPresenter.getErrList for page 1. onScuess passes the reply's data to that
 * adapter.
 */
package io.students.syouwan.activity.newdoexeces;

import io.students.syouwan.adapter.NewWrongAdapter;
import io.students.syouwan.bean.NewWrongBankBean;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankCollPresenter;

/** The wrong questions of the subject "sid": the first page here, the next ones by NewWrongAdapter. */
public class NewWrongActivity extends BankListActivity {
    private NewWrongAdapter questions;

    @Override
    protected String getTitleText() {
        return "错题本";
    }

    @Override
    protected void initData() {
        questions = new NewWrongAdapter(this, getIntent().getIntExtra("sid", 0));
        list.setAdapter(questions);
        // The same sid extra, defaulting to 0, goes to both the adapter and the request.
        new NewBankCollPresenter(this).getErrList(headers, params("subject_id", getIntent().getIntExtra("sid", 0), "page", 1));
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewWrongBankBean) {
            questions.add(((NewWrongBankBean) result).getData());
        }
    }
}
