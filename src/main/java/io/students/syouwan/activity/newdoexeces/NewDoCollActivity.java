package io.students.syouwan.activity.newdoexeces;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.adapter.NewDoCollAdapter;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.NewCollBankBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankCollPresenter;

/** The collected questions of the subject "sid": the first page here, the next ones by NewDoCollAdapter. */
public class NewDoCollActivity extends BaseActivity implements Contract.BaseView {
    private NewDoCollAdapter adapter;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("我的收藏");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new NewDoCollAdapter(this, getIntent().getIntExtra("sid", 0));
        ((ListView) findViewById(R.id.bank_list)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", getIntent().getIntExtra("sid", 0));
        params.put("page", 1);
        new NewBankCollPresenter(this).getData(headers, params);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewCollBankBean) {
            adapter.add(((NewCollBankBean) result).getData());
        }
    }

    @Override
    public void onFaile(String err) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }
}
