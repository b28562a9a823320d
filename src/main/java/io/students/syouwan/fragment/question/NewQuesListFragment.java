/*
 * Shows the account's asked and answered counts above a paged list of its questions, newest first.
 * Tapping a row opens that question's thread in a dialog. Each row is kept twice, as a display
 * string in the adapter and as a bean in questions, both in the same order, so a row's position
 * finds its bean. A footer asks for the next page. Closing a thread reloads the counts and page
 * one, so new replies show.
 */
package io.students.syouwan.fragment.question;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.MyPersonalBean;
import io.students.syouwan.bean.QuestListBean;
import io.students.syouwan.fragment.MainFragment;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.MyPresenter.NewAskQuestionPresenter;
import io.students.syouwan.util.ToastUtil;
import io.students.syouwan.view.FloorView;

/**
 * 我的问题: the counts and the account's questions, newest first; a question opens its thread.
 */
public class NewQuesListFragment extends BaseFragment implements Contract.BaseView {
    private final NewAskQuestionPresenter presenter = new NewAskQuestionPresenter(this);
    /**
     * Shared by every request. initData rewrites the token before each reload.
     */
    private final HashMap<String, Object> headers = new HashMap<>();
    private final List<QuestListBean.DataBean> questions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView counts;
    private MainFragment parent;
    /**
     * Page of the most recent request. onScuess reads it to decide whether to replace the rows or
     * append to them.
     */
    private int page;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_ques_list;
    }

    @Override
    protected void initView(View view) {
        counts = view.findViewById(R.id.ques_counts);
        // The fragment must sit inside a MainFragment; the cast fails otherwise.
        parent = (MainFragment) getParentFragment();
        ListView list = view.findViewById(R.id.ques_list);
        TextView more = new TextView(getContext());
        more.setText("加载更多");
        more.setOnClickListener(v -> load(page + 1));
        // The footer is not selectable, so only question rows reach the item listener.
        list.addFooterView(more, null, false);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> new AlertDialog.Builder(getContext())
                .setView(new FloorView(getContext(), questions.get(position))).setOnDismissListener(dialog -> initData()).show());
    }

    @Override
    protected void initData() {
        headers.put("Authorization", token());
        presenter.postCode(headers);
        load(1);
    }

    private void load(int page) {
        // Set before the request goes out, so the reply is handled as this page.
        this.page = page;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", 15);
        presenter.getquesList(headers, params);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof MyPersonalBean) {
            MyPersonalBean.DataBean data = ((MyPersonalBean) result).getData();
            counts.setText("提问 " + data.getAsked() + " · 已回答 " + data.getAnswered());
        } else if (result instanceof QuestListBean) {
            List<QuestListBean.DataBean> data = ((QuestListBean) result).getData();
            if (page == 1) {
                questions.clear();
                adapter.clear();
            } else if (data.isEmpty()) {
                ToastUtil.showTextCenter(getContext(), "没有更多了");
                // An empty later page steps the counter back, so the next tap on the footer asks
                // for the same page again. For example, an empty page 3 leaves page at 2.
                page--;
            }
            for (QuestListBean.DataBean question : data) {
                questions.add(question);
                // Row text, for example "[一级建造师] 现值怎样算? · 0 条回复".
                adapter.add("[" + question.getProject() + "] " + question.getContent() + " · " + question.getFloors().size() + " 条回复");
            }
            // Runs after every page arrives, including an empty one.
            parent.initData();
        }
    }

    @Override
    public void onFaile(String err) {
    }
}
