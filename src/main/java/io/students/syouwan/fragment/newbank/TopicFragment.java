/*
 * Builds the question-bank tab from several requests, and onScuess tells their replies apart by
 * bean type. The project reply fills the subject tabs and selects the first one, which requests
 * that subject's papers; the papers reply then sets the default paper for the entry buttons. The
 * subject and paper ids live in fields and are read only when an entry is tapped, so an entry
 * opens the latest choice. The token is refreshed and the project, continue and statistics
 * requests repeat on each resume, while the phone and update checks run once in initData.
 */
package io.students.syouwan.fragment.newbank;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

import io.students.syouwan.R;
import io.students.syouwan.activity.newdoexeces.ChapterPracticeActivity;
import io.students.syouwan.activity.newdoexeces.NewAllProjectActivity;
import io.students.syouwan.activity.newdoexeces.NewDoCollActivity;
import io.students.syouwan.activity.newdoexeces.NewDoRecodeActivity;
import io.students.syouwan.activity.newdoexeces.NewHaveBuyActivity;
import io.students.syouwan.activity.newdoexeces.NewWrongActivity;
import io.students.syouwan.activity.newdoexeces.PaperIntroduceActivity;
import io.students.syouwan.activity.newdoexeces.PreviousPastActivity;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.CountinueBean;
import io.students.syouwan.bean.NewProjectBean;
import io.students.syouwan.bean.NewTopicBean;
import io.students.syouwan.bean.StatisticsBean;
import io.students.syouwan.bean.UpdateBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankQuestionPresenter;
import io.students.syouwan.util.ToastUtil;
import io.students.syouwan.util.UpdateUtil;

/**
 * The 题库 tab: the current project and its subjects, the chosen subject's papers, the practice to
 * continue, the statistics and the entries to the bank's screens. Screens get the subject as "sid"
 * and a paper as "paper_id".
 */
public class TopicFragment extends BaseFragment implements Contract.BaseView {
    /**
     * Index i of ENTRIES opens SCREENS[i], so both arrays must keep the same length and order.
     */
    private static final int[] ENTRIES = {R.id.topic_all, R.id.topic_buy, R.id.topic_chapter, R.id.topic_intro,
            R.id.topic_past, R.id.topic_coll, R.id.topic_wrong, R.id.topic_recode};
    private static final Class<?>[] SCREENS = {NewAllProjectActivity.class, NewHaveBuyActivity.class,
            ChapterPracticeActivity.class, PaperIntroduceActivity.class, PreviousPastActivity.class,
            NewDoCollActivity.class, NewWrongActivity.class, NewDoRecodeActivity.class};
    /**
     * Shared by every request; onResume puts the current token in it, and the paper requests sent
     * later by showSubject use it too.
     */
    private final HashMap<String, Object> headers = new HashMap<>();
    private NewBankQuestionPresenter presenter;
    private TextView project;
    private TextView continueText;
    private TextView statistics;
    private TextView phone;
    private LinearLayout subjects;
    private LinearLayout papers;
    /**
     * Id of the selected subject, sent to every screen as "sid".
     */
    private int subject;
    /**
     * First paper of the selected subject, or 0 when it has none; the entry buttons pass it as
     * "paper_id".
     */
    private int paper;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    protected void initView(View view) {
        project = view.findViewById(R.id.topic_project);
        continueText = view.findViewById(R.id.topic_continue);
        statistics = view.findViewById(R.id.topic_statistics);
        phone = view.findViewById(R.id.topic_phone);
        subjects = view.findViewById(R.id.topic_subjects);
        papers = view.findViewById(R.id.topic_papers);
        for (int i = 0; i < ENTRIES.length; i++) {
            // Copied to a local so that each listener keeps its own screen; paper, by contrast, is
            // read from the field at click time.
            Class<?> screen = SCREENS[i];
            view.findViewById(ENTRIES[i]).setOnClickListener(v -> open(screen, paper));
        }
    }

    @Override
    protected void initData() {
        presenter = new NewBankQuestionPresenter(this);
        presenter.getPhone();
        presenter.update();
    }

    /** The project may have changed on another screen, so the tab reloads whenever it shows. */
    @Override
    public void onResume() {
        super.onResume();
        headers.put("Authorization", token());
        // Uses presenter, so initData must already have set it.
        presenter.getFirst(headers);
        presenter.getcontinue(headers, new HashMap<>());
        presenter.getStatistics(headers, new HashMap<>());
    }

