/*
 * Shows one question's thread inside a dialog and lets the student post a follow-up. The thread is
 * built once from the bean: first the question, then its picture URL when it has one, then each
 * floor as role and text. A follow-up goes through the presenter. On success onScuess appends it
 * locally, because the view never fetches the thread again itself.
 */
package io.students.syouwan.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.bean.QuestListBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.MyPresenter.NewAskQuestionPresenter;
import io.students.syouwan.util.SharedPreferencesUtil;
import io.students.syouwan.util.ToastUtil;

/**
 * The thread of one question: the question, its answers and follow-ups in order, and 追问.
 */
public class FloorView extends LinearLayout implements Contract.BaseView {
    private final NewAskQuestionPresenter presenter = new NewAskQuestionPresenter(this);
    private final LinearLayout thread;
    private final EditText text;
    /**
     * The text last sent, kept so onScuess can echo it once the server accepts it.
     */
    private String sent;

    public FloorView(Context context, QuestListBean.DataBean question) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_floor, this);
        thread = findViewById(R.id.floor_thread);
        text = findViewById(R.id.floor_text);
        line("问: " + question.getContent());
        // getImg must not be null; an empty value means the question has no picture.
        if (!question.getImg().isEmpty()) {
            line("图片: " + question.getImg());
        }
        for (QuestListBean.DataBean.FloorsBean floor : question.getFloors()) {
            line(floor.getRole() + ": " + floor.getContent());
        }
        findViewById(R.id.floor_send).setOnClickListener(v -> {
            sent = text.getText().toString().trim();
            if (sent.isEmpty()) {
                ToastUtil.showTextCenter(context, "请输入追问内容");
                return;
            }
            HashMap<String, Object> headers = new HashMap<>();
            // The token is read at the moment of the tap, so a token changed while the dialog is
            // open is the one sent.
            headers.put("Authorization", SharedPreferencesUtil.getInstance(context).getSP("token"));
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", question.getId());
            params.put("content", sent);
            presenter.quest_again(headers, params);
        });
    }

    private void line(String content) {
        TextView view = new TextView(getContext());
        view.setText(content);
        thread.addView(view);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof RegistBean) {
            RegistBean bean = (RegistBean) result;
            // An err of 0 means the follow-up was accepted. Otherwise the input is kept and msg is
            // shown.
            if (bean.getErr() == 0) {
                line("追问: " + sent);
                text.setText("");
            } else {
                ToastUtil.showTextCenter(getContext(), bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(getContext(), err);
    }
}
