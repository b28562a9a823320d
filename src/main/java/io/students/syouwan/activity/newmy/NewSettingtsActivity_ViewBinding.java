/*
 * Binds NewSettingtsActivity's annotated fields to views in its layout with Butterknife and routes
 * clicks to its onViewClicked. The constructor resolves each id under the root view and assigns
 * the activity field. For the six clickable views (back button, password, cache, about, logout and
 * cancellation rows), it also stores the view and attaches a debounced listener that forwards the
 * clicked view, so onViewClicked can switch on its id. unbind must be called at most once: it
 * nulls the target and every bound field, then detaches each stored listener.
 */
package io.students.syouwan.activity.newmy;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.students.syouwan.R;

public class NewSettingtsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; checked there to reject a second call.
     */
    private NewSettingtsActivity target;

    /**
     * Kept only so unbind can detach the six click listeners.
     */
    private View view7f09030f;
    private View view7f0907e6;
    private View view7f09012f;
    private View view7f090044;
    private View view7f090272;
    private View view7f0900ff;

    public NewSettingtsActivity_ViewBinding(NewSettingtsActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public NewSettingtsActivity_ViewBinding(final NewSettingtsActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view of another type, throws at once with this description text
        // instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
        target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", RelativeLayout.class);
        view7f09030f = view;
        // The debounced listener ignores a click that arrives while another debounced click is
        // being processed, so a quick double tap opens one dialog or screen, not two.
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
        // Bound without a listener; cacheTest and version below are likewise display only and
        // receive text from the activity.
        target.updatePws = Utils.findRequiredViewAsType(source, R.id.update_pws, "field 'updatePws'", TextView.class);
        view = Utils.findRequiredView(source, R.id.update_pws_re, "field 'updatePwsRe' and method 'onViewClicked'");
        target.updatePwsRe = Utils.castView(view, R.id.update_pws_re, "field 'updatePwsRe'", RelativeLayout.class);
        view7f0907e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cacheTest = Utils.findRequiredViewAsType(source, R.id.cache_test, "field 'cacheTest'", TextView.class);
        view = Utils.findRequiredView(source, R.id.clear_cache_re, "field 'clearCacheRe' and method 'onViewClicked'");
        target.clearCacheRe = Utils.castView(view, R.id.clear_cache_re, "field 'clearCacheRe'", RelativeLayout.class);
        view7f09012f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
        view = Utils.findRequiredView(source, R.id.about_re, "field 'aboutRe' and method 'onViewClicked'");
        target.aboutRe = Utils.castView(view, R.id.about_re, "field 'aboutRe'", RelativeLayout.class);
        view7f090044 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.exit_login, "field 'exitLogin' and method 'onViewClicked'");
        target.exitLogin = Utils.castView(view, R.id.exit_login, "field 'exitLogin'", TextView.class);
        view7f090272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last clickable row; its listener reaches the onViewClicked case that opens the
        // account cancellation dialog.
        view = Utils.findRequiredView(source, R.id.cancellation_re, "field 'cancellation_re' and method 'onViewClicked'");
        target.cancellation_re = Utils.castView(view, R.id.cancellation_re, "field 'cancellation_re'", RelativeLayout.class);
        view7f0900ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewSettingtsActivity target = this.target;
        // Throws on a second call, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imBack = null;
        target.index = null;
        target.toolbarTitles = null;
        target.toolbarTitle = null;
        target.toolbarRightTest = null;
        target.updatePws = null;
        target.updatePwsRe = null;
        target.cacheTest = null;
        target.clearCacheRe = null;
        target.version = null;
        target.aboutRe = null;
        target.exitLogin = null;
        target.cancellation_re = null;

        // Removing the listeners drops each view's reference to the activity, held through its
        // anonymous listener class.
        view7f09030f.setOnClickListener(null);
        view7f09030f = null;
        view7f0907e6.setOnClickListener(null);
        view7f0907e6 = null;
        view7f09012f.setOnClickListener(null);
        view7f09012f = null;
        view7f090044.setOnClickListener(null);
        view7f090044 = null;
        view7f090272.setOnClickListener(null);
        view7f090272 = null;
        view7f0900ff.setOnClickListener(null);
        view7f0900ff = null;
    }
}
