/*
 * Binds MarginalFlashActivity's close button, top bar and its title, recycler view, loading view
 * and tip container by id from a root view into the activity's fields. Taps on the close button
 * reach onViewClicked through a debouncing listener, which drops repeated taps in quick
 * succession. unbind clears every bound field and the listener, and throws if called twice.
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

public class MarginalFlashActivity_ViewBinding implements Unbinder {
  public MarginalFlashActivity target;

  public View closeView;

  @UiThread
  public MarginalFlashActivity_ViewBinding(MarginalFlashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarginalFlashActivity_ViewBinding(final MarginalFlashActivity target, View source) {
    this.target = target;

    // The close button is both cast into a field and kept in closeView, so unbind can still detach
    // its listener after the activity's field is nulled.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.rlTipContain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'rlTipContain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarginalFlashActivity target = this.target;
    // Throws on a second unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.topBar = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.rlTipContain = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
