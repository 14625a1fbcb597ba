/*
 * Connects RepairToolActivity's close button, title text, reject button and opened-items
 * RecyclerView to the layout, and sends close and reject clicks to onViewClicked. The title and
 * list get no listener, so only the two button views are kept for unbind. Unbind clears all four
 * fields and may run only once. Any missing or mistyped view makes the constructor throw.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class RepairToolActivity_ViewBinding implements Unbinder {
    public RepairToolActivity target;

    public View view2131296432;
    public View view2131296455;

    @UiThread
    public RepairToolActivity_ViewBinding(RepairToolActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RepairToolActivity_ViewBinding(final RepairToolActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        // The close control is cast to Button here, so the layout's view with this id must be a
        // Button or binding fails.
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        view2131296432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType combines the lookup and the type check for views that need no
        // listener.
        target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'onViewClicked'");
        target.btnReject = Utils.castView(view, R.id.btn_reject, "field 'btnReject'", TextView.class);
        view2131296455 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerViewOpened = Utils.findRequiredViewAsType(source, R.id.recycler_view_opened, "field 'recyclerViewOpened'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepairToolActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind throw.
        this.target = null;

        target.btnClose = null;
        target.tvTopBarTitle = null;
        target.btnReject = null;
        target.recyclerViewOpened = null;

        view2131296432.setOnClickListener(null);
        view2131296432 = null;
        view2131296455.setOnClickListener(null);
        view2131296455 = null;
    }
}
