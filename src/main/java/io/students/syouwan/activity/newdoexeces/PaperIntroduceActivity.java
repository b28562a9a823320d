/*
 * Introduces one paper. initData requests it by the intent's paper_id. onScuess writes the paper's
 * name, time and total score into the bank_head text and adds one row per question type.
 */
package io.students.syouwan.activity.newdoexeces;

import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.bean.IntroduceBean;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankIntrucesPresenter;

/** The paper "paper_id": its time and total score above its question types. */
public class PaperIntroduceActivity extends BankListActivity {

    @Override
    protected String getTitleText() {
        return "试卷介绍";
    }

    @Override
    protected void initData() {
        new NewBankIntrucesPresenter(this).getData(headers, params("paper_id", getIntent().getIntExtra("paper_id", 0)));
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof IntroduceBean) {
            // A paper "A" with time 90 and score 100 shows "A" and, on the next line, "时长90分钟
            // 总分100分".
            IntroduceBean.DataBean data = ((IntroduceBean) result).getData();
            ((TextView) findViewById(R.id.bank_head)).setText(data.getName() + "\n时长" + data.getTime() + "分钟 总分" + data.getScore() + "分");
            for (IntroduceBean.TypesBean type : data.getTypes()) {
                adapter.add(type.getName() + " " + type.getNum() + "题 每题" + type.getScore() + "分");
            }
        }
    }
}
