/*
 * Binds the icon, title and detail views of a PermissionMustFragment layout into the fields the
 * fragment marks with @BindView, and clears them again in unbind. The constructor takes the
 * inflated layout as source. unbind may be called only once.
 */
package com.velrerel.call.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class PermissionMustFragment_ViewBinding implements Unbinder {

    public PermissionMustFragment target;

    @UiThread
    public PermissionMustFragment_ViewBinding(PermissionMustFragment target, View source) {
        this.target = target;

        // Throws if any of the three ids is absent or of another type. setUIData relies on these
        // fields being non-null.
        target.mPermissionImg = Utils.findRequiredViewAsType(source, R.id.permission_img, "field 'mPermissionImg'", ImageView.class);
        target.mPermissionTitle = Utils.findRequiredViewAsType(source, R.id.permission_title, "field 'mPermissionTitle'", TextView.class);
        target.mPermissionDetail = Utils.findRequiredViewAsType(source, R.id.permission_detail, "field 'mPermissionDetail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionMustFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes a repeat unbind fail at the check above.
        this.target = null;
        target.mPermissionImg = null;
        target.mPermissionTitle = null;
        target.mPermissionDetail = null;
    }
}
