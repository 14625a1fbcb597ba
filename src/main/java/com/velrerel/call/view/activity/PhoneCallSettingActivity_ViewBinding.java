/*
 * Connects PhoneCallSettingActivity to its layout. It looks up the close button, the title and the
 * list by id, fills the activity's fields, and routes close-button clicks to onViewClicked. unbind
 * clears those fields and the listener and may be called only once.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class PhoneCallSettingActivity_ViewBinding implements Unbinder {
  public PhoneCallSettingActivity target;

  public View closeBtnView;

  @UiThread
  public PhoneCallSettingActivity_ViewBinding(PhoneCallSettingActivity target) {
    // Uses the decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneCallSettingActivity_ViewBinding(final PhoneCallSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeBtnView = view;
    // Taps in quick succession are filtered, so one tap closes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       target.onViewClicked();
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneCallSettingActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mRecyclerView = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
