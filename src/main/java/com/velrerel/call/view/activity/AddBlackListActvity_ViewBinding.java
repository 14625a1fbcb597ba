/*
 * Connects AddBlackListActvity's bound fields and click handler to the views of its layout, and
 * undoes that on unbind. The constructor looks up each id under the given root and fails if a view
 * is missing or of the wrong type. It then installs click listeners that forward to onViewClicked,
 * and the one-argument form uses the window's decor view as the root. unbind clears the fields and
 * listeners and may run only once.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class AddBlackListActvity_ViewBinding implements Unbinder {
  public AddBlackListActvity target;

  /**
   * Kept here so that unbind can remove the listeners after the target's fields have been cleared.
   */
  public View closeButtonView;

  public View ensureButtonView;

  @UiThread
  public AddBlackListActvity_ViewBinding(AddBlackListActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBlackListActvity_ViewBinding(final AddBlackListActvity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    closeButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so quick double presses do not trigger
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.flList = Utils.findRequiredViewAsType(source, R.id.fl_list, "field 'flList'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ensure, "field 'btnEnsure' and method 'onViewClicked'");
    target.btnEnsure = Utils.castView(view, R.id.btn_ensure, "field 'btnEnsure'", TextView.class);
    ensureButtonView = view;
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
    AddBlackListActvity target = this.target;
    // A null target marks an instance that is already unbound, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.flList = null;
    target.btnEnsure = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    ensureButtonView.setOnClickListener(null);
    ensureButtonView = null;
  }
}
