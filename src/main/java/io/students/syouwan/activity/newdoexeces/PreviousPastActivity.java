/*
 * Lists the past papers of one subject. initData requests them from NewBankPreviousPastPresenter
 * with the intent's sid and type 2, and onScuess adds one row per paper in reply order.
 */
package io.students.syouwan.activity.newdoexeces;

import io.students.syouwan.bean.PreviousPastBean;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankPreviousPastPresenter;

/** The past papers (type 2) of the subject "sid", newest year first. */
public class PreviousPastActivity extends BankListActivity {

    @Override
    protected String getTitleText() {
        return "历年真题";
    }

    @Override
    protected void initData() {
        new NewBankPreviousPastPresenter(this).getData(headers, params("subject_id", getIntent().getIntExtra("sid", 0), "type", 2));
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof PreviousPastBean) {
            for (PreviousPastBean.DataBean paper : ((PreviousPastBean) result).getData()) {
                // A paper of year Y named B shows as "Y年 B".
                adapter.add(paper.getYear() + "年 " + paper.getName());
            }
        }
    }
}
