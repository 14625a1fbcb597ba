/*
 * Binds TaskWebViewActivity's layout views into its fields and wires the close button to
 * onViewClicked. The one-argument constructor uses the window's decor view as the lookup root.
 * Each lookup is required, so a missing id or a wrong type fails at bind time with a message
 * naming the field. unbind can run only once: it nulls the target and every bound field, removes
 * the close listener, and throws IllegalStateException on a second call.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.R;

public class TaskWebViewActivity_ViewBinding implements Unbinder {
  public TaskWebViewActivity target;

  /**
   * Kept so unbind can remove the click listener from the close button.
   */
  public View closeBtnView;

  @UiThread
  public TaskWebViewActivity_ViewBinding(TaskWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskWebViewActivity_ViewBinding(final TaskWebViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeBtnView = view;
    // Butterknife's debouncing listener drops a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", BridgeWebView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", RelativeLayout.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.webView = null;
    target.mLoadingView = null;
    target.topView = null;
    target.mTipContainView = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
