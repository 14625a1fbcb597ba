/*
 * Generated ButterKnife binding for SpecificThemeView. It fills the target's web view, loading
 * view, video container, phone-info text and image views, and close button from the source
 * hierarchy. It throws an exception if any id is missing or has the wrong type. Only the close
 * button gets a listener, a debounced one that calls the target's no-argument onViewClicked().
 * unbind() nulls every field it set and removes that listener, and it throws if the binding was
 * already cleared.
 */
package com.velrerel.call.view.widget;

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

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.quatatec.ailaidian.R;

public class SpecificThemeView_ViewBinding implements Unbinder {
  public SpecificThemeView target;

  /**
   * Kept separately so unbind() can remove the close listener after target.mCloseBtn has been
   * nulled.
   */
  public View closeBtnView;

  @UiThread
  public SpecificThemeView_ViewBinding(SpecificThemeView target) {
    // Searches inside the target itself, which works when the target is the root that holds these
    // children.
    this(target, target);
  }

  @UiThread
  public SpecificThemeView_ViewBinding(final SpecificThemeView target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", BridgeWebView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.videoContentId = Utils.findRequiredViewAsType(source, R.id.video_content_id, "field 'videoContentId'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
    target.mContactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mContactName'", TextView.class);
    target.mCrankCall = Utils.findRequiredViewAsType(source, R.id.crank_call, "field 'mCrankCall'", TextView.class);
    target.mPhoneArea = Utils.findRequiredViewAsType(source, R.id.phone_area, "field 'mPhoneArea'", TextView.class);
    target.mIvSim = Utils.findRequiredViewAsType(source, R.id.iv_sim, "field 'mIvSim'", ImageView.class);
    // mLLPhoneInfo is filled from the content_view id, so renaming either the field or the id
    // needs the other kept in step.
    target.mLLPhoneInfo = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mLLPhoneInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecificThemeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() fail the check above.
    this.target = null;

    target.mWebView = null;
    target.mLoadingView = null;
    target.videoContentId = null;
    target.mCloseBtn = null;
    target.mPhoneNumber = null;
    target.mContactName = null;
    target.mCrankCall = null;
    target.mPhoneArea = null;
    target.mIvSim = null;
    target.mLLPhoneInfo = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
