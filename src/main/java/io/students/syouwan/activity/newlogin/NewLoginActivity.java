/*
 * Logs in through two requests. The button first asks isRegist about the phone; only a
 * HasRegistBean reply with nonzero data leads to starts() with the phone and password. The
 * NewLoginBean reply goes to signedIn. NewPwsForgetActivity and NewRegistActivity also call
 * signedIn to store the session and open their next screen.
 */
package io.students.syouwan.activity.newlogin;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import io.students.syouwan.MainActivity;
import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.newbean.NewLoginBean;
import io.students.syouwan.bean.newcourse.HasRegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewLoginPresenter.NewLoginPresenter;
import io.students.syouwan.util.SharedPreferencesUtil;
import io.students.syouwan.util.ToastUtil;

/** Log in with phone and password; links to register and to the forgotten password. */
public class NewLoginActivity extends BaseActivity implements Contract.BaseView {
    private EditText phone;
    private EditText pws;
    private final NewLoginPresenter presenter = new NewLoginPresenter(this);

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("欢迎登录");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        phone = findViewById(R.id.et_phone);
        pws = findViewById(R.id.et_pws);
        findViewById(R.id.tv_regist).setOnClickListener(v -> goTo(NewRegistActivity.class));
        findViewById(R.id.tv_forget).setOnClickListener(v -> goTo(NewPwsForgetActivity.class));
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // Only emptiness is checked; length() counts the raw text, so a field of spaces
            // passes.
            if (phone.length() == 0 || pws.length() == 0) {
                ToastUtil.showTextCenter(this, "请输入手机号和密码");
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone.getText().toString());
            presenter.isRegist(map);
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof HasRegistBean) {
            // Data 0 ends the flow with the reply's msg; the password is sent only after this
            // check passes.
            if (((HasRegistBean) result).getData() == 0) {
                ToastUtil.showTextCenter(this, ((HasRegistBean) result).getMsg());
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            // Both fields are read again here, so any edits made while isRegist was pending are
            // what get sent.
            map.put("phone", phone.getText().toString());
            map.put("password", pws.getText().toString());
            presenter.starts(map);
        } else if (result instanceof NewLoginBean) {
            signedIn(this, (NewLoginBean) result, MainActivity.class);
        }
    }

    /** Keeps the session of a login reply and opens next in place of every screen; else shows its msg. */
    public static void signedIn(Activity from, NewLoginBean bean, Class<? extends Activity> next) {
        // A nonzero err leaves the stored values and the current screen untouched.
        if (bean.getErr() != 0) {
            ToastUtil.showTextCenter(from, bean.getMsg());
            return;
        }
        String phone = bean.getData().getPhone();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(from);
        sp.putSP("token", bean.getData().getToken());
        sp.putSP("phone", phone);
        // Stores the last four characters of the phone, for example "5678" from "12345678". This
        // needs a phone of at least four characters; a shorter one makes substring throw
        // StringIndexOutOfBoundsException.
        sp.putSP("fourphone", phone.substring(phone.length() - 4));
        // NEW_TASK with CLEAR_TASK empties the task, so Back from next cannot reach the login
        // screens; finish closes the caller as well.
        from.startActivity(new Intent(from, next).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        from.finish();
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
