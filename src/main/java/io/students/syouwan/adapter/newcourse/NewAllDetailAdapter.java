/*
 * Shows projects, each with a follow button. A tap stores the project id in pending and sends it
 * as pid with the token to NewLoginPresenter.up_like_pid. A zero err in the reply adds pending to
 * the liked set and redraws, so that row's label changes to 已关注. The set lives only in this
 * adapter, so each row shows 关注 until a follow succeeds here.
 */
package io.students.syouwan.adapter.newcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.students.syouwan.R;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.bean.newbean.NewInterestBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewLoginPresenter.NewLoginPresenter;
import io.students.syouwan.util.SharedPreferencesUtil;
import io.students.syouwan.util.ToastUtil;

/** Rows of projects; 关注 keeps the project among the student's chosen ones. */
public class NewAllDetailAdapter extends BaseAdapter implements Contract.BaseView {
    private final Context context;
    private final List<NewInterestBean.DataBean> projects;
    /**
     * Ids confirmed by the server during this adapter's lifetime; getView reads the labels from
     * this set.
     */
    private final Set<Integer> liked = new HashSet<>();
    private final NewLoginPresenter presenter = new NewLoginPresenter(this);
    /**
     * The id of the last tapped project; each reply is credited to it.
     */
    private int pending;

    public NewAllDetailAdapter(Context context, List<NewInterestBean.DataBean> projects) {
        this.context = context;
        this.projects = projects;
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the label and the listener are set again on every call.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_all_detail, parent, false);
        NewInterestBean.DataBean project = projects.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(project.getName());
        TextView like = view.findViewById(R.id.btn_like);
        // Tapping a row already marked 已关注 sends the request again; the label changes only on
        // success.
        like.setText(liked.contains(project.getId()) ? "已关注" : "关注");
        like.setOnClickListener(v -> {
            pending = project.getId();
            HashMap<String, Object> headers = new HashMap<>();
            headers.put("Authorization", SharedPreferencesUtil.getInstance(context).getSP("token"));
            HashMap<String, Object> params = new HashMap<>();
            params.put("pid", pending);
            presenter.up_like_pid(headers, params);
        });
        return view;
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof RegistBean) {
            // A non-zero err shows msg and leaves the set and the labels unchanged.
            if (((RegistBean) result).getErr() != 0) {
                ToastUtil.showTextCenter(context, ((RegistBean) result).getMsg());
                return;
            }
            liked.add(pending);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(context, err);
    }
}
