/*
 * Lists collected classes from a list the caller hands in, and changes that list in place. A title
 * tap opens NewSpeedPlayActivity with the row's id as class_id. 取消收藏 sends deleteColl with that id
 * and the token, then removes the row at once without waiting for the reply.
 */
package io.students.syouwan.adapter.newcourse;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.activity.video.NewSpeedPlayActivity;
import io.students.syouwan.bean.newbean.NewCollListBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.ProjectFragmentPresenter.AddLiCoursePresenter;
import io.students.syouwan.util.SharedPreferencesUtil;

import java.util.Collections;
import java.util.List;

/** Collected classes: a title opens the player, 取消收藏 removes the class from the collection. */
public class NewCollectCourseListAdapter extends BaseAdapter implements Contract.BaseView {
    private final Context context;
    private final List<NewCollListBean.DataBean> list;
    private final AddLiCoursePresenter presenter = new AddLiCoursePresenter(this);

    public NewCollectCourseListAdapter(Context context, List<NewCollListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the listeners are set again on each call so
        // they hold this position's item.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_coll_course, parent, false);
        NewCollListBean.DataBean item = list.get(position);
        TextView title = view.findViewById(R.id.coll_title);
        title.setText(item.getTitle());
        title.setOnClickListener(v -> context.startActivity(new Intent(context, NewSpeedPlayActivity.class).putExtra("class_id", item.getId())));
        view.findViewById(R.id.coll_cancel).setOnClickListener(v -> {
            // Sends one-entry maps of class_id and the token, the same request shape the player
            // sends when un-collecting.
            presenter.deleteColl(Collections.singletonMap("class_id", item.getId()),
                    Collections.singletonMap("Authorization", SharedPreferencesUtil.getInstance(context).getSP("token")));
            // Removes by object, so the right row goes even if positions shifted after this view
            // was bound; the caller's list shrinks too.
            list.remove(item);
            notifyDataSetChanged();
        });
        return view;
    }

    /**
     * Replies are ignored, since the row has already been removed.
     */
    @Override
    public void onScuess(Object result) {
    }

    @Override
    public void onFaile(String err) {
    }
}
