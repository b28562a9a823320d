package io.students.syouwan.adapter.newcourse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.students.syouwan.presenter.Contract;

public class NewAllDetailAdapter extends BaseAdapter implements Contract.BaseView {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public void onScuess(Object result) {
    }

    @Override
    public void onFaile(String err) {
    }
}
