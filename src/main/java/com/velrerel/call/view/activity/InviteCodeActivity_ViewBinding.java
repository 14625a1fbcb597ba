/*
 * Binds InviteCodeActivity's views by id and sends clicks on both the close and request buttons to
 * the single onViewClicked(View), which tells them apart by id. Both button views are kept in
 * their own fields so unbind can remove their listeners after the activity fields are cleared. A
 * binding may be unbound once; a repeat call throws.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  public InviteCodeActivity activity;

  public View closeBtnView;

  public View requireBtnView;

  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity activity) {
    // Searching from the window's decor view covers the whole content of the activity.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity activity, View source) {
    this.activity = activity;

    View view;
    // The description string is used in the error ButterKnife raises when this id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    activity.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeBtnView = view;
    // The clicked view is passed on as p0 so onViewClicked can switch on its id; debouncing drops
    // repeat clicks that arrive before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    activity.mCodeText = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeText'", EditText.class);
    // The same local view variable is reused for the second button; its own field keeps it for
    // unbind.
    view = Utils.findRequiredView(source, R.id.require_btn, "field 'mRequireBtn' and method 'onViewClicked'");
    activity.mRequireBtn = Utils.castView(view, R.id.require_btn, "field 'mRequireBtn'", Button.class);
    requireBtnView = view;
    // A quick double tap on the request button reaches onViewClicked once, so one tap sends one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeActivity activity = this.activity;
    // The first unbind sets activity to null, so a second call fails here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mCloseBtn = null;
    activity.mTopBarTitle = null;
    activity.mCodeText = null;
    activity.mRequireBtn = null;

    // Both listeners are removed, releasing their references to the activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    requireBtnView.setOnClickListener(null);
    requireBtnView = null;
  }
}
