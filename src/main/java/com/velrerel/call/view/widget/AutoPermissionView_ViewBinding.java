/*
 * Wires AutoPermissionView's close and fix-status buttons so a debounced click on either calls
 * onViewClicked with the tapped view, letting one handler tell them apart by that view. No fields
 * of the target are assigned; unbind detaches both listeners and may run only once.
 */
package com.velrerel.call.view.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class AutoPermissionView_ViewBinding implements Unbinder {
  public AutoPermissionView target;

  public View closeBtnView;

  public View fixStatusBtnView;

  @UiThread
  public AutoPermissionView_ViewBinding(AutoPermissionView target) {
    this(target, target);
  }

  @UiThread
  public AutoPermissionView_ViewBinding(final AutoPermissionView target, View source) {
    this.target = target;

    View view;
    // Only the click is bound for this id; the view is kept so its listener can be removed in
    // unbind.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onViewClicked'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fix_status_btn, "method 'onViewClicked'");
    fixStatusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    fixStatusBtnView.setOnClickListener(null);
    fixStatusBtnView = null;
  }
}
