/*
 * Lists the collected questions of one subject and pages them in as the list scrolls. The caller
 * adds the first page through add. page starts at 1, so each time the last row is shown,
 * NewBankCollPresenter.getData is asked for page 2, then 3, and so on, with the same subject_id
 * and token. The adapter is its own view: onScuess appends each page, and the loading flag keeps
 * only one request running at a time.
 */
package io.students.syouwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.students.syouwan.R;
import io.students.syouwan.bean.NewCollBankBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankCollPresenter;
import io.students.syouwan.util.SharedPreferencesUtil;

/** The collected questions of a subject; when the last row shows it loads and appends the next page. */
public class NewDoCollAdapter extends BaseAdapter implements Contract.BaseView {
    private final Context context;
    private final List<NewCollBankBean.DataBean> list = new ArrayList<>();
    private final NewBankCollPresenter presenter = new NewBankCollPresenter(this);
    private final HashMap<String, Object> headers = new HashMap<>();
    private final HashMap<String, Object> params = new HashMap<>();
    /**
     * The page last asked for; the first request sends 2.
     */
    private int page = 1;
    private boolean loading;

    public NewDoCollAdapter(Context context, int subject) {
        this.context = context;
        // The token is read once here, and the same header map is reused for every page.
        headers.put("Authorization", SharedPreferencesUtil.getInstance(context).getSP("token"));
        params.put("subject_id", subject);
    }

    public void add(List<NewCollBankBean.DataBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_question, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_title)).setText(list.get(position).getTitle());
        // The last row triggers a load. For example, with 10 rows, drawing position 9 sends page
        // 2, and later redraws of row 9 send nothing until a reply clears loading.
        if (position == list.size() - 1 && !loading) {
            loading = true;
            params.put("page", ++page);
            presenter.getData(headers, params);
        }
        return convertView;
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewCollBankBean) {
            loading = false;
            add(((NewCollBankBean) result).getData());
        }
    }

    /** No next page: loading stays on, so no more pages are asked for. */
    @Override
    public void onFaile(String err) {
        Toast.makeText(context, "暂无更多", Toast.LENGTH_SHORT).show();
    }
}
