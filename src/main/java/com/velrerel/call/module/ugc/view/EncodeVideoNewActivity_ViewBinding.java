/*
 * Connects the views of the video-encoding screen's layout to fields of an EncodeVideoNewActivity
 * and later disconnects them. The constructor looks up each view by id under a root view and casts
 * it to the field's type. The ButterKnife Utils helpers receive a description string that names
 * the field, and the method where one applies. Four views also get click listeners, and every one
 * of those listeners forwards the click to the activity's single onViewClicked method. unbind
 * clears the activity fields and detaches those listeners, and it may run only once per binding.
 */
package com.velrerel.call.module.ugc.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.quatatec.ailaidian.R;

public class EncodeVideoNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; unbind sets it to null and uses that null as the
   * "already unbound" marker.
   */
  public EncodeVideoNewActivity target;

  /**
   * This and the next three fields keep the clickable views so unbind can remove their listeners
   * after it has cleared the activity's own fields.
   */
  public View tvTeachView;

  public View btnCloseView;

  public View setCallShowView;

  public View publishBtnView;

  /**
   * Uses the window's decor view as the search root, so any id inside the activity's content can
   * be found.
   */
  @UiThread
  public EncodeVideoNewActivity_ViewBinding(EncodeVideoNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that every lookup below searches; each listed id must exist beneath it with
   * the expected view type.
   */
  @UiThread
  public EncodeVideoNewActivity_ViewBinding(final EncodeVideoNewActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.loading_anim, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.mIvLink = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'mIvLink'", ImageView.class);
    target.mRlFromLink = Utils.findRequiredViewAsType(source, R.id.rl_from_link, "field 'mRlFromLink'", RelativeLayout.class);
    // Fetched without a cast first, because the same view is needed both for the typed field and
    // for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_teach, "field 'mTvTeach' and method 'onViewClicked'");
    target.mTvTeach = Utils.castView(view, R.id.tv_teach, "field 'mTvTeach'", TextView.class);
    tvTeachView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clickable views share one handler, so the activity has to switch on the clicked
        // view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only need a field reference are found and cast in one step, with no listener
    // attached.
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mPlayerView'", PlayerView.class);
    view = Utils.findRequiredView(source, R.id.set_call_show, "field 'mSetCallShow' and method 'onViewClicked'");
    target.mSetCallShow = Utils.castView(view, R.id.set_call_show, "field 'mSetCallShow'", Button.class);
    setCallShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_btn, "field 'mPublishBtn' and method 'onViewClicked'");
    target.mPublishBtn = Utils.castView(view, R.id.publish_btn, "field 'mPublishBtn'", Button.class);
    publishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVideoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'mVideoCover'", ImageView.class);
    target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loading_tip, "field 'mLoadingTip'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", RelativeLayout.class);
    target.mEncodeCallShow = Utils.findRequiredViewAsType(source, R.id.encode_call_show, "field 'mEncodeCallShow'", RelativeLayout.class);
    target.mTitleCount = Utils.findRequiredViewAsType(source, R.id.title_count, "field 'mTitleCount'", TextView.class);
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mVideoTitle'", EditText.class);
    target.mLoadingRound = Utils.findRequiredViewAsType(source, R.id.loading_round, "field 'mLoadingRound'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EncodeVideoNewActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call is rejected even if this call later
    // throws.
    this.target = null;

    target.progressBar = null;
    target.lottieAnimationView = null;
    target.mIvLink = null;
    target.mRlFromLink = null;
    target.mTvTeach = null;
    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mPlayerView = null;
    target.mSetCallShow = null;
    target.mPublishBtn = null;
    target.mVideoCover = null;
    target.mLoadingTip = null;
    target.mLoadingView = null;
    target.mEncodeCallShow = null;
    target.mTitleCount = null;
    target.mVideoTitle = null;
    target.mLoadingRound = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    tvTeachView.setOnClickListener(null);
    tvTeachView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    setCallShowView.setOnClickListener(null);
    setCallShowView = null;
    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
  }
}
