/*
 * Lists the classes of one project. of builds the fragment with the project id in its arguments,
 * initData reads it back to request the first page of 20 classes, and a tapped title opens the
 * player through play. play is static, so NewCourseFragment uses it for its audition list as well.
 */
package io.students.syouwan.fragment.newcourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.students.syouwan.R;
import io.students.syouwan.activity.video.NewSpeedPlayActivity;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.newcourse.NewClassBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewCoursePresenter.NewAuditionPresenter;

/**
 * The classes of one project (argument "pid"); a class opens the player.
 */
public class NewCourseTabFragment extends BaseFragment implements Contract.BaseView {
    private ListView list;

    /**
     * Android keeps a fragment's arguments when it recreates the fragment, which constructor
     * fields would not survive; initData reads "pid" from them, so the fragment must be made
     * through of.
     */
    public static NewCourseTabFragment of(int pid) {
        NewCourseTabFragment fragment = new NewCourseTabFragment();
        Bundle args = new Bundle();
        args.putInt("pid", pid);
        fragment.setArguments(args);
        return fragment;
    }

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
        // Needs the arguments set by of; without them getArguments returns null.
        params.put("pid", getArguments().getInt("pid"));
        params.put("page", 1);
        // Only page 1 with 20 classes per page is requested.
        params.put("size", 20);
        new NewAuditionPresenter(this).getListClass(headers, params);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewClassBean) {
            List<NewClassBean.DataBean> classes = ((NewClassBean) result).getData();
            List<String> titles = new ArrayList<>();
            for (NewClassBean.DataBean c : classes) {
                titles.add(c.getTitle());
            }
            list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, titles));
            // The position indexes classes because titles was filled from it in the same order.
            list.setOnItemClickListener((parent, view, position, id) -> play(getActivity(), classes.get(position).getId()));
        }
    }

    /** Opens the player on the class. */
    public static void play(Context context, int classId) {
        // The class id travels as the int extra "class_id"; callers here pass the hosting activity
        // as context.
        context.startActivity(new Intent(context, NewSpeedPlayActivity.class).putExtra("class_id", classId));
    }

    @Override
    public void onFaile(String err) {
    }
}
