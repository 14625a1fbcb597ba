package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.quatatec.ailaidian.R;

public class AutoPermissionActivity_ViewBinding implements Unbinder {
  public AutoPermissionActivity target;

  public View viewCloseBtn;

  public View viewFixStatusBtn;

  @UiThread
  public AutoPermissionActivity_ViewBinding(AutoPermissionActivity target) {
    // Binds against the whole window, so every view must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoPermissionActivity_ViewBinding(final AutoPermissionActivity target, View source) {
    this.target = target;
    View view;
    // Throws if the view is missing; the description string names the field and method in the
    // error.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
    viewCloseBtn = view;
    // Clicks go through a debouncing listener, so a burst of taps reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFixAnim = Utils.findRequiredViewAsType(source, R.id.fix_anim, "field 'mFixAnim'", LottieAnimationView.class);
    target.mFixDetail = Utils.findRequiredViewAsType(source, R.id.fix_detail, "field 'mFixDetail'", TextView.class);
    target.mRecyelerView = Utils.findRequiredViewAsType(source, R.id.recyeler_view, "field 'mRecyelerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fix_status_btn, "field 'mFixStatusBtn' and method 'onViewClicked'");
    target.mFixStatusBtn = Utils.castView(view, R.id.fix_status_btn, "field 'mFixStatusBtn'", Button.class);
    viewFixStatusBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textRingtone = Utils.findRequiredViewAsType(source, R.id.text_ringtone, "field 'textRingtone'", LinearLayout.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    target.tvRingToneTip = Utils.findRequiredViewAsType(source, R.id.tv_ringtone_tip, "field 'tvRingToneTip'", TextView.class);
    target.mtvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mtvProgress'", TextView.class);
    target.rlTip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rlTip'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoPermissionActivity target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mFixAnim = null;
    target.mFixDetail = null;
    target.mRecyelerView = null;
    target.mFixStatusBtn = null;
    target.textRingtone = null;
    target.tvTip2 = null;
    target.tvRingToneTip = null;
    target.mtvProgress = null;
    target.rlTip = null;

    // Listeners are removed so the views stop referring to the activity after unbinding.
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewFixStatusBtn.setOnClickListener(null);
    viewFixStatusBtn = null;
  }
}
