package io.students.syouwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import io.students.syouwan.stubs.Backend;
import io.students.syouwan.stubs.Phone;
import io.students.syouwan.util.SharedPreferencesUtil;

/** Starts the stubs backend for a test, signs in and drives screens as a user would. */
public class Harness {
    public static final String PHONE = "13800000001";

    /** A fresh backend on a free port, with the app's requests pointed at it. */
    public static Backend backend() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("api.base", backend.base());
        return backend;
    }

    /** Signs the seed's first account in, as the login screen stores it. */
    public static Backend.Account signIn(Backend backend) {
        Backend.Account account = backend.accounts.get(PHONE);
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putSP("token", backend.login(account));
        prefs.putSP("phone", PHONE);
        prefs.putSP("fourphone", PHONE.substring(7));
        return account;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The screen that the app started last, which must be of the given class, now shown. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the view that shows the text, as the phone does. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        Phone.click(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The main screen of a signed-in account, on the given tab (课程, 题库, 直播, 问答, 我的). */
    public static MainActivity main(String tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, tab);
        return main;
    }
}
