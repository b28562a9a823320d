/*
 * Shows the student's phone and chosen projects from the student-info reply, and fetches them
 * again each time the tab is shown. The 进入直播 button sends the study-day record and marks itself as
 * done straight away. Each request builds a fresh header map through headers(), so it carries the
 * current token.
 */
package io.students.syouwan.fragment.newlivestreaming;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.newbean.NewLoginBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewLoginPresenter.NewLoginPresenter;

/**
 * The 直播 tab: the student's phone and chosen projects; 进入直播 records the study day.
 */
public class NewLiveFragment extends BaseFragment implements Contract.BaseView {
    private TextView phone;
    private TextView projects;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_live;
    }

    @Override
    protected void initView(View view) {
        phone = view.findViewById(R.id.live_phone);
        projects = view.findViewById(R.id.live_projects);
        Button enter = view.findViewById(R.id.live_enter);
        enter.setOnClickListener(v -> {
            new NewLoginPresenter(this).estAdd(headers());
            // The text changes right after sending, before any reply, and stays 已记录 even if the
            // request fails, since onFaile does nothing.
            enter.setText("已记录");
        });
    }

    @Override
    protected void initData() {
        new NewLoginPresenter(this).stuInfo(headers(), new HashMap<>());
    }

    /** The chosen projects may have changed on another screen, so they load again when the tab shows. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initData();
        }
    }

    private HashMap<String, Object> headers() {
        // A new map is built on each call, carrying the token as it is at that moment.
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        return headers;
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewLoginBean) {
            NewLoginBean.DataBean data = ((NewLoginBean) result).getData();
            phone.setText("手机号: " + data.getPhone());
            StringBuilder names = new StringBuilder("我的项目:");
            for (NewLoginBean.LikeBean like : data.getLikes()) {
                // Each name is added after a space: likes A and B give "我的项目: A B", and no likes
                // leave "我的项目:".
                names.append(" ").append(like.getName());
            }
            projects.setText(names);
        }
    }

    @Override
    public void onFaile(String err) {
    }
}
