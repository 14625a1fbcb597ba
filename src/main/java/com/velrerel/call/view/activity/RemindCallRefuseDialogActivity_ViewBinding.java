/*
 * Wires the refuse-reminder dialog's views to its fields and click handler. The constructor looks
 * up each required view by id, casts it into the matching activity field, and routes the three
 * buttons through debouncing listeners to onViewClicked. unbind reverses this by clearing the
 * fields and listeners, and it may run only once.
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

public class RemindCallRefuseDialogActivity_ViewBinding implements Unbinder {
    public RemindCallRefuseDialogActivity target;

    /**
     * The button views are kept here so unbind can detach their listeners after the activity's
     * fields are cleared.
     */
    public View btnCallBackView;
    public View btnChangeCallshowView;
    public View btnCloseView;

    @UiThread
    public RemindCallRefuseDialogActivity_ViewBinding(RemindCallRefuseDialogActivity target) {
        // With no explicit root, views are searched in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RemindCallRefuseDialogActivity_ViewBinding(final RemindCallRefuseDialogActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
        btnCloseView = view;
        // DebouncingOnClickListener swallows a rapid second click, so a double tap cannot fire
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_call_back, "field 'btnCallBack' and method 'onViewClicked'");
        target.btnCallBack = Utils.castView(view, R.id.btn_call_back, "field 'btnCallBack'", TextView.class);
        btnCallBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_change_callshow, "field 'btnChangeCallshow' and method 'onViewClicked'");
        target.btnChangeCallshow = Utils.castView(view, R.id.btn_change_callshow, "field 'btnChangeCallshow'", TextView.class);
        btnChangeCallshowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        RemindCallRefuseDialogActivity target = this.target;
        if (target == null) {
            // A second unbind call finds target already null and throws, so each binding can be
            // cleared only once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnClose = null;
        target.tvName = null;
        target.tvArea = null;
        target.tvContent = null;
        target.btnCallBack = null;
        target.btnChangeCallshow = null;

        // Listeners are removed so the views no longer hold references to the activity.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnCallBackView.setOnClickListener(null);
        btnCallBackView = null;
        btnChangeCallshowView.setOnClickListener(null);
        btnChangeCallshowView = null;
    }
}
