/*
 * Binds the views of a MeFragment layout into its fields and wires six of them to the fragment's
 * onViewClicked. For each clickable view it looks the view up once, casts it into the fragment
 * field, keeps the raw view in this binding, and attaches a debouncing listener that passes the
 * clicked view on. unbind may run once: it sets the fragment fields to null, then uses the kept
 * views to detach their listeners.
 */
package com.velrerel.call.view.fragment;

import android.view.View;
import android.widget.Button;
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
import com.youth.banner.Banner;

public class MeFragment_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared first in unbind; a null value marks the binding as
     * already released.
     */
    public MeFragment target;

    /**
     * These six fields keep the clickable views themselves, apart from the typed fragment fields.
     * unbind sets the fragment fields to null before it removes the listeners, so it needs its own
     * references to do that.
     */
    public View ivSettingView;
    /**
     * This field shares its name with the fragment's own loginView field. The two fields are
     * distinct, and both point at the ll_login view.
     */
    public View loginView;
    public View ivUploadView;
    public View callShowClickView;
    public View gotoRepairtoolView;
    public View setBtnView;

    @UiThread
    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;

        target.mIvCallShade = Utils.findRequiredViewAsType(source, R.id.iv_call_shade, "field 'mIvCallShade'", ImageView.class);
        // Reused for each clickable view in turn. Using findRequiredView plus castView, instead of
        // one typed lookup, yields both the raw View to keep and the typed field.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
        target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        ivSettingView = view;
        // ButterKnife's debouncing listener ignores repeat clicks that come in quick succession,
        // so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener here forwards to the same method with the clicked view. The view
                // passed in is the only thing that tells the six sources apart.
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_login, "field 'loginView' and method 'onViewClicked'");
        target.loginView = Utils.castView(view, R.id.ll_login, "field 'loginView'", RelativeLayout.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_upload, "field 'ivUpload' and method 'onViewClicked'");
        target.ivUpload = Utils.castView(view, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
        ivUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Plain typed lookups: these views get no listener, so unbind needs no kept reference for
        // them.
        target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.userIconCircle = Utils.findRequiredViewAsType(source, R.id.user_icon_circle, "field 'userIconCircle'", ImageView.class);
        target.userNickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", TextView.class);
        target.tvCallShowTitle = Utils.findRequiredViewAsType(source, R.id.tv_call_show_title, "field 'tvCallShowTitle'", TextView.class);
        target.tvCallShowName = Utils.findRequiredViewAsType(source, R.id.tv_call_show_name, "field 'tvCallShowName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.call_show_view, "field 'callShowView' and method 'onViewClicked'");
        target.callShowView = Utils.castView(view, R.id.call_show_view, "field 'callShowView'", RelativeLayout.class);
        callShowClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.call_show_banner, "field 'mBanner'", Banner.class);
        view = Utils.findRequiredView(source, R.id.tv_goto_repairtool, "field 'tvGotoRepairtool' and method 'onViewClicked'");
        target.tvGotoRepairtool = Utils.castView(view, R.id.tv_goto_repairtool, "field 'tvGotoRepairtool'", TextView.class);
        gotoRepairtoolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Last clickable view. A missing set_btn id throws here, after the earlier five listeners
        // are already attached.
        view = Utils.findRequiredView(source, R.id.set_btn, "field 'mSetBtn' and method 'onViewClicked'");
        target.mSetBtn = Utils.castView(view, R.id.set_btn, "field 'mSetBtn'", Button.class);
        setBtnView = view;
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
        MeFragment target = this.target;
        // A second unbind fails here rather than with a NullPointerException further down.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvCallShade = null;
        target.ivSetting = null;
        target.loginView = null;
        target.ivUpload = null;
        target.rlTopbar = null;
        target.userIcon = null;
        target.userIconCircle = null;
        target.userNickname = null;
        target.tvCallShowTitle = null;
        target.tvCallShowName = null;
        target.callShowView = null;
        target.recyclerView = null;
        target.mBanner = null;
        target.tvGotoRepairtool = null;
        target.mSetBtn = null;

        // Detaching each listener removes the anonymous class, which captures the final target,
        // from the view. A view that outlives this binding then no longer keeps the fragment
        // reachable.
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        ivUploadView.setOnClickListener(null);
        ivUploadView = null;
        callShowClickView.setOnClickListener(null);
        callShowClickView = null;
        gotoRepairtoolView.setOnClickListener(null);
        gotoRepairtoolView = null;
        setBtnView.setOnClickListener(null);
        setBtnView = null;
    }
}
