/*
 * Looks up the video-theme preview screen's views under a root view and stores them in the
 * activity's fields. It also routes clicks on the close, set and share buttons to the activity's
 * single onViewClicked handler. The one-argument constructor uses the window's decor view as that
 * root. unbind reverses this work once: it clears the activity's fields and detaches the three
 * click listeners.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.SharePopView;
import com.velrerel.call.view.widget.SpecificThemeView;
import com.quatatec.ailaidian.R;

public class PreviewVideoThemeActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  public PreviewVideoThemeActivity activity;

  /**
   * The three clickable views are kept here, apart from the typed activity fields, so unbind can
   * still remove their listeners after it clears those fields.
   */
  public View closeView;
  public View setView;
  public View shareThemeView;

  @UiThread
  public PreviewVideoThemeActivity_ViewBinding(PreviewVideoThemeActivity activity) {
    // The content view must already be set, because any required id that is not found under the
    // decor view makes the lookups below throw.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PreviewVideoThemeActivity_ViewBinding(final PreviewVideoThemeActivity activity
    , View source) {
    this.activity = activity;

    activity.mSpecificThemeView = Utils.findRequiredViewAsType(source, R.id.identity_theme_view
      , "field 'mSpecificThemeView'", SpecificThemeView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast
    // to Button, so the same instance gets the listener.
    View view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    activity.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeView = view;
    // DebouncingOnClickListener passes one click through and ignores further clicks until it
    // re-enables on the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mSetBtn' and method 'onViewClicked'");
    activity.mSetBtn = Utils.castView(view, R.id.set_btn, "field 'mSetBtn'", Button.class);
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.mSetLock = Utils.findRequiredViewAsType(source, R.id.set_lock, "field 'mSetLock'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_theme_btn, "field 'mShareThemeBtn' and method 'onViewClicked'");
    activity.mShareThemeBtn = Utils.castView(view, R.id.share_theme_btn, "field 'mShareThemeBtn'", Button.class);
    shareThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.mSharePopView = Utils.findRequiredViewAsType(source, R.id.share_pop_view, "field 'mSharePopView'", SharePopView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewVideoThemeActivity activity = this.activity;
    // A second unbind fails here, before it would reach the listener views that the first call
    // already nulled.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mSpecificThemeView = null;
    activity.mCloseBtn = null;
    activity.mSetBtn = null;
    activity.mSetLock = null;
    activity.mShareThemeBtn = null;
    activity.mSharePopView = null;

    closeView.setOnClickListener(null);
    closeView = null;
    setView.setOnClickListener(null);
    setView = null;
    shareThemeView.setOnClickListener(null);
    shareThemeView = null;
  }
}
