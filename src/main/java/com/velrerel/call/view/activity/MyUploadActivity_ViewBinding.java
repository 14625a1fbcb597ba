/*
 * Looks up each of MyUploadActivity's bound ids under the given root view, assigns the matching
 * fields and wires click handlers, then releases them all again in unbind. Each clicked view
 * forwards to the activity's single onClick through a debouncing listener. The four clicked views
 * are kept in fields so unbind can detach their listeners. The one-argument constructor searches
 * the window's decor view, so the content layout must already be set.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.MyViewPager;
import com.quatatec.ailaidian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyUploadActivity_ViewBinding implements Unbinder {
  public MyUploadActivity target;

  public View upEditView;
  public View pubEditView;
  public View uploadView;
  public View closeView;

  @UiThread
  public MyUploadActivity_ViewBinding(MyUploadActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyUploadActivity_ViewBinding(final MyUploadActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception if the id is missing or has the wrong view type, and the
    // quoted text names the field in that message.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mUpEditTv' and method 'onClick'");
    target.mUpEditTv = Utils.castView(view, R.id.tv_edit, "field 'mUpEditTv'", TextView.class);
    upEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit2, "field 'mPubEditTv' and method 'onClick'");
    target.mPubEditTv = Utils.castView(view, R.id.tv_edit2, "field 'mPubEditTv'", TextView.class);
    pubEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'mtvUpload' and method 'onClick'");
    target.mtvUpload = Utils.castView(view, R.id.tv_upload, "field 'mtvUpload'", TextView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close button has no field on the activity, so only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeView = view;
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
    MyUploadActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.mUpEditTv = null;
    target.mPubEditTv = null;
    target.mtvUpload = null;

    upEditView.setOnClickListener(null);
    upEditView = null;
    pubEditView.setOnClickListener(null);
    pubEditView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
