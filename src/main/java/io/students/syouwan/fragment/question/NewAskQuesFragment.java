/*
 * Lets the signed-in student ask a question. The student picks a subject, types the text and can
 * add a picture. The presenter answers through onScuess, which tells the replies apart by type: a
 * ProjectBean fills the subject spinner, a RedStatusBean shows or hides the dot, an UploadFileBean
 * stores the picture's URL, and a RegistBean reports the submission. A picture is uploaded as soon
 * as it is chosen, so submit only sends the URL kept in img. The spinner position indexes into
 * projects, so submit can do its work only after the subject list has arrived.
 */
package io.students.syouwan.fragment.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.ProjectBean;
import io.students.syouwan.bean.RedStatusBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.bean.UploadFileBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.MyPresenter.NewAskQuestionPresenter;
import io.students.syouwan.util.PickUtil;
import io.students.syouwan.util.ToastUtil;

/**
 * 提问: the subject, the question's text and a picture, sent to the teachers.
 */
public class NewAskQuesFragment extends BaseFragment implements Contract.BaseView {
    private final NewAskQuestionPresenter presenter = new NewAskQuestionPresenter(this);
    /**
     * Empty until the subject list arrives. Its order matches the spinner's rows, which is what
     * lets submit turn a selected position back into an id.
     */
    private List<ProjectBean.DataBean> projects = new ArrayList<>();
    private Spinner subject;
    private EditText text;
    private TextView picture;
    private TextView outcome;
    /**
     * URL of the uploaded picture. It is empty when no picture has been added or after a
     * successful submission, and it is sent as img either way.
     */
    private String img = "";

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_ask_ques;
    }

    @Override
    protected void initView(View view) {
        subject = view.findViewById(R.id.ask_subject);
        text = view.findViewById(R.id.ask_text);
        picture = view.findViewById(R.id.ask_picture);
        outcome = view.findViewById(R.id.ask_result);
        // The picker's result comes back through onActivityResult.
        view.findViewById(R.id.ask_add).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
        view.findViewById(R.id.ask_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
        presenter.start();
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        presenter.getRed(headers);
    }

    private void submit() {
        String content = text.getText().toString().trim();
        // Checking projects as well keeps the get below from running on an empty list before the
        // subjects have loaded. Text that is blank or only whitespace is refused the same way.
        if (content.isEmpty() || projects.isEmpty()) {
            ToastUtil.showTextCenter(getContext(), "请选择科目并输入问题");
            return;
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", projects.get(subject.getSelectedItemPosition()).getId());
        params.put("content", content);
        params.put("img", img);
        presenter.submitquesList(headers, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any result with RESULT_OK is taken as the picked
        // picture. A cancelled pick uploads nothing.
        if (resultCode == Activity.RESULT_OK) {
            try {
                presenter.UploadFile(PickUtil.part(getContext(), data.getData()));
            } catch (IOException e) {
                // An error while reading the picture is shown the same way as a failed request.
                onFaile(e.getMessage());
            }
        }
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof ProjectBean) {
            projects = ((ProjectBean) result).getData();
            List<String> names = new ArrayList<>();
            for (ProjectBean.DataBean project : projects) {
                names.add(project.getName());
            }
            subject.setAdapter(new ArrayAdapter<>(subject.getContext(), android.R.layout.simple_list_item_1, names));
        } else if (result instanceof RedStatusBean) {
            // The dot shows only when the status equals 1; any other value hides it.
            getView().findViewById(R.id.ask_ques_red).setVisibility(((RedStatusBean) result).getData() == 1 ? View.VISIBLE : View.GONE);
        } else if (result instanceof UploadFileBean) {
            img = ((UploadFileBean) result).getData();
            picture.setText("图片: " + img);
        } else if (result instanceof RegistBean) {
            RegistBean bean = (RegistBean) result;
            // An err of 0 means success, and data then holds the message to show; otherwise msg
            // explains why the question was refused.
            outcome.setText(bean.getErr() == 0 ? bean.getData() : bean.getMsg());
            if (bean.getErr() == 0) {
                // The text and picture are reset only after success. The subject stays selected,
                // and a refused question can be sent again unchanged.
                text.setText("");
                img = "";
                picture.setText("");
            }
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(getContext(), err);
    }
}
