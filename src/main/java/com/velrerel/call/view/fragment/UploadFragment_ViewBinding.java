/*
 * Wires an UploadFragment to its inflated view tree. The constructor looks up each required view
 * by id in source and stores it in the fragment's fields. It also hooks the select and delete text
 * views to the fragment's onViewClicked through debouncing listeners. unbind reverses this by
 * nulling those fields and detaching both listeners, so it must run after construction and only
 * once; a second call throws.
 */
package com.velrerel.call.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.DisableRecyclerView;
import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.R;

public class UploadFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  public UploadFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own field has been nulled.
   */
  public View selectedView;

  public View deleteView;

  @UiThread
  public UploadFragment_ViewBinding(final UploadFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    // Looked up as a plain View first so the same instance can both be cast into the field and
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_selected, "field 'mSelectTv' and method 'onViewClicked'");
    target.mSelectTv = Utils.castView(view, R.id.tv_selected, "field 'mSelectTv'", TextView.class);
    selectedView = view;
    // Both text views forward to the same onViewClicked, passing along the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onViewClicked'");
    target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mBottomBtnLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_btn, "field 'mBottomBtnLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTipContainView = null;
    target.mLoadingView = null;
    target.mSelectTv = null;
    target.mDeleteTv = null;
    target.mBottomBtnLayout = null;

    selectedView.setOnClickListener(null);
    selectedView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
