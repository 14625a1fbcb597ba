/*
 * Binds CallSettingActivity's views: the constructor looks up the close button, the title text and
 * the recycler view under a root view, and fails if any is missing or of the wrong type. It also
 * routes close-button clicks through a debouncing listener to onViewClicked. The one-argument
 * constructor uses the window's decor view, so it works only after the content view is set. unbind
 * clears the fields and the click listener, and calling it a second time throws
 * IllegalStateException.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.DisableRecyclerView;
import com.quatatec.ailaidian.R;

public class CallSettingActivity_ViewBinding implements Unbinder {
  public CallSettingActivity target;

  public View viewBtnClose;

  @UiThread
  public CallSettingActivity_ViewBinding(CallSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallSettingActivity_ViewBinding(final CallSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    // Kept so that unbind can detach the click listener.
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mRecyclerView = null;

    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
