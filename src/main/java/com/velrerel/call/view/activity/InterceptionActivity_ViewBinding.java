/*
 * Binds InterceptionActivity's views by id, sends close-button clicks to onViewClicked, and clears
 * all of it again in unbind. The constructor fills the activity's public fields and keeps the
 * close button in btnCloseView so unbind can detach its listener. After unbind the activity fields
 * are null, and a second unbind throws.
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

public class InterceptionActivity_ViewBinding implements Unbinder {
  public InterceptionActivity activity;

  public View btnCloseView;

  @UiThread
  public InterceptionActivity_ViewBinding(InterceptionActivity activity) {
    // Searching from the window's decor view covers the whole content of the activity.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public InterceptionActivity_ViewBinding(InterceptionActivity activity, View source) {
    this.activity = activity;

    View view;
    // The description string names the field and method in the error ButterKnife raises when the
    // layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    activity.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the first has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked();
      }
    });
    activity.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    activity.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", ImageView.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterceptionActivity activity = this.activity;
    // activity is set to null on the first unbind, so a second call fails here instead of clearing
    // twice.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.btnClose = null;
    activity.tvTopBarTitle = null;
    activity.switchBtn = null;
    activity.recyclerView = null;

    // Detaching the listener drops its reference to the activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
