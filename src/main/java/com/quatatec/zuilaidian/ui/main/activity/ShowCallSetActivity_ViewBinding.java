package com.quatatec.zuilaidian.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;
import com.quatatec.zuilaidian.ui.main.widget.SwitchButton;

public class ShowCallSetActivity_ViewBinding implements Unbinder {
    private ShowCallSetActivity target;

    private View viewShow;
    private View viewFlash;
    private View viewChangePage;
    private View viewBack;

    @UiThread
    public ShowCallSetActivity_ViewBinding(ShowCallSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowCallSetActivity_ViewBinding(final ShowCallSetActivity target, View source) {
        this.target = target;

        target.mLlShowOpen = Utils.findRequiredViewAsType(source, R.id.switchShow, "field 'mLlShowOpen'", SwitchButton.class);
        target.mLlFlashOpen = Utils.findRequiredViewAsType(source, R.id.switchFlash, "field 'mLlFlashOpen'", SwitchButton.class);
        target.mLlChangeCallPage = Utils.findRequiredViewAsType(source, R.id.switchChangePage, "field 'mLlChangeCallPage'", SwitchButton.class);
        View view = Utils.findRequiredView(source, R.id.backTV, "field 'mBackTv' and method 'onViewClicked'");
        target.mBackTv = Utils.castView(view, R.id.backTV, "field 'mBackTv'", TextView.class);
        viewBack = bindClick(view, target);
        viewShow = bindClick(Utils.findRequiredView(source, R.id.call_show_layout, "method 'onViewClicked'"), target);
        viewFlash = bindClick(Utils.findRequiredView(source, R.id.flash_layout, "method 'onViewClicked'"), target);
        viewChangePage = bindClick(Utils.findRequiredView(source, R.id.change_page_layout, "method 'onViewClicked'"), target);
    }

    private static View bindClick(View view, final ShowCallSetActivity target) {
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        return view;
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowCallSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlShowOpen = null;
        target.mLlFlashOpen = null;
        target.mLlChangeCallPage = null;
        target.mBackTv = null;

        viewShow.setOnClickListener(null);
        viewShow = null;
        viewFlash.setOnClickListener(null);
        viewFlash = null;
        viewChangePage.setOnClickListener(null);
        viewChangePage = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
