/*
 * Connects the publish screen's close button, success animation, publish button and no-publish
 * button to fields of a PublishVideoActivity. The three buttons get ButterKnife debouncing click
 * listeners, and each one forwards to the activity's onViewClicked. The animation is only looked
 * up and cast. unbind clears the fields and detaches the listeners, and it may run only once.
 */
package com.velrerel.call.module.ugc.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.quatatec.ailaidian.R;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  public PublishVideoActivity target;

  /**
   * This and the next two fields keep the clickable views so unbind can remove their listeners.
   */
  public View closeBtnView;

  public View publishBtnView;

  public View noPublishBtnView;

  @UiThread
  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    // The decor view is the search root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
    this.target = target;

    View view;
    // Fetched uncast first, because the view is used for both the typed field and the listener.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The animation is not clickable, so it only needs a typed lookup.
    target.successAnim = Utils.findRequiredViewAsType(source, R.id.success_anim, "field 'successAnim'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.publish_btn, "field 'mPublishBtn' and method 'onViewClicked'");
    target.mPublishBtn = Utils.castView(view, R.id.publish_btn, "field 'mPublishBtn'", TextView.class);
    publishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_publish_btn, "field 'mNoPublishBtn' and method 'onViewClicked'");
    target.mNoPublishBtn = Utils.castView(view, R.id.no_publish_btn, "field 'mNoPublishBtn'", TextView.class);
    noPublishBtnView = view;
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
    PublishVideoActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.successAnim = null;
    target.mPublishBtn = null;
    target.mNoPublishBtn = null;

    // Detaching the listeners releases their captured reference to the activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
    noPublishBtnView.setOnClickListener(null);
    noPublishBtnView = null;
  }
}
