/*
 * Connects a PersonalAvatarView's save button and recycler view from a source view hierarchy, and
 * detaches them again on unbind. The constructor looks up both views by id and fails if either is
 * missing. Debounced clicks on the save button go to the target's onViewClicked. unbind reverses
 * all of this and works only once.
 */
package com.velrerel.call.view.widget;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class PersonalAvatarView_ViewBinding implements Unbinder {
    public PersonalAvatarView target;
    public View saveBtnView;

    @UiThread
    public PersonalAvatarView_ViewBinding(PersonalAvatarView view) {
        // The avatar view is itself the root that is searched for its child views.
        this(view, view);
    }

    @UiThread
    public PersonalAvatarView_ViewBinding(final PersonalAvatarView target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.set_btn_save, "field 'mSaveBtn' and method 'onViewClicked'");
        target.mSaveBtn = Utils.castView(view, R.id.set_btn_save, "field 'mSaveBtn'", Button.class);
        // The button is kept here so unbind can still remove its click listener after the target's
        // fields are cleared.
        this.saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalAvatarView target = this.target;
        // target is set to null by the first unbind, so a second call fails here instead of
        // touching cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mSaveBtn = null;
        target.mRecyclerView = null;
        this.saveBtnView.setOnClickListener(null);
        this.saveBtnView = null;
    }
}
