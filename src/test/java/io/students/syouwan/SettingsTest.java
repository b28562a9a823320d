/*
 * Robolectric tests for the settings screen and the order screen, each run against a fresh Backend
 * with a signed-in account. They cover clearing the cache, logging out, cancelling the account,
 * and the case of an expired token. For each action they check the dialog-confirmed result in the
 * UI, in SharedPreferences, and in Backend's account map. They also check that the order tabs
 * track the ViewPager.
 */
package io.students.syouwan;

import static io.students.syouwan.Harness.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import io.students.syouwan.activity.newlogin.NewLoginActivity;
import io.students.syouwan.activity.newmy.NewOrderActivity;
import io.students.syouwan.activity.newmy.NewSettingtsActivity;
import io.students.syouwan.push.TagAliasOperatorHelper;
import io.students.syouwan.stubs.Backend;
import io.students.syouwan.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Backend backend;
    private SharedPreferencesUtil prefs;

    @Before
    public void setUp() throws Exception {
        backend = backend();
        signIn(backend);
        // The same SharedPreferencesUtil the app uses, read through the application context so the
        // tests can check and change the stored token.
        prefs = SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private NewSettingtsActivity settings() {
        tap(main("我的"), "设置");
        return next(NewSettingtsActivity.class);
    }

    /**
     * Clicks no_btn on the most recent dialog. In every test here, that click carries out the
     * pending action.
     */
    private void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no_btn).performClick();
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsZero() throws Exception {
        // A 4096-byte file in the cache directory should show as "4.00KB" (4096 / 1024 = 4.00).
        // After clearing, the label reads "0k" and the directory is empty.
        Files.write(new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "a.bin").toPath(), new byte[4096]);
        NewSettingtsActivity settings = settings();
        TextView cache = settings.findViewById(R.id.cache_test);
        assertEquals("4.00KB", cache.getText().toString());
        assertEquals("v1.0.0", ((TextView) settings.findViewById(R.id.version)).getText().toString());
        tap(settings, "清除缓存");
        confirm();
        assertEquals("0k", cache.getText().toString());
        assertEquals(0, settings.getCacheDir().listFiles().length);
    }

    @Test
    public void logoutDeletesTheAliasAndKeepsOnlyYinsi() {
        NewSettingtsActivity settings = settings();
        tap(settings, "退出登录");
        confirm();
        // JPushInterface records the sequence passed to deleteAlias. Equality here shows that
        // logout deleted the alias using the helper's sequence.
        assertEquals(TagAliasOperatorHelper.sequence, JPushInterface.deletedSequence);
        assertEquals("", prefs.getSP("token"));
        assertEquals("", prefs.getSP("phone"));
        // Logout blanks token and phone but leaves yinsi at "1".
        assertEquals("1", prefs.getSP("yinsi"));
        assertTrue(settings.isFinishing());
        next(NewLoginActivity.class);
    }

    @Test
    public void cancellationRemovesTheAccountAndKeepsFourphone() {
        NewSettingtsActivity settings = settings();
        tap(settings, "账号注销");
        confirm();
        // Backend's cancellation route removes the account keyed by its phone. Waiting for the
        // screen to finish ensures that the reply has been handled before the checks.
        waitFor(settings::isFinishing);
        assertFalse(backend.accounts.containsKey(PHONE));
        assertEquals("0001", prefs.getSP("fourphone"));
        assertEquals("", prefs.getSP("token"));
        // Backend's ok puts "成功" in msg and "注销成功" in data. So the toast text comes from the
        // reply's data field.
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        next(NewLoginActivity.class);
    }

    @Test
    public void cancellationWithAnExpiredTokenLandsOnLogin() {
        NewSettingtsActivity settings = settings();
        prefs.putSP("token", "expired");
        tap(settings, "账号注销");
        confirm();
        waitFor(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The auth check answers with the expired reply before the cancellation handler runs, so
        // the account survives.
        assertTrue(backend.accounts.containsKey(PHONE));
        next(NewLoginActivity.class);
    }

    @Test
    public void orderTabsFollowTapsAndSwipes() {
        tap(main("我的"), "订单");
        NewOrderActivity order = next(NewOrderActivity.class);
        ViewPager pager = order.findViewById(R.id.question_pager);
        View noPayView = order.findViewById(R.id.no_pay_view);
        View payView = order.findViewById(R.id.pay_view);
        tap(order, "已支付");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, payView.getVisibility());
        assertEquals(View.INVISIBLE, noPayView.getVisibility());
        // Changing the page directly, as a swipe would, must move the visibility marks back to the
        // unpaid tab. Those marks follow the pager itself and do not depend only on taps.
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, noPayView.getVisibility());
        assertEquals(View.INVISIBLE, payView.getVisibility());
        tap(order, "返回");
        assertTrue(order.isFinishing());
    }
}
