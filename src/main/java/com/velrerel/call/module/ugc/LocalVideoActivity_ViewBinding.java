/*
 * Binds LocalVideoActivity's views by id and routes clicks on btn_close and audic_policy to
 * onViewClicked through debouncing listeners. The one-argument constructor searches from the
 * window's decor view. unbind reverses every binding: it clears the target's view fields and both
 * listeners, and it may succeed only once.
 */
package com.velrerel.call.module.ugc;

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

public class LocalVideoActivity_ViewBinding implements Unbinder {
    public LocalVideoActivity target;

    public View viewBtnClose;
    public View viewAudicPolicy;

    @UiThread
    public LocalVideoActivity_ViewBinding(LocalVideoActivity target) {
        // Uses the decor view as the search root, so the content layout must already be set or the
        // required-view lookups below will throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalVideoActivity_ViewBinding(final LocalVideoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing. The description string names the field
        // and the method so that the error points at what needed the view.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
        // The view is kept so that unbind can detach its listener later.
        viewBtnClose = view;
        // A debouncing listener suppresses repeated clicks in quick succession, so one fast double
        // tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType combines the lookup with a checked cast to the declared field
        // type.
        target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.audic_policy, "field 'mAudicPolicy' and method 'onViewClicked'");
        target.mAudicPolicy = Utils.castView(view, R.id.audic_policy, "field 'mAudicPolicy'", TextView.class);
        viewAudicPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoresultView = Utils.findRequiredViewAsType(source, R.id.ll_noresult, "field 'mNoresultView'", RelativeLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.btnIntroduce = Utils.findRequiredViewAsType(source, R.id.btn_introduce, "field 'btnIntroduce'", Button.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.tip_container, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalVideoActivity target = this.target;
        // A second call throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the guard above trips on any later call.
        this.target = null;

        target.mCloseBtn = null;
        target.mTopBarTitle = null;
        target.mAudicPolicy = null;
        target.mRecyclerView = null;
        target.mNoresultView = null;
        // After this, the activity's setLoadingState skips its work, because of its null check.
        target.mLoadingView = null;
        target.btnIntroduce = null;
        target.llContainer = null;

        // Detaching the listeners stops them from calling onViewClicked on an activity that has
        // been unbound.
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
        viewAudicPolicy.setOnClickListener(null);
        viewAudicPolicy = null;
    }
}
