/*
 * Connects a SettingActivity to its layout. Each required view found by id under the root is
 * stored in the activity's fields, and the close and logout buttons forward clicks to
 * onViewClicked through debouncing listeners. unbind nulls those fields, removes both listeners,
 * and throws if the binding was already cleared.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity target;

    /**
     * Button views kept so that unbind can detach their click listeners.
     */
    public View closeBtnView;
    public View logoutBtnView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Passes the decor view as the root, so setContentView must have run before this binding
        // is made.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id; the description names the field and handler in the
        // error.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        closeBtnView = view;
        // After one click, further clicks are dropped until the listener re-enables itself on the
        // main thread, so onViewClicked runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn' and method 'onViewClicked'");
        target.mLogoutBtn = Utils.castView(view, R.id.logout_btn, "field 'mLogoutBtn'", Button.class);
        logoutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind call hit the exception above.
        this.target = null;

        target.btnClose = null;
        target.recyclerView = null;
        target.tvTopBarTitle = null;
        target.mLogoutBtn = null;

        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        logoutBtnView.setOnClickListener(null);
        logoutBtnView = null;
    }
}