    private void open(Class<?> screen, int paper) {
        // The intro screen needs a real paper, so with paper 0 only a toast is shown; the other
        // screens open even with 0.
        if (screen == PaperIntroduceActivity.class && paper == 0) {
            ToastUtil.showTextCenter(getActivity(), "暂无试卷");
            return;
        }
        startActivity(new Intent(getActivity(), screen).putExtra("sid", subject).putExtra("paper_id", paper));
    }

    private TextView row(LinearLayout parent, String text, View.OnClickListener listener) {
        // Inflated against parent for its layout params but not attached, since addView below
        // attaches it.
        TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_1, parent, false);
        row.setText(text);
        row.setOnClickListener(listener);
        parent.addView(row);
        return row;
    }

    private void showSubject(TextView tab, int id) {
        // Greys every tab before colouring the tapped one, so only one tab stays highlighted.
        for (int i = 0; i < subjects.getChildCount(); i++) {
            ((TextView) subjects.getChildAt(i)).setTextColor(Color.GRAY);
        }
        tab.setTextColor(getResources().getColor(R.color.primary));
        subject = id;
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", id);
        params.put("type", 1);
        presenter.getData(headers, params);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewProjectBean) {
            NewProjectBean.DataBean data = ((NewProjectBean) result).getData();
            project.setText("当前项目: " + data.getName());
            subjects.removeAllViews();
            for (NewProjectBean.ListBean item : data.getSubjects()) {
                TextView tab = row(subjects, item.getName(), v -> showSubject((TextView) v, item.getId()));
                // Zero width with weight 1 gives each subject tab an equal share of the row.
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            // The first subject is selected automatically, which also requests its papers.
            showSubject((TextView) subjects.getChildAt(0), data.getSubjects().get(0).getId());
        } else if (result instanceof NewTopicBean) {
            List<NewTopicBean.DataBean> list = ((NewTopicBean) result).getData();
            papers.removeAllViews();
            // An empty list sets paper to 0, which makes the intro entry show 暂无试卷 instead of
            // opening.
            paper = list.isEmpty() ? 0 : list.get(0).getId();
            for (NewTopicBean.DataBean item : list) {
                row(papers, item.getName(), v -> open(PaperIntroduceActivity.class, item.getId()));
            }
        } else if (result instanceof CountinueBean) {
            CountinueBean.DataBean data = ((CountinueBean) result).getData();
            // Null data means there is nothing to continue; otherwise the name "Unit 1" with done
            // 3 and total 10 gives "继续做题: Unit 1 3/10".
            continueText.setText(data == null ? "暂无未完成的练习" : "继续做题: " + data.getName() + " " + data.getDone() + "/" + data.getTotal());
        } else if (result instanceof StatisticsBean) {
            StatisticsBean.DataBean data = ((StatisticsBean) result).getData();
            statistics.setText("已做" + data.getNum() + "题 正确率" + data.getAccuracy() + "% 学习" + data.getDays() + "天");
        } else if (result instanceof UpdateBean) {
            UpdateBean.InfoBean info = ((UpdateBean) result).getInfo();
            // The dialog appears only when the server's version is strictly newer than the
            // installed version name.
            if (newer(info.getVersion(), UpdateUtil.getInstance().getVersionName(getActivity()))) {
                new AlertDialog.Builder(getActivity()).setTitle("发现新版本").setMessage(info.getContent())
                        .setPositiveButton("知道了", null).show();
            }
        } else if (result instanceof String) {
            // The phone number is read from data.phone in the raw JSON string.
            phone.setText("客服电话: " + JSONObject.parseObject((String) result).getJSONObject("data").getString("phone"));
        }
    }

    /**
     * Compares dot-separated parts from left to right, and the first part whose text differs
     * decides numerically: "1.10" against "1.9" is newer, since 10 > 9. When all shared parts
     * match, the one with more parts is newer, so "1.2.1" against "1.2" gives true and equal
     * versions give false.
     */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            if (!x[i].equals(y[i])) {
                return Integer.parseInt(x[i]) > Integer.parseInt(y[i]);
            }
        }
        return x.length > y.length;
    }

    @Override
    public void onFaile(String err) {
    }
}
