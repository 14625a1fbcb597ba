/*
 * Attaches PushFragment's recycler view and tip container fields to views in the inflated layout,
 * and nulls them again on unbind.
 */
package com.velrerel.call.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.DisableRecyclerView;
import com.quatatec.ailaidian.R;

public class PushFragment_ViewBinding implements Unbinder {
  public PushFragment mTarget;

  @UiThread
  public PushFragment_ViewBinding(PushFragment target, View source) {
    mTarget = target;

    // Butter Knife's findRequiredViewAsType throws if the layout lacks the id or the view has
    // another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushFragment target = mTarget;
    // mTarget is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mRecyclerView = null;
    target.mTipContainView = null;
  }
}
