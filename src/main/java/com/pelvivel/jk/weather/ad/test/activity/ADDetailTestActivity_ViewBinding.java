/*
 * Assigns ADDetailTestActivity's three annotated views from a root view and nulls them on unbind;
 * the one-argument constructor uses the window's decor view as that root.
 */
package com.pelvivel.jk.weather.ad.test.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class ADDetailTestActivity_ViewBinding implements Unbinder {
  private ADDetailTestActivity target;

  @UiThread
  public ADDetailTestActivity_ViewBinding(ADDetailTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ADDetailTestActivity_ViewBinding(ADDetailTestActivity target, View source) {
    this.target = target;

    // A missing id or wrong view class makes the lookup throw, with the quoted field name in the
    // message.
    target.adContentFlt = Utils.findRequiredViewAsType(source, R.id.ad_content_flt, "field 'adContentFlt'", FrameLayout.class);
    target.adInfoTv = Utils.findRequiredViewAsType(source, R.id.ad_info_tv, "field 'adInfoTv'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ADDetailTestActivity target = this.target;
    // Guards against a second unbind: target is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContentFlt = null;
    target.adInfoTv = null;
    target.button = null;
  }
}
