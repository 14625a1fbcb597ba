/*
 * Generated ButterKnife binding for SetCallshowView. It finds the close image and the two ring
 * options by id, assigns them to the target's fields, and gives each a debounced listener that
 * calls target.onViewClicked(v) with the clicked view. The target's switch on the view id then
 * decides the action. unbind() clears the target fields and the three listeners, and may run only
 * once.
 */
package com.velrerel.call.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class SetCallshowView_ViewBinding implements Unbinder {
  public SetCallshowView target;

  /**
   * The views are held here as well as in the target so their listeners can be removed after the
   * target's fields are nulled.
   */
  public View closeView;

  public View keepSystemRingView;

  public View useVideoRingView;

  @UiThread
  public SetCallshowView_ViewBinding(SetCallshowView target) {
    this(target, target);
  }

  @UiThread
  public SetCallshowView_ViewBinding(final SetCallshowView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description if the id is
    // absent, and castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.iv_close, "field 'mCloseBtn'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keep_system_ring, "field 'mKeepSystemRing' and method 'onViewClicked'");
    target.mKeepSystemRing = Utils.castView(view, R.id.keep_system_ring, "field 'mKeepSystemRing'", LinearLayout.class);
    keepSystemRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_video_ring, "field 'mUseVideoRing' and method 'onViewClicked'");
    target.mUseVideoRing = Utils.castView(view, R.id.use_video_ring, "field 'mUseVideoRing'", LinearLayout.class);
    useVideoRingView = view;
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
    SetCallshowView target = this.target;
    // Guards against a second unbind, which SetCallshowView avoids by nulling its Unbinder right
    // after calling this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mKeepSystemRing = null;
    target.mUseVideoRing = null;

    closeView.setOnClickListener(null);
    closeView = null;
    keepSystemRingView.setOnClickListener(null);
    keepSystemRingView = null;
    useVideoRingView.setOnClickListener(null);
    useVideoRingView = null;
  }
}
