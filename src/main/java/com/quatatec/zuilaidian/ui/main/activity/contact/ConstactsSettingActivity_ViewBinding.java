package com.quatatec.zuilaidian.ui.main.activity.contact;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;
import com.quatatec.zuilaidian.ui.main.widget.WrapRecyclerView;
import com.quatatec.zuilaidian.widget.titlebar.TitleBar;

public class ConstactsSettingActivity_ViewBinding implements Unbinder {
    private ConstactsSettingActivity target;

    private View viewSticky;

    @UiThread
    public ConstactsSettingActivity_ViewBinding(ConstactsSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConstactsSettingActivity_ViewBinding(final ConstactsSettingActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contacts_rv, "field 'mRecyclerView'", WrapRecyclerView.class);
        target.titBar = Utils.findRequiredViewAsType(source, R.id.titBar, "field 'titBar'", TitleBar.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.sticky, "field 'sticky' and method 'onViewClicked'");
        target.sticky = Utils.castView(view, R.id.sticky, "field 'sticky'", TextView.class);
        viewSticky = view;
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
        ConstactsSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.titBar = null;
        target.mErrorLayout = null;
        target.mErrorTv = null;
        target.sticky = null;

        viewSticky.setOnClickListener(null);
        viewSticky = null;
    }
}
