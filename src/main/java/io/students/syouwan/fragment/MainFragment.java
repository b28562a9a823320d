package io.students.syouwan.fragment;

import android.view.View;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.RedStatusBean;
import io.students.syouwan.fragment.question.NewAskQuesFragment;
import io.students.syouwan.fragment.question.NewQuesListFragment;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.MyPresenter.NewAskQuestionPresenter;

/**
 * The 问答 tab: 提问 and 我的问题, with a red dot on 我的问题 while answers are unread.
 */
public class MainFragment extends BaseFragment implements Contract.BaseView {
    private View red;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_ask;
    }

    @Override
    protected void initView(View view) {
        red = view.findViewById(R.id.ask_red);
        view.findViewById(R.id.ask_tab_ask).setOnClickListener(v -> show(new NewAskQuesFragment()));
        view.findViewById(R.id.ask_tab_list).setOnClickListener(v -> show(new NewQuesListFragment()));
        if (getChildFragmentManager().findFragmentById(R.id.ask_content) == null) {
            show(new NewAskQuesFragment());
        }
    }

    private void show(BaseFragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.ask_content, fragment).commit();
    }

    /** Also called by the list once it has been read. */
    @Override
    public void initData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        new NewAskQuestionPresenter(this).getRed(headers);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof RedStatusBean) {
            red.setVisibility(((RedStatusBean) result).getData() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFaile(String err) {
    }
}
