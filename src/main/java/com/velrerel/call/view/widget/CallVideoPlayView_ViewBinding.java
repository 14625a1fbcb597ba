/*
 * Binds a CallVideoPlayView's child views into its fields and sends clicks on the close, notice
 * and message buttons to its onViewClicked. The constructor looks up each view by id inside the
 * source view and attaches a debounced click listener to each of the three buttons. unbind then
 * nulls those target fields and removes the listeners. A binding can be released only once.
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

import com.quatatec.ailaidian.R;

public class CallVideoPlayView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is what marks the binding as already released.
   */
  public CallVideoPlayView target;

  /**
   * Kept so unbind can still reach the close button and remove its listener after the target's
   * field has been cleared.
   */
  public View viewCloseBtn;

  /**
   * Kept for the same reason as viewCloseBtn, for the notice button.
   */
  public View viewBtnNotice;

  /**
   * Kept for the same reason as viewCloseBtn, for the message button.
   */
  public View viewBtnMsg;

  @UiThread
  public CallVideoPlayView_ViewBinding(CallVideoPlayView target) {
    // Passes the target as its own source, so the target's layout must already be inflated when
    // this runs.
    this(target, target);
  }

  @UiThread
  public CallVideoPlayView_ViewBinding(CallVideoPlayView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.ivContactTx = Utils.findRequiredViewAsType(source, R.id.iv_contact_tx, "field 'ivContactTx'", ImageView.class);
    target.ivNamePhone = Utils.findRequiredViewAsType(source, R.id.iv_name_photo, "field 'ivNamePhone'", TextView.class);
    target.videoContentId = Utils.findRequiredViewAsType(source, R.id.video_content_id, "field 'videoContentId'", FrameLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
    target.mContactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mContactName'", TextView.class);
    target.mCrankCall = Utils.findRequiredViewAsType(source, R.id.crank_call, "field 'mCrankCall'", TextView.class);
    target.mPhoneArea = Utils.findRequiredViewAsType(source, R.id.phone_area, "field 'mPhoneArea'", TextView.class);
    // The button is first found as a plain View, so the listener is set on the same instance that
    // is then cast into the target field.
    viewCloseBtn = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(viewCloseBtn, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
    // All three buttons share the single onViewClicked handler, which receives the clicked view to
    // tell them apart; the debouncing listener suppresses repeat clicks while one is being
    // handled.
    viewCloseBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvSim = Utils.findRequiredViewAsType(source, R.id.iv_sim, "field 'mIvSim'", ImageView.class);
    target.mPersonalAvatar = Utils.findRequiredViewAsType(source, R.id.personal_avatar, "field 'mPersonalAvatar'", ImageView.class);
    target.mPersonalAvatarBg = Utils.findRequiredViewAsType(source, R.id.personal_avatar_bg, "field 'mPersonalAvatarBg'", ImageView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
    target.permissionTip = Utils.findRequiredViewAsType(source, R.id.permission_tip, "field 'permissionTip'", TextView.class);
    target.mAnswerBtnView = Utils.findRequiredViewAsType(source, R.id.answer_btn_view, "field 'mAnswerBtnView'", AnswerBtnView.class);
    viewBtnNotice = Utils.findRequiredView(source, R.id.btn_notice, "field 'mBtnNotice' and method 'onViewClicked'");
    target.mBtnNotice = Utils.castView(viewBtnNotice, R.id.btn_notice, "field 'mBtnNotice'", TextView.class);
    viewBtnNotice.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewBtnMsg = Utils.findRequiredView(source, R.id.btn_msg, "field 'mBtnMsg' and method 'onViewClicked'");
    target.mBtnMsg = Utils.castView(viewBtnMsg, R.id.btn_msg, "field 'mBtnMsg'", TextView.class);
    viewBtnMsg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallVideoPlayView target = this.target;
    // A second call lands here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before its fields are, so the check above also catches a repeated call.
    this.target = null;

    target.ivContactTx = null;
    target.ivNamePhone = null;
    target.videoContentId = null;
    target.ivPhoto = null;
    target.mPhoneNumber = null;
    target.mContactName = null;
    target.mCrankCall = null;
    target.mPhoneArea = null;
    target.mCloseBtn = null;
    target.mIvSim = null;
    target.mPersonalAvatar = null;
    target.mPersonalAvatarBg = null;
    target.mContentView = null;
    target.permissionTip = null;
    target.mAnswerBtnView = null;
    target.mBtnNotice = null;
    target.mBtnMsg = null;

    // Removing each listener drops the anonymous class, and with it the captured target, from the
    // button.
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewBtnNotice.setOnClickListener(null);
    viewBtnNotice = null;
    viewBtnMsg.setOnClickListener(null);
    viewBtnMsg = null;
  }
}
