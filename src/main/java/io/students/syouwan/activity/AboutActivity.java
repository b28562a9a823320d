/*
 * Sets a fixed toolbar title and a back button that finishes the screen, then fills about_text
 * with the app name, " v", and the version name that UpdateUtil reports for this context.
 */
package io.students.syouwan.activity;

import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.util.UpdateUtil;

public class AboutActivity extends BaseActivity {

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("关于我们");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + " v" + UpdateUtil.getInstance().getVersionName(this));
    }
}
