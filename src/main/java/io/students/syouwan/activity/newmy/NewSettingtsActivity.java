/*
 * Shows the settings screen with a version label, the current cache size and rows for going back,
 * password change and about. Other rows ask for confirmation before clearing the cache, logging
 * out or cancelling the account. Every confirmation passes through getPopAgreement, whose type
 * argument picks the action: 1 clears the cache, 2 logs out locally and 3 sends a cancellation
 * request through NewAskQuestionPresenter. The cancellation reply returns to onScuess as a
 * RegistBean, and only err 0 clears stored preferences and opens the login screen. Both logout
 * paths keep the privacy consent flag and finish Constants.Activity, when set, along with this
 * activity.
 */
package io.students.syouwan.activity.newmy;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.tools.ToastUtils;

import io.students.syouwan.R;
import io.students.syouwan.activity.AboutActivity;
import io.students.syouwan.activity.newlogin.NewLoginActivity;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.base.Constants;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.MyPresenter.NewAskQuestionPresenter;
import io.students.syouwan.push.TagAliasOperatorHelper;
import io.students.syouwan.util.CacheUtil;
import io.students.syouwan.util.FileUtil;
import io.students.syouwan.util.SharedPreferencesUtil;
import io.students.syouwan.util.ToastUtil;
import io.students.syouwan.util.UpdateUtil;

import java.io.File;
import java.util.HashMap;

public class NewSettingtsActivity extends BaseActivity implements Contract.BaseView {

