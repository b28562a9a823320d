package io.students.syouwan.activity.bank;

import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.presenter.Contract;

public class CollectionQuestionActivity extends BaseActivity implements Contract.BaseView {

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("收藏的题");
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onScuess(Object result) {
    }

    @Override
    public void onFaile(String err) {
    }
}
