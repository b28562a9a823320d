package io.students.syouwan.view;

import android.content.Context;
import android.widget.LinearLayout;

import io.students.syouwan.presenter.Contract;

public class FloorView extends LinearLayout implements Contract.BaseView {

    public FloorView(Context context) {
        super(context);
    }

    @Override
    public void onScuess(Object result) {
    }

    @Override
    public void onFaile(String err) {
    }
}
