/*
 * Binds the activity's views by id and wires the close button, then clears them again on unbind.
 * The constructor looks up each required view in source, by default the window's decor view, casts
 * it, and stores it in the activity's public fields. The close button gets a debouncing listener
 * that calls onViewClicked. unbind sets the activity reference and all fields to null and removes
 * the listener; calling it a second time throws because the reference is already null.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.R;

public class SpecificThemeActivity_ViewBinding implements Unbinder {
  public SpecificThemeActivity activity;

  /**
   * Kept so unbind can remove the click listener after the activity's fields are cleared.
   */
  public View closeView;

  @UiThread
  public SpecificThemeActivity_ViewBinding(SpecificThemeActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SpecificThemeActivity_ViewBinding(final SpecificThemeActivity activity, View source) {
    this.activity = activity;

    View view;
    // Fails with the given description if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    activity.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked();
      }
    });
    activity.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    activity.mTipContain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContain'", RelativeLayout.class);
    activity.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecificThemeActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mCloseBtn = null;
    activity.mTopBarTitle = null;
    activity.mRecyclerView = null;
    activity.mTipContain = null;
    activity.mLoadingView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
