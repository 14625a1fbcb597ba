/*
 * Binds the views of a HomeVideoListFragment layout into the fragment's fields and releases them
 * again. The constructor looks up each view by id and assigns it. unbind clears those fields and
 * the stored target, and it may run only once per binding.
 */
package com.velrerel.call.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.DisableRecyclerView;
import com.quatatec.ailaidian.R;

public class HomeVideoListFragment_ViewBinding implements Unbinder {

    public HomeVideoListFragment target;

    @UiThread
    public HomeVideoListFragment_ViewBinding(HomeVideoListFragment target, View source) {
        this.target = target;

        // Throws if source has no view with this id, or if that view is not a DisableRecyclerView.
        // The quoted text names the field in that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
        target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeVideoListFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mRecyclerView = null;
        target.mTipContainView = null;
    }
}
