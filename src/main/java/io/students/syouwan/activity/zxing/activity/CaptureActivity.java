/*
 * Scans QR codes from camera frames and checks them with the server. The activity registers as the
 * camera's FrameListener in onResume and closes the camera in onPause, so frames arrive only while
 * it is in front. Each frame is decoded with ZXing. A found code is stored in the code field and
 * sent with the token to NewScanPresenter.getScan, and a zero err in the reply opens
 * ScannerSureActivity with that code.
 */
package io.students.syouwan.activity.zxing.activity;

import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewMinePresenter.NewScanPresenter;
import io.students.syouwan.stubs.camera.Camera;
import io.students.syouwan.util.ToastUtil;

import java.util.HashMap;

/**
 * Reads the camera's frames while shown; a QR code found in one is sent with getScan.
 */
public class CaptureActivity extends BaseActivity implements Contract.BaseView, Camera.FrameListener {
    private NewScanPresenter presenter;
    /**
     * Written by onFrame before each request and read by onScuess when the reply comes.
     */
    private String code;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("扫一扫");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        presenter = new NewScanPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Camera.open(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Camera.close(this);
    }

    @Override
    public void onFrame(int width, int height, int[] argb) {
        try {
            // RGBLuminanceSource takes width*height ARGB ints; for example, 640x480 gives 307200.
            // HybridBinarizer turns them into the black-and-white bitmap that QRCodeReader
            // searches.
            code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, argb)))).getText();
        } catch (ReaderException e) {
            // No QR code in this frame, so nothing is sent and the next frame is tried.
            return;
        }
        HashMap<String, Object> headmap = new HashMap<>();
        headmap.put("Authorization", token());
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        presenter.getScan(headmap, map);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof RegistBean) {
            RegistBean bean = (RegistBean) result;
            if (bean.getErr() == 0) {
                startActivity(new Intent(this, ScannerSureActivity.class).putExtra("code", code));
                finish();
            } else {
                ToastUtil.showTextCenter(this, bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String err) {
        BaseApp.netErrors();
    }
}
