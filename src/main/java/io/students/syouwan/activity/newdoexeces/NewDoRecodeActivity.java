/*
 * Shows the practice records as a paged list under a text header with daily and weekly counts.
 * initView moves bank_head into the list as its header and installs a scroll listener. initData
 * starts three requests: page 1 of the records, the daily counts and the weekly counts. The
 * loading flag, shared by onScuess and the scroll listener, decides when the next page is asked
 * for.
 */
package io.students.syouwan.activity.newdoexeces;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

import io.students.syouwan.R;
import io.students.syouwan.bean.NewChartBean;
import io.students.syouwan.bean.NewChartWeekBean;
import io.students.syouwan.bean.NewRecodeBean;
import io.students.syouwan.presenter.NewQuestionPresenter.NewDoRecodePresenter;

/**
 * The questions done per day and per week as the head of the practice records, newest first; the
 * next page of records loads when the last row shows, until a page comes back empty.
 */
public class NewDoRecodeActivity extends BankListActivity {
    private String days = "";
    private String weeks = "";
    private NewDoRecodePresenter presenter;
    private int page = 1;
    /**
     * Starts true so scrolling cannot request page 2 before page 1 arrives. Each record reply sets
     * it to whether its page was empty, so the first empty page stops further requests for good.
     */
    private boolean loading = true;

    @Override
    protected String getTitleText() {
        return "做题记录";
    }

    @Override
    protected void initView() {
        super.initView();
        // A view can have only one parent, so the head is detached from the layout before
        // addHeaderView adopts it; false makes the header row not selectable.
        View head = findViewById(R.id.bank_head);
        ((ViewGroup) head.getParent()).removeView(head);
        list.addHeaderView(head, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total counts the header too, so the test passes once the last row is on screen.
                // loading is set before the request so that further scroll events cannot ask for
                // the same page. ++page makes the first scroll-triggered call ask for page 2.
                if (!loading && first + visible == total) {
                    loading = true;
                    presenter.getData(headers, params("page", ++page));
                }
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new NewDoRecodePresenter(this);
        presenter.getData(headers, params("page", page));
        presenter.getDatas(headers, params("type", 1));
        presenter.getDatasWeek(headers, params("type", 2));
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewRecodeBean) {
            List<NewRecodeBean.DataBean> records = ((NewRecodeBean) result).getData();
            loading = records.isEmpty();
            for (NewRecodeBean.DataBean record : records) {
                adapter.add(record.getName() + "  " + record.getDate() + "  " + record.getScore() + "分");
            }
            return;
        }
        // days and weeks start empty, so whichever count reply comes first shows alone. The weekly
        // block begins with a newline so that it sits under the daily one.
        if (result instanceof NewChartBean) {
            days = "每日做题";
            for (NewChartBean.DataBean item : ((NewChartBean) result).getData()) {
                days += "\n" + item.getTime() + "  " + item.getNum() + "题";
            }
        } else if (result instanceof NewChartWeekBean) {
            weeks = "\n每周做题";
            for (NewChartWeekBean.DataBean item : ((NewChartWeekBean) result).getData()) {
                weeks += "\n" + item.getTime() + "起  " + item.getNum() + "题";
            }
        }
        ((TextView) findViewById(R.id.bank_head)).setText(days + weeks);
    }
}
