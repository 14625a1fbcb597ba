/*
 * Connects PhoneLoginActivity's public view fields to layout views and routes its five clickable
 * views to the activity's onClick. The two-argument constructor performs all lookups against the
 * source view; the one-argument form searches the window's decor view, so it only finds views once
 * the content view is set. Each click listener is a DebouncingOnClickListener that forwards the
 * clicked view to target.onClick, and unbind undoes the fields and listeners and can run once.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.CountDownTextView;
import com.quatatec.ailaidian.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  public PhoneLoginActivity target;

  /**
   * These View fields keep the clickable views so unbind can detach their listeners; wxView and
   * qqView have no matching field on the activity.
   */
  public View loginPhoneView;

  public View quitView;

  public View countDownView;

  public View wxView;

  public View qqView;

  @UiThread
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and uses
    // the quoted text to name the field in the error.
    target.etPhoneLogin = Utils.findRequiredViewAsType(source, R.id.et_phone_login, "field 'etPhoneLogin'", EditText.class);
    target.etVerCodeLogin = Utils.findRequiredViewAsType(source, R.id.et_verCode_login, "field 'etVerCodeLogin'", EditText.class);
    // A view that is both a field and a click target is found once, cast into the field, kept
    // here, then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_login_phone, "field 'ivLoginPhone' and method 'onClick'");
    target.ivLoginPhone = Utils.castView(view, R.id.iv_login_phone, "field 'ivLoginPhone'", ImageView.class);
    loginPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quit, "field 'ivQuit' and method 'onClick'");
    target.ivQuit = Utils.castView(view, R.id.iv_quit, "field 'ivQuit'", ImageView.class);
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbProtocal = Utils.findRequiredViewAsType(source, R.id.cb_protocal, "field 'cbProtocal'", CheckBox.class);
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_verCode_countDown, "field 'tvCountDown' and method 'onClick'");
    target.tvCountDown = Utils.castView(view, R.id.tv_verCode_countDown, "field 'tvCountDown'", CountDownTextView.class);
    countDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvProtocal = Utils.findRequiredViewAsType(source, R.id.tv_protocal, "field 'tvProtocal'", TextView.class);
    // tv_wx and tv_qq are bound only for clicks; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.tv_wx, "method 'onClick'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second unbind fails here instead of touching the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneLogin = null;
    target.etVerCodeLogin = null;
    target.ivLoginPhone = null;
    target.ivQuit = null;
    target.cbProtocal = null;
    target.tvLoginTitle = null;
    target.tvCountDown = null;
    target.tvProtocal = null;

    // Clearing the listeners drops the anonymous listeners' references to the activity along with
    // the views.
    loginPhoneView.setOnClickListener(null);
    loginPhoneView = null;
    quitView.setOnClickListener(null);
    quitView = null;
    countDownView.setOnClickListener(null);
    countDownView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    qqView.setOnClickListener(null);
    qqView = null;
  }
}
