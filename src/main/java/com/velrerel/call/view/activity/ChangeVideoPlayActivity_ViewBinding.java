/*
 * Connects ChangeVideoPlayActivity's bound fields and its onViewClicked handler to views in its
 * layout. The constructor looks up the view pager, text views, lock image and set-call view by id
 * as required views, and missing ones are reported with the field name. It does the same for three
 * clickable views: the close button, the set-call-show button and the mute switch. Each of those
 * three routes clicks through a DebouncingOnClickListener to the single onViewClicked method,
 * which tells them apart by view id. unbind nulls every bound field and removes the three
 * listeners, and a second call throws.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.SetCallshowView;
import com.quatatec.ailaidian.R;

public class ChangeVideoPlayActivity_ViewBinding implements Unbinder {
  public ChangeVideoPlayActivity target;

  public View viewBtnClose;

  public View viewMuteSwitch;

  public View viewSetCallshowBtn;

  @UiThread
  public ChangeVideoPlayActivity_ViewBinding(ChangeVideoPlayActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeVideoPlayActivity_ViewBinding(final ChangeVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // The pager is only assigned to a field and gets no click handling here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCount = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mCount'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'mIndex'", TextView.class);
    target.mTotalSize = Utils.findRequiredViewAsType(source, R.id.total_size, "field 'mTotalSize'", TextView.class);
    // The set-call-show button is bound both as a field and as a click source, and its view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.set_callshow_btn, "field 'mSetCallshowBtn' and method 'onViewClicked'");
    target.mSetCallshowBtn = Utils.castView(view, R.id.set_callshow_btn, "field 'mSetCallshowBtn'", Button.class);
    viewSetCallshowBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The mute switch is an ImageView but is clickable like the buttons. It shares onViewClicked
    // with them.
    view = Utils.findRequiredView(source, R.id.mute_switch, "field 'mMuteSwitch' and method 'onViewClicked'");
    target.mMuteSwitch = Utils.castView(view, R.id.mute_switch, "field 'mMuteSwitch'", ImageView.class);
    viewMuteSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSetCallView = Utils.findRequiredViewAsType(source, R.id.set_callshow_view, "field 'mSetCallView'", SetCallshowView.class);
    // The lock image is display-only here. Any showing or hiding is left to the activity.
    target.mLockView = Utils.findRequiredViewAsType(source, R.id.set_call_show_lock, "field 'mLockView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeVideoPlayActivity target = this.target;
    // A null target means bindings were already cleared, so repeat calls throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mCloseBtn = null;
    target.mCount = null;
    target.mTitle = null;
    target.mIndex = null;
    target.mTotalSize = null;
    target.mSetCallshowBtn = null;
    target.mMuteSwitch = null;
    target.mSetCallView = null;
    target.mLockView = null;

    // Each stored view loses its listener, which ends the listener's reference to the activity
    // through target.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewSetCallshowBtn.setOnClickListener(null);
    viewSetCallshowBtn = null;
    viewMuteSwitch.setOnClickListener(null);
    viewMuteSwitch = null;
  }
}
