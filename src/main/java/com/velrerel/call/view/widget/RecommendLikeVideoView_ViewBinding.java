/*
 * Binds RecommendLikeVideoView's four view fields from a source view and routes close-button
 * clicks to onViewClicked. Each lookup throws when its id is missing from the layout. unbind nulls
 * the fields, detaches the click listener, and throws if called a second time.
 */
package com.velrerel.call.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class RecommendLikeVideoView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public RecommendLikeVideoView target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    public View closeBtnView;

    @UiThread
    public RecommendLikeVideoView_ViewBinding(RecommendLikeVideoView target) {
        // Searches for views inside the target itself.
        this(target, target);
    }

    @UiThread
    public RecommendLikeVideoView_ViewBinding(final RecommendLikeVideoView target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The description names both the field and the method, so a missing close_btn produces an
        // error message that mentions both.
        view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
        closeBtnView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", RelativeLayout.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendLikeVideoView target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mCloseBtn = null;
        target.topView = null;
        target.mRecyclerView = null;

        // Clearing the listener drops the reference to target held by the anonymous listener.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
