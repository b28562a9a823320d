package io.students.syouwan.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import io.students.syouwan.activity.newlogin.NewLoginActivity;
import io.students.syouwan.util.SharedPreferencesUtil;

public class BaseApp extends Application {
    /** The resumed activity. */
    public static Activity activity;
    private static BaseApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static void netErrors() {
        Toast.makeText(activity != null ? activity : app, "网络错误", Toast.LENGTH_SHORT).show();
    }

    public static void startLogin(Activity from, String msg) {
        Toast.makeText(from, msg, Toast.LENGTH_SHORT).show();
        SharedPreferencesUtil.getInstance(from).putSP("token", "");
        Intent intent = new Intent(from, NewLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
    }
}
