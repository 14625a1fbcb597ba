/*
 * Attaches four views from the activity's layout to its fields and detaches them again. The
 * one-argument constructor searches under the window's decor view, and the two-argument one
 * searches any given root. Each lookup throws if the id is missing or the view has another type.
 * unbind can run at most once per binding.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.CustomVideoView;
import com.velrerel.call.view.widget.PreviewCallPlayViewAB;
import com.velrerel.call.view.widget.SetCallshowView;
import com.quatatec.ailaidian.R;

public class GuidePlayVideoActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can clear the activity's fields; it is null once unbound.
     */
    public GuidePlayVideoActivity target;

    @UiThread
    public GuidePlayVideoActivity_ViewBinding(GuidePlayVideoActivity guidePlayVideoActivity) {
        // The activity's content view must already be set, or the decor view holds none of these
        // ids.
        this(guidePlayVideoActivity, guidePlayVideoActivity.getWindow().getDecorView());
    }

    @UiThread
    public GuidePlayVideoActivity_ViewBinding(GuidePlayVideoActivity guidePlayVideoActivity, View view) {
        this.target = guidePlayVideoActivity;
        guidePlayVideoActivity.mCustomVideoView = (CustomVideoView) Utils.findRequiredViewAsType(view, R.id.video_view, "field 'mCustomVideoView'", CustomVideoView.class);
        guidePlayVideoActivity.imgBg = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_bg_id, "field 'imgBg'", ImageView.class);
        guidePlayVideoActivity.mCallPlayView = (PreviewCallPlayViewAB) Utils.findRequiredViewAsType(view, R.id.call_play_view, "field 'mCallPlayView'", PreviewCallPlayViewAB.class);
        guidePlayVideoActivity.mSetCallView = (SetCallshowView) Utils.findRequiredViewAsType(view, R.id.set_callshow_view, "field 'mSetCallView'", SetCallshowView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuidePlayVideoActivity guidePlayVideoActivity = this.target;
        if (guidePlayVideoActivity == null) {
            // A second unbind finds target already null and throws, so each binding is cleared
            // once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this the activity keeps no references into the view tree.
        guidePlayVideoActivity.mCustomVideoView = null;
        guidePlayVideoActivity.imgBg = null;
        guidePlayVideoActivity.mCallPlayView = null;
        guidePlayVideoActivity.mSetCallView = null;
    }
}
