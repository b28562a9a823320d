package io.students.syouwan.activity.newdoexeces;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.PreviousPastBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankPreviousPastPresenter;

/** The past papers (type 2) of the subject "sid", newest year first. */
public class PreviousPastActivity extends BaseActivity implements Contract.BaseView {
    private ArrayAdapter<String> adapter;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("历年真题");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.bank_list)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", getIntent().getIntExtra("sid", 0));
        params.put("type", 2);
        new NewBankPreviousPastPresenter(this).getData(headers, params);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof PreviousPastBean) {
            for (PreviousPastBean.DataBean paper : ((PreviousPastBean) result).getData()) {
                adapter.add(paper.getYear() + "年 " + paper.getName());
            }
        }
    }

    @Override
    public void onFaile(String err) {
    }
}
