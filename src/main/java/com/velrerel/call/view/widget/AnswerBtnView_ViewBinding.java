/*
 * ButterKnife binding for AnswerBtnView. The constructor looks up each annotated view in the
 * inflated layout, casts it to its field type, stores it in the target's field, and routes clicks
 * on both buttons to onViewClicked through a debouncing listener. unbind undoes this once: it
 * nulls every field and detaches the click listeners. The target field marks whether the bindings
 * are still live.
 */
package com.velrerel.call.view.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.quatatec.ailaidian.R;

public class AnswerBtnView_ViewBinding implements Unbinder {
  public AnswerBtnView target;

  /**
   * Kept so that unbind can remove the click listener from the same view instance it was set on.
   */
  public View viewBtnReject;

  public View viewBtnAccept;

  @UiThread
  public AnswerBtnView_ViewBinding(AnswerBtnView target) {
    // Uses the target view itself as the tree to search.
    this(target, target);
  }

  @UiThread
  public AnswerBtnView_ViewBinding(final AnswerBtnView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'mBtnReject' and method 'onViewClicked'");
    // castView throws if the found view is not a Button, so a layout change to that view's type
    // fails here rather than later.
    target.mBtnReject = Utils.castView(view, R.id.btn_reject, "field 'mBtnReject'", Button.class);
    viewBtnReject = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'mBtnAccept' and method 'onViewClicked'");
    target.mBtnAccept = Utils.castView(view, R.id.btn_accept, "field 'mBtnAccept'", LottieAnimationView.class);
    viewBtnAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views are only stored, not given listeners; findRequiredViewAsType combines
    // the lookup and the type check.
    target.mAnswerTypeCommon = Utils.findRequiredViewAsType(source, R.id.answer_type_common, "field 'mAnswerTypeCommon'", LinearLayout.class);
    target.mLeftRightAnimation = Utils.findRequiredViewAsType(source, R.id.left_right_animation, "field 'mLeftRightAnimation'", LottieAnimationView.class);
    target.mAnswerOpera = Utils.findRequiredViewAsType(source, R.id.answer_opera, "field 'mAnswerOpera'", LottieAnimationView.class);
    target.mSliderView = Utils.findRequiredViewAsType(source, R.id.slider_view, "field 'mSliderView'", CallSliderView.class);
    target.mAnswerTypeLeftright = Utils.findRequiredViewAsType(source, R.id.answer_type_leftright, "field 'mAnswerTypeLeftright'", RelativeLayout.class);
    target.mTopBottomAnimation = Utils.findRequiredViewAsType(source, R.id.top_bottom_animation, "field 'mTopBottomAnimation'", LottieAnimationView.class);
    target.mAnswerOperaVertical = Utils.findRequiredViewAsType(source, R.id.answer_opera_vertical, "field 'mAnswerOperaVertical'", LottieAnimationView.class);
    target.mSliderViewVertical = Utils.findRequiredViewAsType(source, R.id.slider_view_vertical, "field 'mSliderViewVertical'", CallSliderVerticalView.class);
    target.mAnswerTypeTopbottom = Utils.findRequiredViewAsType(source, R.id.answer_type_topbottom, "field 'mAnswerTypeTopbottom'", RelativeLayout.class);
    target.rejectBtnLeftright = Utils.findRequiredViewAsType(source, R.id.reject_btn_leftright, "field 'rejectBtnLeftright'", ImageView.class);
    target.acceptBtnLeftright = Utils.findRequiredViewAsType(source, R.id.accept_btn_leftright, "field 'acceptBtnLeftright'", ImageView.class);
    target.rejectBtnTopbottom = Utils.findRequiredViewAsType(source, R.id.reject_btn_topbottom, "field 'rejectBtnTopbottom'", ImageView.class);
    target.acceptBtnTopbottom = Utils.findRequiredViewAsType(source, R.id.accept_btn_topbottom, "field 'acceptBtnTopbottom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerBtnView target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnReject = null;
    target.mBtnAccept = null;
    target.mAnswerTypeCommon = null;
    target.mLeftRightAnimation = null;
    target.mAnswerOpera = null;
    target.mSliderView = null;
    target.mAnswerTypeLeftright = null;
    target.mTopBottomAnimation = null;
    target.mAnswerOperaVertical = null;
    target.mSliderViewVertical = null;
    target.mAnswerTypeTopbottom = null;
    target.rejectBtnLeftright = null;
    target.acceptBtnLeftright = null;
    target.rejectBtnTopbottom = null;
    target.acceptBtnTopbottom = null;

    // Removing the listeners drops the anonymous classes' references to the target view.
    viewBtnReject.setOnClickListener(null);
    viewBtnReject = null;
    viewBtnAccept.setOnClickListener(null);
    viewBtnAccept = null;
  }
}
