/*
 * Binds MyMakeActivity's @BindView fields to its layout. Clicks on ll_edit, tv_cancel, btn_bottom
 * and btn_close go to onViewClicked, which tells them apart by view id. unbind clears those fields
 * and detaches all four listeners, and throws if the bindings were already cleared.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class MyMakeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as released.
   */
  public MyMakeActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  public View llEditView;

  public View tvCancelView;

  public View btnBottomView;

  public View btnCloseView;

  @UiThread
  public MyMakeActivity_ViewBinding(MyMakeActivity target) {
    // The decor view is the search root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMakeActivity_ViewBinding(final MyMakeActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a layout missing one of these ids throws during binding, naming
    // the quoted field or method.
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_edit, "field 'llEdit' and method 'onViewClicked'");
    target.llEdit = Utils.castView(view, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    llEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvMake = Utils.findRequiredViewAsType(source, R.id.rv_make, "field 'rvMake'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom' and method 'onViewClicked'");
    target.btnBottom = Utils.castView(view, R.id.btn_bottom, "field 'btnBottom'", Button.class);
    btnBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_close has no field on the activity, so it is bound only for its click and stored only
    // here.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    btnCloseView = view;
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
    MyMakeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipContainView = null;
    target.llEdit = null;
    target.tvCancel = null;
    target.rvMake = null;
    target.btnBottom = null;

    // All four listeners are removed, including btn_close's, whose view was never assigned to the
    // activity.
    llEditView.setOnClickListener(null);
    llEditView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    btnBottomView.setOnClickListener(null);
    btnBottomView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
