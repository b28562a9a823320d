package io.students.syouwan.fragment.newmy;

import android.content.Intent;
import android.view.View;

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
import io.students.syouwan.fragment.MyZoneFragment;
import io.students.syouwan.presenter.Contract;

/**
 * The 我的 tab: the account's header (MyZoneFragment) above the entries to its screens.
 */
public class NewMineFragment extends BaseFragment implements Contract.BaseView {
    private static final int[] ENTRIES = {R.id.mine_settings, R.id.mine_order, R.id.mine_address, R.id.mine_feed,
            R.id.mine_scan, R.id.mine_collect, R.id.mine_course, R.id.mine_recode, R.id.mine_questions};
    private static final Class<?>[] SCREENS = {NewSettingtsActivity.class, NewOrderActivity.class, MyAddressActivity.class,
            NewFeedActivity.class, CaptureActivity.class, NewCollectCourseActiity.class, MyCourseActivity.class,
            RecodeActivity.class, CollectionQuestionActivity.class};

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_mine;
    }

    @Override
    protected void initView(View view) {
        for (int i = 0; i < ENTRIES.length; i++) {
            Class<?> screen = SCREENS[i];
            view.findViewById(ENTRIES[i]).setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
        }
        if (getChildFragmentManager().findFragmentById(R.id.mine_zone) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.mine_zone, new MyZoneFragment()).commit();
        }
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
