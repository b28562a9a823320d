/*
 * Robolectric tests for login, registration, password reset and change, interest choice, following
 * a project, and input and backend errors. setUp starts the backend but signs no one in, so tests
 * that need a session call signIn themselves. Verification codes are read from the backend's
 * loginRoutes.codes map once the app has asked for them. Results are checked in shared preferences
 * and on the backend's account fields.
 */
package io.students.syouwan;

import static io.students.syouwan.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import io.students.syouwan.activity.newcourse.NewAuditionAllProjectActivity;
import io.students.syouwan.activity.newlogin.NewInterestedActivity;
import io.students.syouwan.activity.newlogin.NewLoginActivity;
import io.students.syouwan.activity.newlogin.NewPwsForgetActivity;
import io.students.syouwan.activity.newlogin.NewRegistActivity;
import io.students.syouwan.activity.newmy.NewSettingtsActivity;
import io.students.syouwan.activity.newmy.NewUpdatePwsActivity;
import io.students.syouwan.stubs.Backend;
import io.students.syouwan.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;
    /**
     * Opened on the application as Harness.signIn does, so assertions read the same stored keys.
     */
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        backend = backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private NewLoginActivity login() {
        // Built directly, with no main screen and no session.
        return Robolectric.buildActivity(NewLoginActivity.class).setup().get();
    }

    /** Asks for a code for the phone and types the one the backend sent. */
    private void typeCode(Activity activity, String phone) {
        tap(activity, "获取验证码");
        // Keyed on phone, so the phone field must already hold that number when the code is
        // requested.
        waitFor(() -> backend.loginRoutes.codes.containsKey(phone));
        type(activity, R.id.et_code, backend.loginRoutes.codes.get(phone));
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInStoresTheSessionAndOpensMain() {
        NewLoginActivity login = login();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pws, "123456");
        tap(login, "登录");
        waitFor(login::isFinishing);
        // The stored token must be the one the backend issued. fourphone is PHONE.substring(7):
        // "13800000001" gives "0001".
        assertEquals(backend.accounts.get(PHONE).token, prefs.getSP("token"));
        assertEquals(PHONE, prefs.getSP("phone"));
        assertEquals("0001", prefs.getSP("fourphone"));
        next(MainActivity.class);
    }

    @Test
    public void registerCreatesTheAccountAndOpensInterests() {
        tap(login(), "注册");
        NewRegistActivity regist = next(NewRegistActivity.class);
        type(regist, R.id.et_phone, "13900000009");
        typeCode(regist, "13900000009");
        type(regist, R.id.et_pws, "abc123");
        tap(regist, "注册");
        waitFor(regist::isFinishing);
        // Registration creates a backend account under the new phone with the typed password; its
        // last four digits are "0009".
        assertEquals("abc123", backend.accounts.get("13900000009").password);
        assertEquals("0009", prefs.getSP("fourphone"));
        next(NewInterestedActivity.class);
    }

    @Test
    public void resetPasswordSetsItAndLogsIn() {
        tap(login(), "忘记密码");
        NewPwsForgetActivity forget = next(NewPwsForgetActivity.class);
        type(forget, R.id.et_phone, PHONE);
        typeCode(forget, PHONE);
        type(forget, R.id.et_pws, "newpass");
        tap(forget, "确定");
        waitFor(forget::isFinishing);
        assertEquals("newpass", backend.accounts.get(PHONE).password);
        // The reset also logs in, storing the backend's token for the account.
        assertEquals(backend.accounts.get(PHONE).token, prefs.getSP("token"));
        next(MainActivity.class);
    }

    @Test
    public void changePasswordFromSettings() {
        // Changing the password goes through settings, which needs a stored session.
        signIn(backend);
        tap(main("我的"), "设置");
        tap(next(NewSettingtsActivity.class), "修改密码");
        NewUpdatePwsActivity update = next(NewUpdatePwsActivity.class);
        typeCode(update, PHONE);
        type(update, R.id.et_pws, "changed");
        tap(update, "确定");
        waitFor(update::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("changed", backend.accounts.get(PHONE).password);
    }

    @Test
    public void chosenInterestsShowInStuInfo() {
        signIn(backend);
        NewInterestedActivity interested = Robolectric.buildActivity(NewInterestedActivity.class).setup().get();
        ListView list = interested.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 3);
        // Position 2 is tapped; the expected likes [1, 3] are the account's existing 1 plus 3.
        list.performItemClick(null, 2, 2);
        tap(interested, "完成");
        waitFor(interested::isFinishing);
        assertEquals(Arrays.asList(1, 3), backend.accounts.get(PHONE).ids("likes"));
        next(MainActivity.class);
    }

    @Test
    public void followInTheAuditionListShowsFollowed() {
        signIn(backend);
        NewAuditionAllProjectActivity all = Robolectric.buildActivity(NewAuditionAllProjectActivity.class).setup().get();
        waitFor(() -> find(all.getWindow().getDecorView(), "二级建造师") != null);
        // The row is the parent of the name view, so 关注 is searched only within this project's
        // row.
        View row = (View) find(all.getWindow().getDecorView(), "二级建造师").getParent();
        tap(row, "关注");
        waitFor(() -> find(row, "已关注") != null);
        // Following adds project 2 after the existing 1.
        assertEquals(Arrays.asList(1, 2), backend.accounts.get(PHONE).ids("likes"));
    }

    @Test
    public void emptyFieldSendsNothing() {
        NewLoginActivity login = login();
        type(login, R.id.et_phone, PHONE);
        tap(login, "登录");
        // The toast is checked at once with no wait, and the null token shows the backend issued
        // none.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.accounts.get(PHONE).token);
    }

    @Test
    public void wrongPasswordShowsTheBackendsMsg() {
        NewLoginActivity login = login();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pws, "wrong");
        tap(login, "登录");
        waitForToast("密码错误");
        // The backend's message is shown and the login screen stays open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheBackendsMsg() {
        tap(login(), "忘记密码");
        NewPwsForgetActivity forget = next(NewPwsForgetActivity.class);
        type(forget, R.id.et_phone, PHONE);
        // The code is typed without asking the backend for one.
        type(forget, R.id.et_code, "111111");
        type(forget, R.id.et_pws, "newpass");
        tap(forget, "确定");
        waitForToast("验证码错误");
        // The password stays at the seed's 123456.
        assertEquals("123456", backend.accounts.get(PHONE).password);
    }

    @Test
    public void expiredTokenLandsOnLogin() {
        // The token is set before main is built, so main's first load carries it.
        prefs.putSP("token", "expired");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("登录已过期,请重新登录");
        next(NewLoginActivity.class);
    }
}
