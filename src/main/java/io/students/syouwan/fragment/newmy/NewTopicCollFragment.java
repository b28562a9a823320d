/*
 * Requests the subjects that hold collected questions and adds each as a row of its name and
 * count, for example "English(12)". Failures show the error message as a centred toast.
 */
package io.students.syouwan.fragment.newmy;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.newbean.NewTopicColl;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewMinePresenter.NewTopicCollPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;

/** The subjects that hold collected questions, with their counts. */
public class NewTopicCollFragment extends BaseFragment implements Contract.BaseView {
    private ArrayAdapter<String> adapter;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View view) {
        // The adapter is ready before any reply arrives, so onScuess can add rows to it at once.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        new NewTopicCollPresenter(this).colltopic(Collections.singletonMap("Authorization", token()));
    }

    @Override
    public void onScuess(Object result) {
        // The result is cast directly, so only NewTopicColl replies are expected here; each
        // subject adds one row.
        for (NewTopicColl.DataBean subject : ((NewTopicColl) result).getData()) {
            adapter.add(subject.getName() + "(" + subject.getCount() + ")");
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(getActivity(), err);
    }
}
