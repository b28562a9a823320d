/*
 * Fills the course tab from seven presenter calls sent together in initData; onScuess tells the
 * replies apart by bean type and each updates only its own view, so they may arrive in any order.
 * The project list reply rebuilds the tabs and selects one, which swaps a NewCourseTabFragment for
 * that project into course_classes. The four entry buttons open their screens with no extras.
 * Showing the tab again repeats every call, and pid keeps the selected project across these
 * reloads.
 */
package io.students.syouwan.fragment.newcourse;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.students.syouwan.R;
import io.students.syouwan.activity.newcourse.NewAuditionAllProjectActivity;
import io.students.syouwan.activity.newcourse.NewCourseRecordActivity;
import io.students.syouwan.activity.newcourse.NewStuHaveBuyActivity;
import io.students.syouwan.activity.newcourse.NewStudentAllProjectActivity;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.bean.newbean.NewLoginBean;
import io.students.syouwan.bean.newcourse.EstAddBean;
import io.students.syouwan.bean.newcourse.NewAuditionBean;
import io.students.syouwan.bean.newcourse.NewCourseDurationBean;
import io.students.syouwan.bean.newcourse.NewCourseProlistBean;
import io.students.syouwan.bean.newcourse.NewguidanceBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewCoursePresenter.NewAuditionPresenter;
import io.students.syouwan.presenter.NewLoginPresenter.NewLoginPresenter;

/**
 * The 课程 tab: the student's study days, card and minutes, the audition classes, and a tab per
 * project above that project's classes. It reloads whenever it is shown.
 */
public class NewCourseFragment extends BaseFragment implements Contract.BaseView {
    private static final int[] ENTRIES = {R.id.course_all, R.id.course_bought, R.id.course_record, R.id.course_audition_all};
    private static final Class<?>[] SCREENS = {NewStudentAllProjectActivity.class, NewStuHaveBuyActivity.class,
            NewCourseRecordActivity.class, NewAuditionAllProjectActivity.class};
    private TextView name;
    private TextView days;
    private TextView card;
    private TextView minutes;
    private TextView guide;
    private ListView audition;
    private LinearLayout tabs;
    /**
     * Selected project id; it is -1 until the first project list arrives, and later reloads keep
     * the earlier choice.
     */
    private int pid = -1;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_course;
    }

    @Override
    protected void initView(View view) {
        name = view.findViewById(R.id.course_name);
        days = view.findViewById(R.id.course_days);
        card = view.findViewById(R.id.course_card);
        minutes = view.findViewById(R.id.course_minutes);
        guide = view.findViewById(R.id.course_guide);
        audition = view.findViewById(R.id.course_audition);
        tabs = view.findViewById(R.id.course_tabs);
        for (int i = 0; i < ENTRIES.length; i++) {
            // Each listener captures its own screen through this local copy.
            Class<?> screen = SCREENS[i];
            view.findViewById(ENTRIES[i]).setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
        }
    }

    @Override
    protected void initData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        new NewLoginPresenter(this).stuInfo(headers, new HashMap<>());
        NewAuditionPresenter presenter = new NewAuditionPresenter(this);
        presenter.estAdd(headers);
        presenter.checkCard(headers, new HashMap<>());
        presenter.analyse(headers);
        presenter.inprojList(headers);
        presenter.starts(headers, new HashMap<>());
        presenter.yindao(headers);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only showing the tab, not hiding it, triggers the reload.
        if (!hidden) {
            initData();
        }
    }

    private void select(int id) {
        pid = id;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            ((TextView) tab).setTextColor((int) tab.getTag() == id ? getResources().getColor(R.color.primary) : Color.GRAY);
        }
        // A fresh child fragment is made for each selection, and replace drops the previous
        // project's list.
        getChildFragmentManager().beginTransaction().replace(R.id.course_classes, NewCourseTabFragment.of(id)).commit();
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewLoginBean) {
            name.setText(((NewLoginBean) result).getData().getNickname());
        } else if (result instanceof EstAddBean) {
            days.setText("连续听课 " + ((EstAddBean) result).getData() + " 天");
        } else if (result instanceof RegistBean) {
            // Data "1" means a card is bound; any other value, null included, shows 未绑卡.
            card.setText("1".equals(((RegistBean) result).getData()) ? "已绑卡" : "未绑卡");
        } else if (result instanceof NewCourseDurationBean) {
            NewCourseDurationBean.DataBean data = ((NewCourseDurationBean) result).getData();
            minutes.setText("今日 " + data.getToday() + " 分钟, 累计 " + data.getTotal() + " 分钟");
        } else if (result instanceof NewguidanceBean) {
            // The guide shows only when data is 0.
            guide.setVisibility(((NewguidanceBean) result).getData() == 0 ? View.VISIBLE : View.GONE);
        } else if (result instanceof NewAuditionBean) {
            List<NewAuditionBean.DataBean> classes = ((NewAuditionBean) result).getData();
            List<String> titles = new ArrayList<>();
            for (NewAuditionBean.DataBean c : classes) {
                titles.add(c.getTitle());
            }
            audition.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
            // Positions match classes because titles was built from the same list in the same
            // order; a tap opens the player through NewCourseTabFragment.play.
            audition.setOnItemClickListener((parent, view, position, id) -> NewCourseTabFragment.play(getActivity(), classes.get(position).getId()));
        } else if (result instanceof NewCourseProlistBean) {
            List<NewCourseProlistBean.DataBean> projects = ((NewCourseProlistBean) result).getData();
            // Old tabs are removed first so that reloads don't duplicate them.
            tabs.removeAllViews();
            for (NewCourseProlistBean.DataBean project : projects) {
                // The four-argument constructor applies R.style.Tab as each tab's default style.
                TextView tab = new TextView(getActivity(), null, 0, R.style.Tab);
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                tab.setText(project.getName());
                tab.setTag(project.getId());
                tab.setOnClickListener(v -> select(project.getId()));
                tabs.addView(tab);
            }
            // With no projects nothing is selected, and the previous classes list stays in place.
            if (!projects.isEmpty()) {
                // The first project is chosen on the first load and the stored pid after that; for
                // example, after project 12 is chosen, a reload selects 12 again.
                select(pid < 0 ? projects.get(0).getId() : pid);
            }
        }
    }

    @Override
    public void onFaile(String err) {
    }
}
