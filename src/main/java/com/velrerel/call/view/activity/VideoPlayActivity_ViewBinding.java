/*
 * Binds VideoPlayActivity's share pop view, vertical view pager and call-show view by id. The ids
 * are the same ones VideoListActivity binds from that layout. unbind nulls the three fields and
 * releases the target.
 */
package com.velrerel.call.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.SetCallshowView;
import com.velrerel.call.view.widget.SharePopView;
import com.velrerel.call.view.widget.VerticalViewPager;
import com.quatatec.ailaidian.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  public VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // The lookup root is the decor view, so this constructor must run after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    target.mSharePopView = Utils.findRequiredViewAsType(source, R.id.share_pop_view, "field 'mSharePopView'", SharePopView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", VerticalViewPager.class);
    target.mSetCallView = Utils.findRequiredViewAsType(source, R.id.set_callshow_view, "field 'mSetCallView'", SetCallshowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // Guards against a double unbind. Because the target is nulled first, a repeated call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSharePopView = null;
    target.mViewPager = null;
    target.mSetCallView = null;
  }
}
