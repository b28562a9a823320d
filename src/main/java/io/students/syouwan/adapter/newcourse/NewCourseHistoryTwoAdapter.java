/*
 * Shows listened classes from two parallel lists: texts holds the labels and ids holds the class
 * ids at the same index. Tapping a row stores its id in classId and sends it with the token to
 * forbidden, on a presenter from the overridable presenter(). The ForbiddenBean reply in onScuess
 * either plays that class through NewCourseTabFragment.play or shows its message.
 */
package io.students.syouwan.adapter.newcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import io.students.syouwan.R;
import io.students.syouwan.bean.newcourse.ForbiddenBean;
import io.students.syouwan.fragment.newcourse.NewCourseTabFragment;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewCoursePresenter.NewCourseHistoryPresenter;
import io.students.syouwan.util.SharedPreferencesUtil;

/**
 * Rows of listened classes; a tapped row asks whether its class may still be played, then opens
 * the player or shows why not.
 */
public class NewCourseHistoryTwoAdapter extends BaseAdapter implements Contract.BaseView {
    private final Context context;
    private final List<String> texts;
    /**
     * Must be in the same order as texts and have at least as many entries, because a tap reads
     * ids.get(position).
     */
    private final List<Integer> ids;
    /**
     * The last tapped class id; onScuess plays whichever id is stored when the reply comes.
     */
    private int classId;

    public NewCourseHistoryTwoAdapter(Context context, List<String> texts, List<Integer> ids) {
        this.context = context;
        this.texts = texts;
        this.ids = ids;
    }

    protected NewCourseHistoryPresenter presenter() {
        return new NewCourseHistoryPresenter(this);
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public Object getItem(int position) {
        return texts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the item_record layout must be a TextView for this cast, and a new row is
        // inflated on each call.
        TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        row.setText(texts.get(position));
        row.setOnClickListener(v -> {
            classId = ids.get(position);
            HashMap<String, Object> headers = new HashMap<>();
            headers.put("Authorization", SharedPreferencesUtil.getInstance(context).getSP("token"));
            HashMap<String, Object> params = new HashMap<>();
            params.put("class_id", classId);
            // A new presenter is made per tap, and each one reports back to this adapter.
            presenter().forbidden(headers, params);
        });
        return row;
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof ForbiddenBean) {
            ForbiddenBean bean = (ForbiddenBean) result;
            // err 0 means the class may be played.
            if (bean.getErr() == 0) {
                NewCourseTabFragment.play(context, classId);
            } else {
                Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFaile(String err) {
    }
}
