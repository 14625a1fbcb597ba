package com.pelvivel.jk.weather.ad.test.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  private View viewBack;
  private View viewRefresh;
  private View viewTestAll;
  private View viewChangeApi;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switchCompat, "field 'switchCompat'", SwitchCompat.class);
    viewBack = bindClick(Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'"), target);
    viewRefresh = bindClick(Utils.findRequiredView(source, R.id.ad_refresh_tv, "method 'onViewClicked'"), target);
    viewTestAll = bindClick(Utils.findRequiredView(source, R.id.ad_test_all_tv, "method 'onViewClicked'"), target);
    viewChangeApi = bindClick(Utils.findRequiredView(source, R.id.change_api_tv, "method 'onViewClicked'"), target);
  }

  private static View bindClick(View view, final DebugActivity target) {
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    return view;
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchCompat = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewTestAll.setOnClickListener(null);
    viewTestAll = null;
    viewChangeApi.setOnClickListener(null);
    viewChangeApi = null;
  }
}
