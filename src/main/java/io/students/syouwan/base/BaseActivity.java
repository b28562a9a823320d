package io.students.syouwan.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import io.students.syouwan.util.SharedPreferencesUtil;

/**
 * Every screen: sets its layout, binds it, then initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApp.activity = this;
    }

    public abstract int getActivityLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public void goTo(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The session is over: shows msg, drops the token and opens the login screen.
     */
    public void startLogin(Activity activity, String msg) {
        BaseApp.startLogin(activity != null ? activity : this, msg);
    }

    protected String token() {
        return SharedPreferencesUtil.getInstance(this).getSP("token");
    }
}
