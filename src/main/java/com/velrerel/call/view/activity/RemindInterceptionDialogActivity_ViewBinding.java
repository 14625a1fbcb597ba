/*
 * Connects the three button fields of RemindInterceptionDialogActivity to their layout views and
 * routes each button's clicks to its onViewClicked method. The one-argument constructor binds
 * against the window's decor view, so the activity's layout must be set first. Each view is kept
 * in a field so unbind can detach its listener, and unbind may run only once.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class RemindInterceptionDialogActivity_ViewBinding implements Unbinder {
    public RemindInterceptionDialogActivity target;

    public View view2131296432;
    public View view2131296415;
    public View view2131296455;

    @UiThread
    public RemindInterceptionDialogActivity_ViewBinding(RemindInterceptionDialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RemindInterceptionDialogActivity_ViewBinding(final RemindInterceptionDialogActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and castView throws if the
        // view has another type, so a layout change fails at bind time rather than at first use.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
        view2131296432 = view;
        // DebouncingOnClickListener ignores a rapid second tap, so a quick double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'onViewClicked'");
        target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", TextView.class);
        view2131296415 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'onViewClicked'");
        target.btnReject = Utils.castView(view, R.id.btn_reject, "field 'btnReject'", TextView.class);
        view2131296455 = view;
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
        RemindInterceptionDialogActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw at the check above.
        this.target = null;

        target.btnClose = null;
        target.btnAccept = null;
        target.btnReject = null;

        // Removing the listeners drops the references to the activity that the anonymous classes
        // hold.
        view2131296432.setOnClickListener(null);
        view2131296432 = null;
        view2131296415.setOnClickListener(null);
        view2131296415 = null;
        view2131296455.setOnClickListener(null);
        view2131296455 = null;
    }
}
