/*
 * Decides what the launch shows. With no token it starts NewLoginActivity and finishes; otherwise
 * it stores itself in Constants.Activity, asks NewLoginPresenter.stuInfo for the student's info
 * with the token as the Authorization header, and opens tab 0. TABS and fragments are parallel
 * arrays indexed by tab number. showTab builds a tab's fragment on its first visit and afterwards
 * only hides and shows it, so each tab's fragment is created at most once per activity instance.
 * current holds the shown index and is -1 until the first showTab.
 */
package io.students.syouwan;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import io.students.syouwan.activity.newlogin.NewLoginActivity;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.base.Constants;
import io.students.syouwan.fragment.MainFragment;
import io.students.syouwan.fragment.newbank.TopicFragment;
import io.students.syouwan.fragment.newcourse.NewCourseFragment;
import io.students.syouwan.fragment.newlivestreaming.NewLiveFragment;
import io.students.syouwan.fragment.newmy.NewMineFragment;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewLoginPresenter.NewLoginPresenter;

/**
 * The launcher: without a stored token it opens the login screen, else the five tabs.
 */
public class MainActivity extends BaseActivity implements Contract.BaseView {
    /**
     * The position of each id here is the tab index that newTab maps to a fragment, so reordering
     * these ids changes which fragment a tab opens.
     */
    private static final int[] TABS = {R.id.tab_course, R.id.tab_bank, R.id.tab_live, R.id.tab_ask, R.id.tab_mine};
    /**
     * Filled lazily by showTab; a null entry means that tab has not been opened yet.
     */
    private final Fragment[] fragments = new Fragment[TABS.length];
    /**
     * -1 means no tab is shown, so the first showTab has nothing to hide or grey out.
     */
    private int current = -1;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        for (int i = 0; i < TABS.length; i++) {
            // The loop variable is copied into an effectively final local so the click lambda can
            // capture it.
            int tab = i;
            findViewById(TABS[i]).setOnClickListener(v -> showTab(tab));
        }
    }

    @Override
    protected void initData() {
        // isEmpty is true for both null and "", so either way the login screen opens; finish and
        // return keep the tabs and the info request from running without a token.
        if (TextUtils.isEmpty(token())) {
            startActivity(new Intent(this, NewLoginActivity.class));
            finish();
            return;
        }
        // Set only after the token check, so a launch that goes to login leaves Constants.Activity
        // unchanged.
        Constants.Activity = this;
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        new NewLoginPresenter(this).stuInfo(headers, new HashMap<>());
        showTab(0);
    }

    private void showTab(int tab) {
        // Tapping the tab already shown does nothing, which avoids hiding and re-showing the same
        // fragment in one transaction.
        if (tab == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call while current is still -1.
        if (current >= 0) {
            transaction.hide(fragments[current]);
            ((TextView) findViewById(TABS[current])).setTextColor(Color.GRAY);
        }
        // A first visit adds the new fragment to main_content; later visits only show the fragment
        // that was hidden before, so its state is kept.
        if (fragments[tab] == null) {
            fragments[tab] = newTab(tab);
            transaction.add(R.id.main_content, fragments[tab]);
        } else {
            transaction.show(fragments[tab]);
        }
        // commitNow applies the hide, add or show synchronously, before the tab colour and current
        // are updated.
        transaction.commitNow();
        ((TextView) findViewById(TABS[tab])).setTextColor(getResources().getColor(R.color.primary));
        // Updated last, so the next call hides this tab.
        current = tab;
    }

    /**
     * Indices 0 to 3 each get their own fragment; any other index, which with five TABS is only 4,
     * falls to NewMineFragment.
     */
    private Fragment newTab(int tab) {
        switch (tab) {
            case 0:
                return new NewCourseFragment();
            case 1:
                return new TopicFragment();
            case 2:
                return new NewLiveFragment();
            case 3:
                return new MainFragment();
            default:
                return new NewMineFragment();
        }
    }

    @Override
    public void onScuess(Object result) {
    }

    @Override
    public void onFaile(String err) {
    }
}
