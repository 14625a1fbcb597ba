/*
 * Binds LocalPicActivity's views from a root view. It looks up the close button, picture list and
 * loading view by id, stores them in the activity's fields, and routes debounced taps on the close
 * button to onViewClicked. unbind reverses this once, nulling those fields and removing the click
 * listener.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.R;

public class LocalPicActivity_ViewBinding implements Unbinder {
  public LocalPicActivity target;

  public View closeView;

  @UiThread
  public LocalPicActivity_ViewBinding(LocalPicActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPicActivity_ViewBinding(final LocalPicActivity target, View source) {
    this.target = target;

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
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPicActivity target = this.target;
    // A second unbind throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.rvPic = null;
    target.mLoadingView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
