package io.students.syouwan.activity.newdoexeces;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.NewChartBean;
import io.students.syouwan.bean.NewChartWeekBean;
import io.students.syouwan.bean.NewRecodeBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewQuestionPresenter.NewDoRecodePresenter;

/** The questions done per day and per week above the practice records, newest first. */
public class NewDoRecodeActivity extends BaseActivity implements Contract.BaseView {
    private ArrayAdapter<String> adapter;
    private String days = "";
    private String weeks = "";

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("做题记录");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.bank_list)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        NewDoRecodePresenter presenter = new NewDoRecodePresenter(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        presenter.getData(headers, params);
        HashMap<String, Object> day = new HashMap<>();
        day.put("type", 1);
        presenter.getDatas(headers, day);
        HashMap<String, Object> week = new HashMap<>();
        week.put("type", 2);
        presenter.getDatasWeek(headers, week);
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

    @Override
    public void onFaile(String err) {
    }
}
