/*
 * Binds MyFavoriteVideoActivity's view fields to views found by id. Taps on the no-network view
 * and the back button go to its onViewClicked through DebouncingOnClickListener. The constructor
 * does every lookup, failing on a missing required view, and keeps the two clickable views so that
 * unbind can detach their listeners. unbind clears the target's fields and those listeners, and
 * can succeed only once.
 */
package com.quatatec.zuilaidian.ui.main.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quatatec.ailaidian.R;

public class MyFavoriteVideoActivity_ViewBinding implements Unbinder {
    private MyFavoriteVideoActivity target;

    private View viewNoNetwork;
    private View viewBack;

    @UiThread
    public MyFavoriteVideoActivity_ViewBinding(MyFavoriteVideoActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyFavoriteVideoActivity_ViewBinding(final MyFavoriteVideoActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.view_root = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'view_root'", RelativeLayout.class);
        target.ll_no_favorite = Utils.findRequiredViewAsType(source, R.id.ll_no_favorite, "field 'll_no_favorite'", LinearLayout.class);
        // ll_no_network is both a field and a click source, so it is found as a plain View, cast,
        // and kept in viewNoNetwork; rl_back has a click handler but no field.
        view = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network' and method 'onViewClicked'");
        target.ll_no_network = Utils.castView(view, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
        viewNoNetwork = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
        viewBack = view;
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
        MyFavoriteVideoActivity target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.view_root = null;
        target.ll_no_favorite = null;
        target.ll_no_network = null;
        target.ll_title = null;

        // Detaching the listeners drops the anonymous listeners that refer to the activity.
        viewNoNetwork.setOnClickListener(null);
        viewNoNetwork = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
