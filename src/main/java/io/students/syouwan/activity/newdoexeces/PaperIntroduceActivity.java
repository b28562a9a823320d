package io.students.syouwan.activity.newdoexeces;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.IntroduceBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankIntrucesPresenter;

/** The paper "paper_id": its time and total score above its question types. */
public class PaperIntroduceActivity extends BaseActivity implements Contract.BaseView {
    private ArrayAdapter<String> adapter;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("试卷介绍");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.bank_list)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        HashMap<String, Object> params = new HashMap<>();
        params.put("paper_id", getIntent().getIntExtra("paper_id", 0));
        new NewBankIntrucesPresenter(this).getData(headers, params);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof IntroduceBean) {
            IntroduceBean.DataBean data = ((IntroduceBean) result).getData();
            ((TextView) findViewById(R.id.bank_head)).setText(data.getName() + "\n时长" + data.getTime() + "分钟 总分" + data.getScore() + "分");
            for (IntroduceBean.TypesBean type : data.getTypes()) {
                adapter.add(type.getName() + " " + type.getNum() + "题 每题" + type.getScore() + "分");
            }
        }
    }

    @Override
    public void onFaile(String err) {
    }
}
