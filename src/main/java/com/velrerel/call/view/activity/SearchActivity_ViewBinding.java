/*
 * Connects a SearchActivity to the views in its layout. The constructor looks up each required
 * view by id under a root view and stores it in the activity's fields. It also routes clicks on
 * the close and clear buttons to the activity's onViewClicked. unbind reverses this by nulling the
 * activity fields and detaching the two listeners, and it may run only once per binding.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.SearchInitView;
import com.velrerel.call.view.widget.SearchResultView;
import com.quatatec.ailaidian.R;

public class SearchActivity_ViewBinding implements Unbinder {
    public SearchActivity target;

    /**
     * Kept so unbind can remove the listeners set on the close and clear buttons after the
     * activity fields have been nulled.
     */
    public View closeBtnView;
    public View clearBtnView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if no view with this id exists under source; the description
        // string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
        closeBtnView = view;
        // DebouncingOnClickListener lets one click through and ignores further clicks until it
        // re-enables itself on a later main-thread pass, so a quick double tap calls onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEdit'", EditText.class);
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", LinearLayout.class);
        target.mSearchInitView = Utils.findRequiredViewAsType(source, R.id.search_init_view, "field 'mSearchInitView'", SearchInitView.class);
        target.mSearchResultView = Utils.findRequiredViewAsType(source, R.id.search_result_view, "field 'mSearchResultView'", SearchResultView.class);
        view = Utils.findRequiredView(source, R.id.clear_btn, "field 'mClearBtn' and method 'onViewClicked'");
        target.mClearBtn = Utils.castView(view, R.id.clear_btn, "field 'mClearBtn'", ImageView.class);
        clearBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSuggestRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggest_recycler_view, "field 'mSuggestRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind call reaches this branch, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCloseBtn = null;
        target.mSearchEdit = null;
        target.mTopView = null;
        target.mSearchInitView = null;
        target.mSearchResultView = null;
        target.mClearBtn = null;
        target.mSuggestRecyclerView = null;

        // Removing the listeners stops the buttons from keeping the activity reachable through the
        // anonymous listener objects.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        clearBtnView.setOnClickListener(null);
        clearBtnView = null;
    }
}
