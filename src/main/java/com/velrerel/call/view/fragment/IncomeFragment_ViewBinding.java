/*
 * Copies six views of an IncomeFragment layout into the fragment's fields, among them a
 * BridgeWebView, a loading view and a close button, and later sets them to null. The constructor
 * runs on the UI thread and takes the inflated root as source. unbind reverses the binding and
 * rejects a second call.
 */
package com.velrerel.call.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.R;

public class IncomeFragment_ViewBinding implements Unbinder {

    public IncomeFragment target;

    @UiThread
    public IncomeFragment_ViewBinding(IncomeFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the named
        // class. A layout that lacks any of these six ids therefore fails at bind time rather than
        // later.
        target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mCloseBtn'", Button.class);
        target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", BridgeWebView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", RelativeLayout.class);
        target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the stored target before the fields makes the null check above fail on any
        // later call.
        this.target = null;
        target.mCloseBtn = null;
        target.mTopBarTitle = null;
        target.webView = null;
        target.mLoadingView = null;
        target.topView = null;
        target.mTipContainView = null;
    }
}
