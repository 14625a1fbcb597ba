/*
 * Generated ButterKnife binding for SharePopView. The constructor looks up the close button and
 * the five share items by id, but stores only the close button in a target field. It attaches a
 * debounced listener to each of the six views that passes the clicked view to
 * target.onViewClicked(v). Every view it looks up is also kept here, so unbind() can remove all
 * six listeners; unbind() then marks the binding cleared and throws if called again.
 */
package com.velrerel.call.view.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class SharePopView_ViewBinding implements Unbinder {
  public SharePopView target;

  public View closeView;

  /**
   * The share items have no target field, so this reference is the only way unbind() can reach
   * their listeners.
   */
  public View wxShareView;

  public View pyqShareView;

  public View qqShareView;

  public View zoneShareView;

  public View douyinShareView;

  @UiThread
  public SharePopView_ViewBinding(SharePopView target) {
    this(target, target);
  }

  @UiThread
  public SharePopView_ViewBinding(final SharePopView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.iv_close, "field 'mCloseBtn'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description names only the method because no field is bound here. A missing id still
    // throws.
    view = Utils.findRequiredView(source, R.id.tv_wx_share, "method 'onViewClicked'");
    wxShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pyq_share, "method 'onViewClicked'");
    pyqShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq_share, "method 'onViewClicked'");
    qqShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zone_share, "method 'onViewClicked'");
    zoneShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_douyin_share, "method 'onViewClicked'");
    douyinShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mCloseBtn is the only target field. The other five views are released below by clearing
    // their listeners.
    target.mCloseBtn = null;

    closeView.setOnClickListener(null);
    closeView = null;
    wxShareView.setOnClickListener(null);
    wxShareView = null;
    pyqShareView.setOnClickListener(null);
    pyqShareView = null;
    qqShareView.setOnClickListener(null);
    qqShareView = null;
    zoneShareView.setOnClickListener(null);
    zoneShareView = null;
    douyinShareView.setOnClickListener(null);
    douyinShareView = null;
  }
}
