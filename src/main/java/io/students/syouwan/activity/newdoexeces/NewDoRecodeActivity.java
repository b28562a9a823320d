package io.students.syouwan.activity.newdoexeces;

import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.bean.NewChartBean;
import io.students.syouwan.bean.NewChartWeekBean;
import io.students.syouwan.bean.NewRecodeBean;
import io.students.syouwan.presenter.NewQuestionPresenter.NewDoRecodePresenter;

/** The questions done per day and per week above the practice records, newest first. */
public class NewDoRecodeActivity extends BankListActivity {
    private String days = "";
    private String weeks = "";

    @Override
    protected String getTitleText() {
        return "做题记录";
    }

    @Override
    protected void initData() {
        NewDoRecodePresenter presenter = new NewDoRecodePresenter(this);
        presenter.getData(headers, params("page", 1));
        presenter.getDatas(headers, params("type", 1));
        presenter.getDatasWeek(headers, params("type", 2));
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewRecodeBean) {
            for (NewRecodeBean.DataBean record : ((NewRecodeBean) result).getData()) {
                adapter.add(record.getName() + "  " + record.getDate() + "  " + record.getScore() + "分");
            }
            return;
        }
        if (result instanceof NewChartBean) {
            days = "每日做题";
            for (NewChartBean.DataBean item : ((NewChartBean) result).getData()) {
                days += "\n" + item.getTime() + "  " + item.getNum() + "题";
            }
        } else if (result instanceof NewChartWeekBean) {
            weeks = "\n每周做题";
            for (NewChartWeekBean.DataBean item : ((NewChartWeekBean) result).getData()) {
                weeks += "\n" + item.getTime() + "起  " + item.getNum() + "题";
            }
        }
        ((TextView) findViewById(R.id.bank_head)).setText(days + weeks);
    }
}
