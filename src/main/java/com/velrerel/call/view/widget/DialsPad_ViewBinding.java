/*
 * ButterKnife binding for DialsPad: the constructor resolves the recycler, exit button and number
 * field from source into the target's fields and wires the exit button to onViewClicked, and
 * unbind reverses it.
 */
package com.velrerel.call.view.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class DialsPad_ViewBinding implements Unbinder {
    public DialsPad target;

    public View exitDialpadView;

    @UiThread
    public DialsPad_ViewBinding(DialsPad target) {
        // Uses the target itself as the view to search, which works because DialsPad inflates its
        // layout into itself.
        this(target, target);
    }

    @UiThread
    public DialsPad_ViewBinding(final DialsPad target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // findRequiredView throws if the id is absent, naming the field and method from this
        // description.
        view = Utils.findRequiredView(source, R.id.btn_exitdialpad, "field 'btnExitdialpad' and method 'onViewClicked'");
        target.btnExitdialpad = Utils.castView(view, R.id.btn_exitdialpad, "field 'btnExitdialpad'", ImageView.class);
        exitDialpadView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a burst of taps reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvDialpadNumber = Utils.findRequiredViewAsType(source, R.id.tv_dialpad_number, "field 'tvDialpadNumber'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialsPad target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.btnExitdialpad = null;
        target.tvDialpadNumber = null;

        exitDialpadView.setOnClickListener(null);
        exitDialpadView = null;
    }
}
