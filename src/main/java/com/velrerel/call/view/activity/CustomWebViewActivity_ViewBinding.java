/*
 * Binds CustomWebViewActivity's WebView, two close buttons, title, loading view, top bar and tip
 * container to the activity's fields. The constructor finds each required view, checks its type
 * and stores it. Both buttons get debounced listeners that call onViewClicked, which branches on
 * the id. unbind nulls the fields and detaches both listeners, and it can run only once.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.R;

public class CustomWebViewActivity_ViewBinding implements Unbinder {
    public CustomWebViewActivity target;

    /**
     * Kept apart from the activity's fields so unbind can detach listeners after those fields are
     * nulled.
     */
    public View viewCloseBtn;

    public View viewCloseBtn2;

    @UiThread
    public CustomWebViewActivity_ViewBinding(CustomWebViewActivity target) {
        // The window's decor view is the lookup root, so top_view and rl_tip_contain may lie
        // anywhere in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomWebViewActivity_ViewBinding(final CustomWebViewActivity target, View source) {
        this.target = target;

        View view;
        // The WebView is bound first, but initView relies only on all bindings having finished,
        // not on their order.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
        viewCloseBtn = view;
        // Debounced, so a quick double tap cannot both step back in history and then finish.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close2, "field 'mCloseBtn2' and method 'onViewClicked'");
        target.mCloseBtn2 = Utils.castView(view, R.id.btn_close2, "field 'mCloseBtn2'", Button.class);
        viewCloseBtn2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", RelativeLayout.class);
        target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomWebViewActivity target = this.target;
        // A second unbind throws here instead of dereferencing cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mCloseBtn = null;
        target.mCloseBtn2 = null;
        target.mTopBarTitle = null;
        target.mLoadingView = null;
        target.topView = null;
        target.mTipContainView = null;

        // Detaching the listeners drops the anonymous classes that capture the activity.
        viewCloseBtn.setOnClickListener(null);
        viewCloseBtn = null;
        viewCloseBtn2.setOnClickListener(null);
        viewCloseBtn2 = null;
    }
}
