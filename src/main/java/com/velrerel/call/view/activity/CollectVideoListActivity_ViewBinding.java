/*
 * Binds CollectVideoListActivity's close button, title, recycler view, loading view, tip
 * container, bottom button row and its edit, select and delete texts to the activity's fields. The
 * constructor looks up every required view under a root view, casts it to the field's type, and
 * stores it in the target. It also attaches debounced click listeners to the four tappable views,
 * and each of them forwards to the single target.onViewClicked. unbind reverses all of this once.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class CollectVideoListActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; unbind sets it to null, and a second unbind uses that null to detect that
     * the bindings are already cleared.
     */
    public CollectVideoListActivity target;

    /**
     * The clickable views are kept here as well as in the activity's fields, so unbind can still
     * detach their listeners after the activity's fields are nulled.
     */
    public View viewCloseBtn;

    public View viewEdit;

    public View viewSelected;

    public View viewDelete;

    @UiThread
    public CollectVideoListActivity_ViewBinding(CollectVideoListActivity target) {
        // Uses the window's decor view as the lookup root, so every bound id must exist somewhere
        // in the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectVideoListActivity_ViewBinding(final CollectVideoListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted description names the field
        // and method in that error; castView then checks the view is a Button.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
        viewCloseBtn = view;
        // DebouncingOnClickListener drops rapid repeat taps before calling doClick, so one burst
        // of taps reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one call, for views that
        // only need a field and no listener.
        target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
        // The edit, select and delete texts all share onViewClicked, which must tell them apart by
        // the clicked view's id.
        view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mLikeEditTv' and method 'onViewClicked'");
        target.mLikeEditTv = Utils.castView(view, R.id.tv_edit, "field 'mLikeEditTv'", TextView.class);
        viewEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_selected, "field 'mLikeSelectTv' and method 'onViewClicked'");
        target.mLikeSelectTv = Utils.castView(view, R.id.tv_selected, "field 'mLikeSelectTv'", TextView.class);
        viewSelected = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mLikeDeleteTv' and method 'onViewClicked'");
        target.mLikeDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mLikeDeleteTv'", TextView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mBottomBtnLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_btn, "field 'mBottomBtnLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectVideoListActivity target = this.target;
        // Calling unbind twice fails here instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseBtn = null;
        target.mTopBarTitle = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mTipContainView = null;
        target.mLikeEditTv = null;
        target.mLikeSelectTv = null;
        target.mLikeDeleteTv = null;
        target.mBottomBtnLayout = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // anonymous classes that capture the activity.
        viewCloseBtn.setOnClickListener(null);
        viewCloseBtn = null;
        viewEdit.setOnClickListener(null);
        viewEdit = null;
        viewSelected.setOnClickListener(null);
        viewSelected = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
