/*
 * Lists the classes collected with 收藏, fetched by RecodeCoursePresenter.recodeCourse with the
 * token header. Tapping a row opens a dialog whose 取消 calls cancelCourse with that class's id.
 * Both replies reach onScuess: a RecodeCourseBean refills the list, and any other reply is read as
 * a RegistBean, where err 0 reloads the list and any other code toasts the message.
 */
package io.students.syouwan.activity.course;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.RecodeCourseBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.ProjectFragmentPresenter.RecodeCoursePresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;
import java.util.List;

/** 课时记录: the classes collected with 收藏 on their resources; a row offers 取消. */
public class RecodeActivity extends BaseActivity implements Contract.BaseView {
    private final RecodeCoursePresenter presenter = new RecodeCoursePresenter(this);
    private ArrayAdapter<String> adapter;
    /**
     * Kept from the last list reply, so a tapped position maps to the class id sent to
     * cancelCourse; it is replaced together with the adapter's rows.
     */
    private List<RecodeCourseBean.DataBean> classes;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("课时记录");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        // The position is captured when the row is tapped and resolved against classes only when
        // 取消 is chosen.
        list.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(this)
                .setItems(new String[]{"取消"}, (dialog, which) -> presenter.cancelCourse(Collections.singletonMap("Authorization", token()),
                        Collections.singletonMap("class_id", classes.get(position).getId()))).show());
    }

    @Override
    protected void initData() {
        presenter.recodeCourse(Collections.singletonMap("Authorization", token()));
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof RecodeCourseBean) {
            classes = ((RecodeCourseBean) result).getData();
            // Clearing first makes the reload after a cancel replace the rows instead of adding
            // duplicates.
            adapter.clear();
            for (RecodeCourseBean.DataBean klass : classes) {
                adapter.add(klass.getTitle());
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
