/*
 * Binds the red-packet popup's views: each required view is found under a root and cast into the
 * matching activity field. The four clickable views get debounced listeners that all call
 * onViewClicked, where the view id selects the action. unbind clears the seven fields and detaches
 * the four listeners, and it may run only once.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class RedPacketsActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null value means the bindings were already cleared.
   */
  public RedPacketsActivity activity;

  /**
   * The clickable views are held separately so unbind can still reach them after it clears the
   * activity's fields.
   */
  public View ivRedPacketsView;
  public View ivCloseView;
  public View tvPacketsBtnView;
  public View ivPacketsCloseView;

  @UiThread
  public RedPacketsActivity_ViewBinding(RedPacketsActivity activity) {
    // Uses the window's decor view as the root, so setContentView must already have run; any id
    // missing from the layout makes the lookups throw.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketsActivity_ViewBinding(final RedPacketsActivity activity
    , View source) {
    this.activity = activity;

    // The view is found as a plain View first, so the same instance is both cast into the typed
    // field and given the listener.
    View view = Utils.findRequiredView(source, R.id.iv_red_packets, "field 'mIvRedPackets' and method 'onViewClicked'");
    activity.mIvRedPackets = Utils.castView(view, R.id.iv_red_packets, "field 'mIvRedPackets'", ImageView.class);
    ivRedPacketsView = view;
    // The listener passes the clicked view through, so the activity's switch on the view id can
    // tell the four buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    activity.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // Views with no click handling are looked up and cast in a single step.
    activity.mRlPacketsShow = Utils.findRequiredViewAsType(source, R.id.rl_packets_show, "field 'mRlPacketsShow'", RelativeLayout.class);
    activity.mTvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTvGold'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_packets_btn, "field 'mTvPacketsBtn' and method 'onViewClicked'");
    activity.mTvPacketsBtn = Utils.castView(view, R.id.tv_packets_btn, "field 'mTvPacketsBtn'", TextView.class);
    tvPacketsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_packets_close, "field 'mIvPacketsClose' and method 'onViewClicked'");
    activity.mIvPacketsClose = Utils.castView(view, R.id.iv_packets_close, "field 'mIvPacketsClose'", ImageView.class);
    ivPacketsCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.mLLPacketsOpen = Utils.findRequiredViewAsType(source, R.id.ll_packets_open, "field 'mLLPacketsOpen'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketsActivity activity = this.activity;
    // A repeated unbind throws here, before it touches the listener views, which are already null
    // by then.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mIvRedPackets = null;
    activity.mIvClose = null;
    activity.mRlPacketsShow = null;
    activity.mTvGold = null;
    activity.mTvPacketsBtn = null;
    activity.mIvPacketsClose = null;
    activity.mLLPacketsOpen = null;

    ivRedPacketsView.setOnClickListener(null);
    ivRedPacketsView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvPacketsBtnView.setOnClickListener(null);
    tvPacketsBtnView = null;
    ivPacketsCloseView.setOnClickListener(null);
    ivPacketsCloseView = null;
  }
}
