/*
 * Builds the mine tab: nine entry buttons open their screens, the ask button clicks the host's ask
 * tab, and a MyZoneFragment child in mine_zone shows the avatar. The personal-info and red-dot
 * requests run in initData and again each time the tab is shown, and the child is told when the
 * tab is shown too. Replies are told apart by bean type: personal info fills the name line and
 * hands the avatar to the child, and the red-dot status shows or hides the dot.
 */
package io.students.syouwan.fragment.newmy;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.activity.bank.CollectionQuestionActivity;
import io.students.syouwan.activity.course.MyCourseActivity;
import io.students.syouwan.activity.course.RecodeActivity;
import io.students.syouwan.activity.newcourse.NewCollectCourseActiity;
import io.students.syouwan.activity.newmy.MyAddressActivity;
import io.students.syouwan.activity.newmy.NewFeedActivity;
import io.students.syouwan.activity.newmy.NewOrderActivity;
import io.students.syouwan.activity.newmy.NewSettingtsActivity;
import io.students.syouwan.activity.zxing.activity.CaptureActivity;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.MyPersonalBean;
import io.students.syouwan.bean.RedStatusBean;
import io.students.syouwan.fragment.MyZoneFragment;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.MyPresenter.NewAskQuestionPresenter;

/**
 * The 我的 tab: the account's header (MyZoneFragment) above the entries to its screens.
 */
public class NewMineFragment extends BaseFragment implements Contract.BaseView {
    private static final int[] ENTRIES = {R.id.mine_settings, R.id.mine_order, R.id.mine_address, R.id.mine_feed,
            R.id.mine_scan, R.id.mine_collect, R.id.mine_course, R.id.mine_recode, R.id.mine_questions};
    private static final Class<?>[] SCREENS = {NewSettingtsActivity.class, NewOrderActivity.class, MyAddressActivity.class,
            NewFeedActivity.class, CaptureActivity.class, NewCollectCourseActiity.class, MyCourseActivity.class,
            RecodeActivity.class, CollectionQuestionActivity.class};
    /**
     * Created with the fragment itself as the view, so it exists before initView or initData run.
     */
    private final NewAskQuestionPresenter presenter = new NewAskQuestionPresenter(this);
    /**
     * The token is put in once, in initData, and the reloads in onHiddenChanged send this same
     * map.
     */
    private final HashMap<String, Object> headers = new HashMap<>();
    private TextView name;
    private View red;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_mine;
    }

    @Override
    protected void initView(View view) {
        name = view.findViewById(R.id.mine_name);
        red = view.findViewById(R.id.mine_red);
        // Clicks the host activity's tab_ask view, so the host layout must contain it.
        view.findViewById(R.id.mine_ask).setOnClickListener(v -> getActivity().findViewById(R.id.tab_ask).performClick());
        for (int i = 0; i < ENTRIES.length; i++) {
            Class<?> screen = SCREENS[i];
            view.findViewById(ENTRIES[i]).setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
        }
        // Added only when absent, because after recreation the child manager restores the earlier
        // child and adding again would stack a second one.
        if (getChildFragmentManager().findFragmentById(R.id.mine_zone) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.mine_zone, new MyZoneFragment()).commit();
        }
    }

    @Override
    protected void initData() {
        headers.put("Authorization", token());
        presenter.postCode(headers);
        presenter.getRed(headers);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            presenter.postCode(headers);
            presenter.getRed(headers);
            // Passes the shown state on to the child; it relies on the child added in initView.
            getChildFragmentManager().findFragmentById(R.id.mine_zone).onHiddenChanged(false);
        }
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof MyPersonalBean) {
            MyPersonalBean.DataBean data = ((MyPersonalBean) result).getData();
            // For example, asked 3 and answered 2 give "<nickname>  <phone>  提问 3 · 已回答 2".
            name.setText(data.getNickname() + "  " + data.getPhone() + "  提问 " + data.getAsked() + " · 已回答 " + data.getAnswered());
            ((MyZoneFragment) getChildFragmentManager().findFragmentById(R.id.mine_zone)).showAvatar(data.getAvatar());
        } else if (result instanceof RedStatusBean) {
            // The dot is visible only for data 1.
            red.setVisibility(((RedStatusBean) result).getData() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFaile(String err) {
    }
}
