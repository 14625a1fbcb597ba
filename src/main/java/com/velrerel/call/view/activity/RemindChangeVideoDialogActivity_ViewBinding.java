/*
 * Wires the change-video reminder dialog's two buttons and its text view into the activity's
 * fields. Each button gets a debouncing listener that calls onViewClicked. unbind clears the
 * fields and listeners and throws if called a second time.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class RemindChangeVideoDialogActivity_ViewBinding implements Unbinder {
    public RemindChangeVideoDialogActivity target;

    public View closeBtnView;
    public View openBtnView;

    @UiThread
    public RemindChangeVideoDialogActivity_ViewBinding(RemindChangeVideoDialogActivity target) {
        // Without an explicit root, views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RemindChangeVideoDialogActivity_ViewBinding(final RemindChangeVideoDialogActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, naming the field and
        // method in the message.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
        closeBtnView = view;
        // Debouncing drops a quick repeat click, so close or open cannot run twice from one double
        // tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.open_btn, "field 'mOpenBtn' and method 'onViewClicked'");
        target.mOpenBtn = Utils.castView(view, R.id.open_btn, "field 'mOpenBtn'", Button.class);
        openBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        RemindChangeVideoDialogActivity target = this.target;
        if (target == null) {
            // A null target means unbind already ran, so a second call fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCloseBtn = null;
        target.mOpenBtn = null;
        target.mContentView = null;

        // Detaching the listeners stops the button views from keeping the activity reachable.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        openBtnView.setOnClickListener(null);
        openBtnView = null;
    }
}
