/*
 * Shows the collected questions of one subject. initData puts a NewDoCollAdapter on the inherited
 * list in place of its row adapter and requests page 1 through NewBankCollPresenter. onScuess
 * hands the reply's data to that adapter.
 */
package io.students.syouwan.activity.newdoexeces;

import io.students.syouwan.adapter.NewDoCollAdapter;
import io.students.syouwan.bean.NewCollBankBean;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankCollPresenter;

/** The collected questions of the subject "sid": the first page here, the next ones by NewDoCollAdapter. */
public class NewDoCollActivity extends BankListActivity {
    private NewDoCollAdapter questions;

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

    @Override
    protected void initData() {
        questions = new NewDoCollAdapter(this, getIntent().getIntExtra("sid", 0));
        // The adapter is created and attached before the request goes out, so onScuess finds
        // questions already set.
        list.setAdapter(questions);
        new NewBankCollPresenter(this).getData(headers, params("subject_id", getIntent().getIntExtra("sid", 0), "page", 1));
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewCollBankBean) {
            questions.add(((NewCollBankBean) result).getData());
        }
    }
}
