/*
 * Binds PlaySingleVideoActivity's video container, background image, preview player view, loading
 * view and mute switch, and forwards mute switch clicks to onViewClicked. Lookups happen in the
 * constructor, and unbind clears the five fields and the listener, throwing if called a second
 * time.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.PreviewCallPlayViewAB;
import com.quatatec.ailaidian.R;

public class PlaySingleVideoActivity_ViewBinding implements Unbinder {
  public PlaySingleVideoActivity target;

  /**
   * Only the mute switch gets a click listener, so only its view is kept for unbind.
   */
  public View muteSwitchView;

  @UiThread
  public PlaySingleVideoActivity_ViewBinding(PlaySingleVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaySingleVideoActivity_ViewBinding(final PlaySingleVideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoContentId = Utils.findRequiredViewAsType(source, R.id.video_content_id, "field 'videoContentId'", FrameLayout.class);
    target.mVideoImageBg = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mVideoImageBg'", ImageView.class);
    target.mCallPlayView = Utils.findRequiredViewAsType(source, R.id.preview_call_view, "field 'mCallPlayView'", PreviewCallPlayViewAB.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    // The mute switch is fetched once, cast into mMuteSwitch and given a debouncing listener that
    // passes the view to onViewClicked.
    view = Utils.findRequiredView(source, R.id.mute_switch, "field 'mMuteSwitch' and method 'onViewClicked'");
    target.mMuteSwitch = Utils.castView(view, R.id.mute_switch, "field 'mMuteSwitch'", ImageView.class);
    muteSwitchView = view;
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
    PlaySingleVideoActivity target = this.target;
    // target becomes null on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoContentId = null;
    target.mVideoImageBg = null;
    target.mCallPlayView = null;
    target.mLoadingView = null;
    target.mMuteSwitch = null;

    // Detaching the listener removes its reference to the activity.
    muteSwitchView.setOnClickListener(null);
    muteSwitchView = null;
  }
}
