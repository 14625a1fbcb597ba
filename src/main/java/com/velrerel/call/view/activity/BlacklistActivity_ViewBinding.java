/*
 * Binds BlacklistActivity's fields to its layout views by id and sends clicks on the close button
 * and both list entries to onViewClicked. unbind clears those fields and listeners, and a second
 * call throws.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class BlacklistActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which marks the bindings as cleared.
     */
    public BlacklistActivity target;

    /**
     * The three clickable views are kept so that unbind can detach their listeners.
     */
    public View btnCloseView;
    public View llBlackListView;
    public View llInterceptionView;

    @UiThread
    public BlacklistActivity_ViewBinding(BlacklistActivity target) {
        // Searches the window's decor view, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlacklistActivity_ViewBinding(final BlacklistActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        btnCloseView = view;
        // The debouncing listener drops rapid repeated clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_black_list, "field 'llBlackList' and method 'onViewClicked'");
        target.llBlackList = Utils.castView(view, R.id.ll_black_list, "field 'llBlackList'", RelativeLayout.class);
        llBlackListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_interception, "field 'llInterception' and method 'onViewClicked'");
        target.llInterception = Utils.castView(view, R.id.ll_interception, "field 'llInterception'", RelativeLayout.class);
        llInterceptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BlacklistActivity target = this.target;
        // Guards against a second unbind, which would otherwise work on fields that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnClose = null;
        target.tvTopBarTitle = null;
        target.llBlackList = null;
        target.llInterception = null;

        // Detaching the listeners drops their references to the activity, which would otherwise
        // stay reachable from these views.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        llBlackListView.setOnClickListener(null);
        llBlackListView = null;
        llInterceptionView.setOnClickListener(null);
        llInterceptionView = null;
    }
}
