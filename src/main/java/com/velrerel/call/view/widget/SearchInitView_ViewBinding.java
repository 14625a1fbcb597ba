/*
 * Binds SearchInitView's mSuggestTagRecycleView from a root view and throws if that id is missing;
 * unbind nulls the field and throws IllegalStateException when called a second time.
 */
package com.velrerel.call.view.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class SearchInitView_ViewBinding implements Unbinder {
    public SearchInitView target;

    @UiThread
    public SearchInitView_ViewBinding(SearchInitView target) {
        // Searches for the view inside the target itself.
        this(target, target);
    }

    @UiThread
    public SearchInitView_ViewBinding(SearchInitView target, View rootView) {
        this.target = target;

        target.mSuggestTagRecycleView = Utils.findRequiredViewAsType(rootView, R.id.suggest_tag_recyclerview, "field 'mSuggestTagRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchInitView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the field is nulled, so any repeat call is detected by the check above.
        this.target = null;

        target.mSuggestTagRecycleView = null;
    }
}