    @BindView(R.id.index)
    TextView index;
    @BindView(R.id.toolbar_titles)
    TextView toolbarTitles;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_test)
    TextView toolbarRightTest;
    @BindView(R.id.cancellation_re)
    RelativeLayout cancellation_re;
    /**
     * Holds the Authorization header for the cancellation request; rebuilt on each request.
     */
    private HashMap<String, Object> headmap;
    @BindView(R.id.update_pws)
    TextView updatePws;
    @BindView(R.id.cache_test)
    TextView cacheTest;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.update_pws_re)
    RelativeLayout updatePwsRe;
    @BindView(R.id.clear_cache_re)
    RelativeLayout clearCacheRe;
    @BindView(R.id.about_re)
    RelativeLayout aboutRe;
    @BindView(R.id.exit_login)
    TextView exitLogin;
    @BindView(R.id.im_back)
    RelativeLayout imBack;
    /**
     * action and isAliasAction are filled during logout and copied into the push alias request.
     */
    private int action = -1;
    private boolean isAliasAction = false;

    @Override
    protected void initView() {
        toolbarTitle.setText("设置");
    }

    @Override
    protected void initData() {
        String versionName = UpdateUtil.getInstance().getVersionName(this);
        // For a version name of 1.0.3, the label reads v1.0.3.
        version.setText("v" + versionName);
        String cache = CacheUtil.getTotalCacheSize(this);
        cacheTest.setText(cache);
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_new_settingts;
    }

    @OnClick({R.id.im_back, R.id.update_pws_re, R.id.clear_cache_re, R.id.about_re, R.id.exit_login, R.id.cancellation_re})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.update_pws_re:
                goTo(NewUpdatePwsActivity.class);
                break;
            case R.id.clear_cache_re:
                // The fourth argument selects the action: 1 here, 2 for logout and 3 for
                // cancellation. getPopAgreement runs the matching branch only when the dialog's
                // second button is pressed.
                getPopAgreement("确定要清除缓存吗?", "取消", "清除", 1, "清除缓存");
                break;
            case R.id.about_re:
                goTo(AboutActivity.class);
                break;
            case R.id.exit_login:
                getPopAgreement("确定要退出吗?", "取消", "退出", 2, "退出登录");
                break;
            case R.id.cancellation_re:
                getPopAgreement("确定要注销吗?", "取消", "注销", 3, "账号注销");
                break;
        }
    }

    /**
     * message is shown under heading. The yes button only dismisses the dialog. The
     * no button runs the action chosen by type. The dialog cannot be cancelled, so one of the two
     * buttons must be pressed.
     */
    public void getPopAgreement(String message, String yes, String no, int type, String heading) {
        View view = LayoutInflater.from(this).inflate(R.layout.web_diaglog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        TextView yesbtn = view.findViewById(R.id.yes_btn);
        TextView nobtn = view.findViewById(R.id.no_btn);
        TextView messageText = view.findViewById(R.id.title);
        TextView name = view.findViewById(R.id.name);
        messageText.setText(message);
        yesbtn.setText(yes);
        nobtn.setText(no);
        name.setText(heading);
        yesbtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        nobtn.setOnClickListener(v -> {
            dialog.dismiss();
            if (type == 1) {
                CacheUtil.clearAllCache(this);
                ToastUtil.showTextCenter(this, "清除成功!");
                cacheTest.setText("0k");
            } else if (type == 2) {
                // The stored phone number is the alias to delete, so the alias request is skipped
                // when no phone is stored.
                String phone = SharedPreferencesUtil.getInstance(NewSettingtsActivity.this).getSP("phone");
                if (!TextUtils.isEmpty(phone)) {
                    action = TagAliasOperatorHelper.ACTION_DELETE;
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = action;
                    // The shared sequence counter is incremented before the call, so this request
                    // carries a new sequence number.
                    TagAliasOperatorHelper.sequence++;
                    isAliasAction = true;
                    tagAliasBean.alias = phone;
                    tagAliasBean.isAliasAction = isAliasAction;
                    TagAliasOperatorHelper.getInstance().handleAction(NewSettingtsActivity.this, TagAliasOperatorHelper.sequence, tagAliasBean);
                }
                FileUtil.deleteDir(new File(Environment.getExternalStorageDirectory(), "cache2"));
                // Clearing wipes every stored preference, including token and phone, so any value
                // that must survive has to be written back afterwards.
                SharedPreferencesUtil.getInstance(this).clear();
                //记录用户是否同意了隐私权政策
                SharedPreferencesUtil.getInstance(this).putSP("yinsi", 1);
                startActivity(new Intent(NewSettingtsActivity.this, NewLoginActivity.class));
                // Constants.Activity may be unset; when it holds an activity, that activity is
                // finished along with this one.
                if (Constants.Activity != null) {
                    Constants.Activity.finish();
                }
                finish();
            } else if (type == 3) {
                String token = SharedPreferencesUtil.getInstance(NewSettingtsActivity.this).getSP("token");
                // The stored token goes unchanged into the Authorization header.
                headmap = new HashMap<>();
                headmap.put("Authorization", token);
                NewAskQuestionPresenter presenter = new NewAskQuestionPresenter(NewSettingtsActivity.this);
                presenter.getcancellation(headmap);
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }


    @Override
    public void onScuess(Object result) {
        if (result instanceof RegistBean) {
            RegistBean registBean = (RegistBean) result;
            int err = registBean.getErr();
            // Runs the toast and navigation on the UI thread, whatever thread delivered the
            // result.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.s(NewSettingtsActivity.this, registBean.getData());
                    // A nonzero err only shows the returned message and leaves the user logged in.
                    if (err == 0) {
                        // fourphone is read before clear and written back after it, so it survives
                        // the cancellation; yinsi is reset to 1 in the same way.
                        Constants.PHONE = SharedPreferencesUtil.getInstance(NewSettingtsActivity.this).getSP("fourphone");
                        SharedPreferencesUtil.getInstance(NewSettingtsActivity.this).clear();
                        //记录用户是否同意了隐私权政策
                        SharedPreferencesUtil.getInstance(NewSettingtsActivity.this).putSP("yinsi", 1);
                        SharedPreferencesUtil.getInstance(NewSettingtsActivity.this).putSP("fourphone", Constants.PHONE);
                        Intent intent = new Intent(NewSettingtsActivity.this, NewLoginActivity.class);
                        startActivity(intent);
                        if (Constants.Activity != null) {
                            Constants.Activity.finish();
                        }
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onFaile(String err) {

    }
}
