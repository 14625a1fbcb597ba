/*
 * Connects ChannelDetailActivity's views for ButterKnife: it finds the close button, title, grid,
 * loading view and tip container in the layout, assigns them to the activity's fields, and sends
 * close clicks to onViewClicked. unbind nulls those fields and detaches the click listener;
 * calling it a second time throws.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.R;

public class ChannelDetailActivity_ViewBinding implements Unbinder {
  public ChannelDetailActivity target;

  public View closeView;

  @UiThread
  public ChannelDetailActivity_ViewBinding(ChannelDetailActivity target) {
    // Binds against the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelDetailActivity_ViewBinding(final ChannelDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeView = view;
    // DebouncingOnClickListener ignores rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelDetailActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mTipContainView = null;

    // closeView is kept only so its listener can be removed here.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
