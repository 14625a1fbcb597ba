/*
 * Binds the views of MarginalFlashSettingActivity's layout onto its public fields. Clicks on
 * btn_close, qq_switch and wechat_switch all go to the activity's onViewClicked, which receives
 * the clicked view. The constructors run on the UI thread once the layout is in place. unbind
 * undoes both halves: it clears the target's fields, detaches the three listeners, and may succeed
 * only once.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class MarginalFlashSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  public MarginalFlashSettingActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the target's fields
   * are already cleared.
   */
  public View btnCloseView;

  public View qqSwitchView;

  public View wechatSwitchView;

  @UiThread
  public MarginalFlashSettingActivity_ViewBinding(MarginalFlashSettingActivity target) {
    // The window's decor view is the search root, so every id is looked up in the whole window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarginalFlashSettingActivity_ViewBinding(final MarginalFlashSettingActivity target,
                                                  View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message names the quoted field and
    // method. A layout missing any of these ids therefore fails here, at bind time.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    // The debouncing listener filters rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.btnIntroduce = Utils.findRequiredViewAsType(source, R.id.btn_introduce, "field 'btnIntroduce'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.qq_switch, "field 'qqSwitch' and method 'onViewClicked'");
    target.qqSwitch = Utils.castView(view, R.id.qq_switch, "field 'qqSwitch'", ImageView.class);
    qqSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_switch, "field 'wechatSwitch' and method 'onViewClicked'");
    target.wechatSwitch = Utils.castView(view, R.id.wechat_switch, "field 'wechatSwitch'", ImageView.class);
    wechatSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerViewTimes = Utils.findRequiredViewAsType(source, R.id.recycler_view_times, "field 'recyclerViewTimes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarginalFlashSettingActivity target = this.target;
    // Because target is cleared on the first call, a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.btnIntroduce = null;
    target.tvTitle = null;
    target.switchBtn = null;
    target.qqSwitch = null;
    target.wechatSwitch = null;
    target.recyclerViewTimes = null;

    // Removing the listeners means the views stop holding anonymous listeners that reference the
    // activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    qqSwitchView.setOnClickListener(null);
    qqSwitchView = null;
    wechatSwitchView.setOnClickListener(null);
    wechatSwitchView = null;
  }
}
