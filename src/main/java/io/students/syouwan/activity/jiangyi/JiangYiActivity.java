/*
 * Reuses the handout list of NewJiangYiActivity and adds a delete_record button that sends
 * deletelisten with the record's time. onScuess passes every non-RegistBean reply to the base
 * handout handling. A RegistBean with err 0 finishes the screen; any other code toasts its
 * message.
 */
package io.students.syouwan.activity.jiangyi;

import android.view.View;

import io.students.syouwan.R;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.presenter.ProjectFragmentPresenter.JiangYiPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;

/**
 * The handouts of a listening record's course (String extra "cid"); 删除记录 deletes that record
 * (long extra "time") and closes.
 */
public class JiangYiActivity extends NewJiangYiActivity {

    @Override
    protected void initView() {
        super.initView();
        // Only this subclass makes the button visible; the base screen never touches it.
        View delete = findViewById(R.id.delete_record);
        delete.setVisibility(View.VISIBLE);
        // The click uses the presenter field that the base initData assigns, and a missing time
        // extra sends 0.
        delete.setOnClickListener(v -> presenter.deletelisten(Collections.singletonMap("time", getIntent().getLongExtra("time", 0)), headers()));
    }

    @Override
    protected JiangYiPresenter presenter() {
        return new JiangYiPresenter(this);
    }

    @Override
    public void onScuess(Object result) {
        // Handout pages are not RegistBean, so they still reach the base list code.
        if (!(result instanceof RegistBean)) {
            super.onScuess(result);
        } else if (((RegistBean) result).getErr() == 0) {
            finish();
        } else {
            ToastUtil.showTextCenter(this, ((RegistBean) result).getMsg());
        }
    }
}
