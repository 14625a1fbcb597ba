/*
 * Connects FindFragment's list and tip container to the inflated layout and later detaches them.
 * The constructor uses findRequiredViewAsType, which requires both ids to be present with the
 * right types; unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.velrerel.call.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class FindFragment_ViewBinding implements Unbinder {
  public FindFragment target;

  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    target.rvDyd = Utils.findRequiredViewAsType(source, R.id.rv_dyd, "field 'rvDyd'", RecyclerView.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDyd = null;
    target.mTipContainView = null;
  }
}
