package io.students.syouwan.activity.newdoexeces;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.CountinueBean;
import io.students.syouwan.bean.NewProjectBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankQuestionPresenter;

/**
 * Every project; choosing one sends its id with getcontinue, which makes it the current project,
 * and closes the screen.
 */
public class NewAllProjectActivity extends BaseActivity implements Contract.BaseView {
    private final HashMap<String, Object> headers = new HashMap<>();
    private final List<Integer> ids = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private NewBankQuestionPresenter presenter;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitleText());
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.bank_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            HashMap<String, Object> params = new HashMap<>();
            params.put("project_id", ids.get(position));
            presenter.getcontinue(headers, params);
        });
    }

    @Override
    protected void initData() {
        headers.put("Authorization", token());
        presenter = presenter();
        presenter.getFirst(headers);
    }

    protected String getTitleText() {
        return "切换项目";
    }

    protected NewBankQuestionPresenter presenter() {
        return new NewBankQuestionPresenter(this);
    }

    protected boolean shows(NewProjectBean.ListBean project) {
        return true;
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewProjectBean) {
            for (NewProjectBean.ListBean project : ((NewProjectBean) result).getData().getList()) {
                if (shows(project)) {
                    ids.add(project.getId());
                    adapter.add(project.getName());
                }
            }
        } else if (result instanceof CountinueBean) {
            finish();
        }
    }

    @Override
    public void onFaile(String err) {
    }
}
