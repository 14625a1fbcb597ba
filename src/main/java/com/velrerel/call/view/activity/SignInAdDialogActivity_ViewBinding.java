/*
 * Binds the activity's views by id onto its public fields and wires the close button to
 * onViewClicked through a debouncing listener; unbind reverses both.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class SignInAdDialogActivity_ViewBinding implements Unbinder {
  public SignInAdDialogActivity target;

  public View btnCloseView;

  @UiThread
  public SignInAdDialogActivity_ViewBinding(SignInAdDialogActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInAdDialogActivity_ViewBinding(final SignInAdDialogActivity target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    // findRequiredView throws with this description if the id is absent; the view is kept in
    // btnCloseView so unbind can clear its listener.
    View view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    // The debouncing listener turns rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'text'", TextView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mLLContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLLContainer'", LinearLayout.class);
    target.mTvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'mTvReward'", TextView.class);
    target.mLLReward = Utils.findRequiredViewAsType(source, R.id.btn_reward_triple, "field 'mLLReward'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInAdDialogActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.btnClose = null;
    target.text = null;
    target.mFlContainer = null;
    target.mLLContainer = null;
    target.mTvReward = null;
    target.mLLReward = null;

    // Clearing the listener releases the anonymous listener's reference to target.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
