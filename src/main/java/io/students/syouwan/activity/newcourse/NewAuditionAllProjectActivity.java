/*
 * Asks NewLoginPresenter.intest for every project, with no params or headers, and gives the
 * NewInterestBean data to a NewAllDetailAdapter on the list. Replies of any other type are
 * ignored, and failures are toasted.
 */
package io.students.syouwan.activity.newcourse;

import android.widget.ListView;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.adapter.newcourse.NewAllDetailAdapter;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.newbean.NewInterestBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewLoginPresenter.NewLoginPresenter;
import io.students.syouwan.util.ToastUtil;

/** Every project, each with 关注. */
public class NewAuditionAllProjectActivity extends BaseActivity implements Contract.BaseView {

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_new_interested;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("全部试听");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // intest takes no token, unlike most requests in these screens.
        new NewLoginPresenter(this).intest();
    }

    @Override
    public void onScuess(Object result) {
        // Each matching reply sets a fresh adapter, so the list always shows only the latest data.
        if (result instanceof NewInterestBean) {
            ((ListView) findViewById(R.id.list)).setAdapter(new NewAllDetailAdapter(this, ((NewInterestBean) result).getData()));
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
