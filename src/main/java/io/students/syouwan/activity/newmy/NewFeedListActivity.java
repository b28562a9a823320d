/*
 * Shows the account's feedback list. initData sends the stored token as the Authorization header
 * to NewFeedPresenter.getFeed, and the reply comes back through onScuess, which adds one text row
 * per entry to the plain ArrayAdapter built in initView. Failures go to BaseApp.netErrors.
 */
package io.students.syouwan.activity.newmy;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.NewFeedListBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewMinePresenter.NewFeedPresenter;

import java.util.HashMap;

/**
 * The account's feedback, newest first, with the replies.
 */
public class NewFeedListActivity extends BaseActivity implements Contract.BaseView {
    private ArrayAdapter<String> adapter;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_mine_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("历史反馈");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        // Starts empty; rows are added only by onScuess, once per reply entry.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.mine_list)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> headmap = new HashMap<>();
        headmap.put("Authorization", token());
        new NewFeedPresenter(this).getFeed(headmap);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewFeedListBean) {
            for (NewFeedListBean.DataBean feed : ((NewFeedListBean) result).getData()) {
                // Each row is the content and time on two lines, plus a third 回复 line only when
                // the reply is non-empty; for example, a feedback with no reply shows two lines
                // and one with a reply shows three.
                adapter.add(feed.getContent() + "\n" + feed.getTime() + (TextUtils.isEmpty(feed.getReply()) ? "" : "\n回复: " + feed.getReply()));
            }
        }
    }

    @Override
    public void onFaile(String err) {
        BaseApp.netErrors();
    }
}
