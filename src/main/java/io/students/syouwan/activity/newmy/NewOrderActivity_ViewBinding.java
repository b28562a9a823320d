/*
 * Connects NewOrderActivity's fields to the views of its layout through Butterknife, then releases
 * them again. The constructor looks up each required view under a root view and stores it in the
 * activity's field. For the back button, the re_no row and the lin_pay row, it also keeps the view
 * here and attaches a debounced click listener that passes the clicked view to the activity's
 * onViewClicked. unbind undoes all of this and may be called only once per binding.
 */
package io.students.syouwan.activity.newmy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.students.syouwan.R;

public class NewOrderActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    private NewOrderActivity target;

    /**
     * The three clickable views are kept only so unbind can remove their listeners.
     */
    private View view7f09030f;
    private View view7f09059f;
    private View view7f0903cd;

    public NewOrderActivity_ViewBinding(NewOrderActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public NewOrderActivity_ViewBinding(final NewOrderActivity target, View source) {
        this.target = target;

        View view;
        // If the id is absent, findRequiredView throws with this description string. castView also
        // throws if the view is not a RelativeLayout, so a layout change fails at binding time
        // rather than later with a null.
        view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
        target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", RelativeLayout.class);
        view7f09030f = view;
        // The debounced listener drops a click that arrives while another debounced click is being
        // handled, so a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
        target.toolbarTitles = Utils.findRequiredViewAsType(source, R.id.toolbar_titles, "field 'toolbarTitles'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightTest = Utils.findRequiredViewAsType(source, R.id.toolbar_right_test, "field 'toolbarRightTest'", TextView.class);
        target.questionPager = Utils.findRequiredViewAsType(source, R.id.question_pager, "field 'questionPager'", ViewPager.class);
        target.noPay = Utils.findRequiredViewAsType(source, R.id.no_pay, "field 'noPay'", TextView.class);
        target.noPayView = Utils.findRequiredView(source, R.id.no_pay_view, "field 'noPayView'");
        view = Utils.findRequiredView(source, R.id.re_no, "field 'reNo' and method 'onViewClicked'");
        target.reNo = Utils.castView(view, R.id.re_no, "field 'reNo'", RelativeLayout.class);
        view7f09059f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
        target.payView = Utils.findRequiredView(source, R.id.pay_view, "field 'payView'");
        view = Utils.findRequiredView(source, R.id.lin_pay, "field 'linPay' and method 'onViewClicked'");
        target.linPay = Utils.castView(view, R.id.lin_pay, "field 'linPay'", LinearLayout.class);
        view7f0903cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewOrderActivity target = this.target;
        // A second call finds target already null and throws instead of touching stale fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imBack = null;
        target.index = null;
        target.toolbarTitles = null;
        target.toolbarTitle = null;
        target.toolbarRightTest = null;
        target.questionPager = null;
        target.noPay = null;
        target.noPayView = null;
        target.reNo = null;
        target.pay = null;
        target.payView = null;
        target.linPay = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // anonymous class.
        view7f09030f.setOnClickListener(null);
        view7f09030f = null;
        view7f09059f.setOnClickListener(null);
        view7f09059f = null;
        view7f0903cd.setOnClickListener(null);
        view7f0903cd = null;
    }
}
