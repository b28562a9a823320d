package io.students.syouwan.activity.newdoexeces;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.NewChapterBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewQuestionPresenter.NewChapterPresenter;

/** The chapters of the subject "sid" with their question counts. */
public class ChapterPracticeActivity extends BaseActivity implements Contract.BaseView {
    private ArrayAdapter<String> adapter;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("章节练习");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.bank_list)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", getIntent().getIntExtra("sid", 0));
        new NewChapterPresenter(this).getData(headers, params);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewChapterBean) {
            for (NewChapterBean.DataBean chapter : ((NewChapterBean) result).getData()) {
                adapter.add(chapter.getName() + "  共" + chapter.getNum() + "题");
            }
        }
    }

    @Override
    public void onFaile(String err) {
    }
}
