/*
 * Changes the password of the phone saved in SharedPreferences, reusing the registration layout.
 * The phone field is filled and locked, the code button asks NewLoginPresenter.getVerf for an SMS
 * code, and the confirm button sends the phone, code and new password to forgetPws. Replies arrive
 * in onScuess as RegistBean: a zero err shows the data text and closes the screen, and any other
 * err shows msg.
 */
package io.students.syouwan.activity.newmy;

import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewLoginPresenter.NewLoginPresenter;
import io.students.syouwan.util.SharedPreferencesUtil;
import io.students.syouwan.util.ToastUtil;

/** Change the password of the stored phone with an SMS code. */
public class NewUpdatePwsActivity extends BaseActivity implements Contract.BaseView {
    private EditText code;
    private EditText pws;
    private String phone;
    /**
     * One presenter serves both the code request and the password change, so both replies share
     * onScuess.
     */
    private final NewLoginPresenter presenter = new NewLoginPresenter(this);

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_new_regist;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("修改密码");
        ((TextView) findViewById(R.id.btn_ok)).setText("确定");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        phone = SharedPreferencesUtil.getInstance(this).getSP("phone");
        EditText phoneView = findViewById(R.id.et_phone);
        phoneView.setText(phone);
        // Locked, since the requests below read the phone field rather than this view.
        phoneView.setEnabled(false);
        code = findViewById(R.id.et_code);
        pws = findViewById(R.id.et_pws);
        pws.setHint("新密码");
        findViewById(R.id.btn_code).setOnClickListener(v -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            presenter.getVerf(map);
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // Only emptiness is checked; any non-empty code or password is sent exactly as typed.
            if (code.length() == 0 || pws.length() == 0) {
                ToastUtil.showTextCenter(this, "请输入验证码和新密码");
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone);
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
        if (result instanceof RegistBean) {
            RegistBean bean = (RegistBean) result;
            ToastUtil.showTextCenter(this, bean.getErr() == 0 ? bean.getData() : bean.getMsg());
            if (bean.getErr() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
