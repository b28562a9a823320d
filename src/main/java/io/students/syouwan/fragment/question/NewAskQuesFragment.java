package io.students.syouwan.fragment.question;

import android.view.View;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.presenter.Contract;

public class NewAskQuesFragment extends BaseFragment implements Contract.BaseView {

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_blank;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("提问");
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
