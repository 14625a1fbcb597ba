package com.velrerel.call.view.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class GoldResultDialog_ViewBinding implements Unbinder {
  public GoldResultDialog target;

  public View view;

  @UiThread
  public GoldResultDialog_ViewBinding(GoldResultDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldResultDialog_ViewBinding(final GoldResultDialog target, View source) {
    this.target = target;

    View view;
    target.tvGetFail = Utils.findRequiredViewAsType(source, R.id.tv_get_fail, "field 'tvGetFail'", TextView.class);
    target.tvGetSuccess = Utils.findRequiredViewAsType(source, R.id.tv_get_success, "field 'tvGetSuccess'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get, "field 'tvGet' and method 'onViewClicked'");
    target.tvGet = Utils.castView(view, R.id.tv_get, "field 'tvGet'", TextView.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGetFail = null;
    target.tvGetSuccess = null;
    target.tvGet = null;
    target.ivIcon = null;

    view.setOnClickListener(null);
    view = null;
  }
}
