/*
 * Shows the chapter list of one subject: initData asks NewChapterPresenter for the chapters of the
 * intent's sid, and onScuess turns each chapter in the reply into a row of the inherited adapter.
 */
package io.students.syouwan.activity.newdoexeces;

import io.students.syouwan.bean.NewChapterBean;
import io.students.syouwan.presenter.NewQuestionPresenter.NewChapterPresenter;

/** The chapters of the subject "sid" with their question counts. */
public class ChapterPracticeActivity extends BankListActivity {

    @Override
    protected String getTitleText() {
        return "章节练习";
    }

    @Override
    protected void initData() {
        new NewChapterPresenter(this).getData(headers, params("subject_id", getIntent().getIntExtra("sid", 0)));
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewChapterBean) {
            for (NewChapterBean.DataBean chapter : ((NewChapterBean) result).getData()) {
                // A chapter named A with 12 questions shows as "A  共12题".
                adapter.add(chapter.getName() + "  共" + chapter.getNum() + "题");
            }
        }
    }
}
