/*
 * Binds the SIM-card screen's close button, title text and list to the activity's fields, and
 * sends debounced close-button clicks to onViewClicked, which takes no argument here. unbind
 * clears the three fields and the listener, and throws if called a second time.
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

public class RedressSimCardActivity_ViewBinding implements Unbinder {
  public RedressSimCardActivity activity;

  /**
   * Kept so unbind can detach the close listener after it has cleared mCloseBtn.
   */
  public View closeView;

  @UiThread
  public RedressSimCardActivity_ViewBinding(RedressSimCardActivity activity) {
    // The decor view is used as the root, so the layout must already be set, or the required
    // lookups throw.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public RedressSimCardActivity_ViewBinding(final RedressSimCardActivity activity
    , View source) {
    this.activity = activity;

    View view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    activity.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked();
      }
    });
    activity.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedressSimCardActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mCloseBtn = null;
    activity.mTopBarTitle = null;
    activity.mRecyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
