/*
 * Resets a password. The code button checks the phone with isRegist and only then asks getVerf to
 * send a code. The confirm button sends the phone, code and new password to forgetPws. A
 * RegistBean reply with err 0 logs in with the new password through starts(), and the login reply
 * goes to NewLoginActivity.signedIn, ending on MainActivity.
 */
package io.students.syouwan.activity.newlogin;

import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import io.students.syouwan.MainActivity;
import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.bean.newbean.NewLoginBean;
import io.students.syouwan.bean.newcourse.HasRegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewLoginPresenter.NewLoginPresenter;
import io.students.syouwan.util.ToastUtil;

/** Set a new password with the SMS code sent to a registered phone, then log in. */
public class NewPwsForgetActivity extends BaseActivity implements Contract.BaseView {
    private EditText phone;
    private EditText code;
    private EditText pws;
    private final NewLoginPresenter presenter = new NewLoginPresenter(this);

    @Override
    public int getActivityLayoutId() {
        // Shares activity_new_regist with NewRegistActivity; initView retitles the toolbar and the
        // button and sets the password hint to 新密码.
        return R.layout.activity_new_regist;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("忘记密码");
        ((TextView) findViewById(R.id.btn_ok)).setText("确定");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        phone = findViewById(R.id.et_phone);
        code = findViewById(R.id.et_code);
        pws = findViewById(R.id.et_pws);
        pws.setHint("新密码");
        findViewById(R.id.btn_code).setOnClickListener(v -> {
            if (phone.length() == 0) {
                ToastUtil.showTextCenter(this, "请输入手机号");
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone.getText().toString());
            presenter.isRegist(map);
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            if (phone.length() == 0 || code.length() == 0 || pws.length() == 0) {
                ToastUtil.showTextCenter(this, "请输入手机号、验证码和新密码");
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone.getText().toString());
            map.put("code", code.getText().toString());
            map.put("password", pws.getText().toString());
            presenter.forgetPws(map);
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof HasRegistBean) {
            // Data 0 stops the flow with the reply's msg and no code is requested.
            // NewRegistActivity tests the same flag against 1 instead.
            if (((HasRegistBean) result).getData() == 0) {
                ToastUtil.showTextCenter(this, ((HasRegistBean) result).getMsg());
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone.getText().toString());
            presenter.getVerf(map);
        } else if (result instanceof RegistBean) {
            RegistBean bean = (RegistBean) result;
            // err 0 toasts the reply's data and any other value toasts its msg, so the user sees
            // the reply's text either way.
            ToastUtil.showTextCenter(this, bean.getErr() == 0 ? bean.getData() : bean.getMsg());
            // The login reads the phone and password fields as they are when this reply arrives,
            // not as they were when sent.
            if (bean.getErr() == 0) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("phone", phone.getText().toString());
                map.put("password", pws.getText().toString());
                presenter.starts(map);
            }
        } else if (result instanceof NewLoginBean) {
            // Uses the same session handling as a normal login; a failed login only shows its msg
            // and stays on this screen.
            NewLoginActivity.signedIn(this, (NewLoginBean) result, MainActivity.class);
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
