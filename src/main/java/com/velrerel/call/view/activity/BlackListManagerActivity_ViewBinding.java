/*
 * Binds BlackListManagerActivity's fields to its layout views by id and sends clicks on the close
 * and add buttons to onViewClicked. unbind clears those fields and listeners, and it can run only
 * once.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class BlackListManagerActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind call is detected.
     */
    public BlackListManagerActivity target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    public View btnCloseView;
    public View btnAddBlacklistView;

    @UiThread
    public BlackListManagerActivity_ViewBinding(BlackListManagerActivity target) {
        // Searches the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlackListManagerActivity_ViewBinding(final BlackListManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, so each of these views must exist in the
        // layout.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        btnCloseView = view;
        // ButterKnife's debouncing listener drops repeated rapid clicks before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_blacklist, "field 'btnAddBlacklist' and method 'onViewClicked'");
        target.btnAddBlacklist = Utils.castView(view, R.id.btn_add_blacklist, "field 'btnAddBlacklist'", Button.class);
        btnAddBlacklistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRl_tip_contain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mRl_tip_contain'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlackListManagerActivity target = this.target;
        // A second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnClose = null;
        target.tvTopBarTitle = null;
        target.recyclerView = null;
        target.btnAddBlacklist = null;
        target.mRl_tip_contain = null;

        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnAddBlacklistView.setOnClickListener(null);
        btnAddBlacklistView = null;
    }
}
