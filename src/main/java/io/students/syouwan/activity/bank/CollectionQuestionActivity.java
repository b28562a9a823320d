/*
 * Loads the collected questions through ProjectMyPresenter.collList with the token header and
 * lists their titles. Tapping a row opens a one-item dialog whose 删除 calls colldelete with that
 * row's question id. Both replies arrive at onScuess: a CollQuesBean refills the list, and any
 * other reply is read as a RegistBean, where err 0 reloads the list and any other code toasts its
 * message.
 */
package io.students.syouwan.activity.bank;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.base.CollQuesBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.ProjectFragmentPresenter.ProjectMyPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;
import java.util.List;

/** 收藏的题: the collected questions; a row offers 删除. */
public class CollectionQuestionActivity extends BaseActivity implements Contract.BaseView {
    private final ProjectMyPresenter presenter = new ProjectMyPresenter(this);
    private ArrayAdapter<String> adapter;
    /**
     * Kept from the last list reply so a tapped position maps to the question whose id is deleted;
     * it is replaced together with the adapter's rows, so the two stay aligned.
     */
    private List<CollQuesBean.DataBean> questions;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("收藏的题");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        // The position is captured at tap time and looked up in questions only when 删除 is chosen.
        list.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(this)
                .setItems(new String[]{"删除"}, (dialog, which) -> presenter.colldelete(Collections.singletonMap("Authorization", token()),
                        Collections.singletonMap("id", questions.get(position).getId()))).show());
    }

    @Override
    protected void initData() {
        presenter.collList(Collections.singletonMap("Authorization", token()));
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof CollQuesBean) {
            questions = ((CollQuesBean) result).getData();
            // Clearing first makes a reload after a delete replace the rows instead of appending
            // to them.
            adapter.clear();
            for (CollQuesBean.DataBean question : questions) {
                adapter.add(question.getTitle());
            }
        } else if (((RegistBean) result).getErr() == 0) {
            initData();
        } else {
            ToastUtil.showTextCenter(this, ((RegistBean) result).getMsg());
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
