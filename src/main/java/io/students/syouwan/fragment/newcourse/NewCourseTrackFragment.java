/*
 * Requests the first page of 20 study-track records and shows each as its date, class title and
 * minutes. The row texts and record ids go to NewCourseCollQuesAdapter as two lists kept index for
 * index. Failures are ignored.
 */
package io.students.syouwan.fragment.newcourse;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.students.syouwan.R;
import io.students.syouwan.adapter.newcourse.NewCourseCollQuesAdapter;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.newcourse.NewCourseTrackBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewCoursePresenter.NewCourseHistoryPresenter;

/**
 * The study track: per day and class, the minutes, newest first.
 */
public class NewCourseTrackFragment extends BaseFragment implements Contract.BaseView {
    private ListView list;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View view) {
        list = view.findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("size", 20);
        // Uses the same page and size parameters as the history list.
        new NewCourseHistoryPresenter(this).track(headers, params);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewCourseTrackBean) {
            List<String> texts = new ArrayList<>();
            List<Integer> ids = new ArrayList<>();
            for (NewCourseTrackBean.DataBean record : ((NewCourseTrackBean) result).getData()) {
                // A record with title "Unit 2" and 15 minutes gives "<date>  Unit 2  15 分钟".
                texts.add(record.getDate() + "  " + record.getTitle() + "  " + record.getMinutes() + " 分钟");
                // ids.get(i) belongs with texts.get(i).
                ids.add(record.getId());
            }
            list.setAdapter(new NewCourseCollQuesAdapter(list.getContext(), texts, ids));
        }
    }

    @Override
    public void onFaile(String err) {
    }
}
