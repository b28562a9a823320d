/*
 * Sends feedback with an optional picture. Tapping feed_pic opens an image picker.
 * onActivityResult uploads the chosen image through PickUtil.part and presenter.UploadFile, and an
 * UploadFileBean with err 0 stores the returned data in img. submit() sends the trimmed text and
 * img to addfeed, and a RegistBean reply with err 0 closes the screen. The history button opens
 * NewFeedListActivity.
 */
package io.students.syouwan.activity.newmy;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.bean.UploadFileBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewMinePresenter.NewFeedPresenter;
import io.students.syouwan.util.PickUtil;
import io.students.syouwan.util.ToastUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * Feedback: a text and an optional picture, uploaded first and sent as its URL.
 */
public class NewFeedActivity extends BaseActivity implements Contract.BaseView {
    /**
     * The request code that ties the picker's result back to onActivityResult.
     */
    private static final int PICK = 1;
    private EditText content;
    private TextView pic;
    /**
     * Stays empty until an upload succeeds, so feedback without a picture sends an empty img; a
     * later successful upload replaces the earlier value.
     */
    private String img = "";
    private NewFeedPresenter presenter;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_new_feed;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("意见反馈");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        TextView history = findViewById(R.id.toolbar_right_test);
        history.setText("历史反馈");
        history.setOnClickListener(v -> goTo(NewFeedListActivity.class));
        content = findViewById(R.id.feed_content);
        pic = findViewById(R.id.feed_pic);
        pic.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK));
        findViewById(R.id.feed_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
        presenter = new NewFeedPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with a result code other than RESULT_OK and is ignored.
        if (requestCode == PICK && resultCode == RESULT_OK && data != null) {
            try {
                presenter.UploadFile(PickUtil.part(this, data.getData()));
            } catch (IOException e) {
                ToastUtil.showTextCenter(this, "图片读取失败");
            }
        }
    }

    private void submit() {
        String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showTextCenter(this, "请输入反馈内容");
            return;
        }
        HashMap<String, Object> headmap = new HashMap<>();
        headmap.put("Authorization", token());
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", text);
        // Sends whatever the last successful upload stored; an upload still pending when submit
        // runs is not waited for.
        map.put("img", img);
        presenter.addfeed(headmap, map);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof UploadFileBean) {
            UploadFileBean bean = (UploadFileBean) result;
            if (bean.getErr() == 0) {
                img = bean.getData();
                // The label changes to 已上传 only on success; a failed upload keeps the previous img
                // and shows the reply's msg.
                pic.setText("已上传");
            } else {
                ToastUtil.showTextCenter(this, bean.getMsg());
            }
        } else if (result instanceof RegistBean) {
            RegistBean bean = (RegistBean) result;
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
