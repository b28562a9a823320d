/*
 * Builds the my-orders screen as a two-page ViewPager whose pages are plain centered TextViews
 * showing an empty-state message. The tab rows re_no and lin_pay move the pager with
 * setCurrentItem, and the pager's page-change listener calls markTab, so the tab underlines follow
 * taps and swipes through one path. No orders are loaded: initData and the presenter callbacks are
 * empty.
 */
package io.students.syouwan.activity.newmy;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.presenter.Contract;

/**
 * My orders: two pages, 待支付 and 已支付, chosen by their tabs or by swiping.
 */
public class NewOrderActivity extends BaseActivity implements Contract.BaseView {

    @BindView(R.id.im_back)
    RelativeLayout imBack;
    @BindView(R.id.index)
    TextView index;
    @BindView(R.id.toolbar_titles)
    TextView toolbarTitles;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_test)
    TextView toolbarRightTest;
    @BindView(R.id.question_pager)
    ViewPager questionPager;
    @BindView(R.id.no_pay)
    TextView noPay;
    @BindView(R.id.no_pay_view)
    View noPayView;
    @BindView(R.id.re_no)
    RelativeLayout reNo;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.pay_view)
    View payView;
    @BindView(R.id.lin_pay)
    LinearLayout linPay;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_new_order;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText("我的订单");
        // One entry per page, so the array length is the page count; index 0 is the unpaid tab and
        // index 1 the paid one, matching markTab and the click cases.
        String[] pages = {"暂无待支付订单", "暂无已支付订单"};
        questionPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(NewOrderActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setText(pages[position]);
                // The view must be added to the container here, because the pager only keeps the
                // returned object.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView in instantiateItem when the pager drops a page.
                container.removeView((View) object);
            }
        });
        // Also fires after a tab tap, since setCurrentItem changes the selected page, so the click
        // handler does not mark tabs itself.
        questionPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Shows only the selected page's underline; INVISIBLE keeps each underline's space, so the tab
     * row does not shift.
     */
    private void markTab(int position) {
        noPayView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        payView.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.im_back, R.id.re_no, R.id.lin_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.re_no:
                questionPager.setCurrentItem(0);
                break;
            case R.id.lin_pay:
                questionPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onScuess(Object result) {
    }

    @Override
    public void onFaile(String err) {
    }
}
