/*
 * Lists the handouts of the course named by the String extra "cid", one page per
 * JiangYiPresenter.handouts request, each sent with the token as Authorization. initData creates
 * the presenter through the overridable presenter() hook and asks for page 1. 更多 asks for the next
 * page. Each reply's titles and files are appended to the adapter, so pages accumulate in order.
 */
package io.students.syouwan.activity.jiangyi;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.HandOutBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.ProjectFragmentPresenter.JiangYiPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;
import java.util.Map;

/** The handouts of a course (String extra "cid"), 15 a page; 更多 loads the next page. */
public class NewJiangYiActivity extends BaseActivity implements Contract.BaseView {
    /**
     * Protected so subclasses can send their own requests; it is null until initData assigns it.
     */
    protected JiangYiPresenter presenter;
    private ArrayAdapter<String> adapter;
    /**
     * The last page requested; it starts at 1 and only grows.
     */
    private int page = 1;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_jiang_yi;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("讲义");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // The pre-increment means the first tap asks for page 2, and page advances even if that
        // request fails.
        findViewById(R.id.more).setOnClickListener(v -> presenter.handouts(++page, getIntent().getStringExtra("cid"), headers()));
    }

    @Override
    protected void initData() {
        // Going through presenter() lets a subclass supply the presenter that initData and 更多 use.
        presenter = presenter();
        presenter.handouts(page, getIntent().getStringExtra("cid"), headers());
    }

    protected JiangYiPresenter presenter() {
        return new JiangYiPresenter(this);
    }

    protected Map<String, Object> headers() {
        return Collections.singletonMap("Authorization", token());
    }

    @Override
    public void onScuess(Object result) {
        // Each reply is cast to HandOutBean and appended without clearing; every row is the title,
        // a line break, then the file.
        for (HandOutBean.DataBean handout : ((HandOutBean) result).getData()) {
            adapter.add(handout.getTitle() + "\n" + handout.getFile());
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
