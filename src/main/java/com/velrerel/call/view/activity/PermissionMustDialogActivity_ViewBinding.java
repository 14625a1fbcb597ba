/*
 * Connects PermissionMustDialogActivity to its layout. It finds the two buttons, the pager and the
 * indicator by id, stores them in the activity's fields, and routes clicks on both buttons to
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.MyViewPager;
import com.quatatec.ailaidian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PermissionMustDialogActivity_ViewBinding implements Unbinder {
  public PermissionMustDialogActivity target;

  public View closeBtnView;

  public View openBtnView;

  @UiThread
  public PermissionMustDialogActivity_ViewBinding(PermissionMustDialogActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionMustDialogActivity_ViewBinding(final PermissionMustDialogActivity target,
                                                  View source) {
    this.target = target;

    View view;
    // Fails if the view is missing from the layout, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeBtnView = view;
    // The debouncing listener drops taps that arrive in quick succession, so one tap triggers one
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       target.onViewClicked(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.open_btn, "field 'mOpenBtn' and method 'onViewClicked'");
    target.mOpenBtn = Utils.castView(view, R.id.open_btn, "field 'mOpenBtn'", Button.class);
    openBtnView = view;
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
    PermissionMustDialogActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mViewPager = null;
    target.mMagicIndicator = null;
    target.mOpenBtn = null;

    // Listeners are removed so the released buttons no longer call into the activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    openBtnView.setOnClickListener(null);
    openBtnView = null;
  }
}
