/*
 * Asks the user to confirm a scanned login. scan_sure sends the code extra with the token to
 * NewScanPresenter.getScanLogin, while scan_cancel and back just close the screen. A zero err in
 * the RegistBean reply shows its data text and closes the screen; any other err shows msg and
 * leaves the screen open for another try. Network failures go to BaseApp.netErrors.
 */
package io.students.syouwan.activity.zxing.activity;

import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewMinePresenter.NewScanPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.HashMap;

/**
 * Confirms the login of the scanned code (the String extra "code").
 */
public class ScannerSureActivity extends BaseActivity implements Contract.BaseView {

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_scanner_sure;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("扫码登录");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        findViewById(R.id.scan_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.scan_sure).setOnClickListener(v -> {
            HashMap<String, Object> headmap = new HashMap<>();
            headmap.put("Authorization", token());
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", getIntent().getStringExtra("code"));
            // A new presenter is made per tap, and its reply still comes back to this activity's
            // onScuess.
            new NewScanPresenter(this).getScanLogin(headmap, map);
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof RegistBean) {
            RegistBean bean = (RegistBean) result;
            // err 0 means success, and then data holds the text to show.
            ToastUtil.showTextCenter(this, bean.getErr() == 0 ? bean.getData() : bean.getMsg());
            if (bean.getErr() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onFaile(String err) {
        BaseApp.netErrors();
    }
}
