/*
 * Binds VideoListActivity's three views by id. There are no click listeners, so unbind only has to
 * null the three fields and drop the target. The lookups throw if any id is missing or if a view
 * has the wrong type.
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

public class VideoListActivity_ViewBinding implements Unbinder {
  public VideoListActivity target;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target) {
    // Looks up views from the window's decor view, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
    this.target = target;

    target.mSharePopView = Utils.findRequiredViewAsType(source, R.id.share_pop_view, "field 'mSharePopView'", SharePopView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", VerticalViewPager.class);
    target.mSetCallView = Utils.findRequiredViewAsType(source, R.id.set_callshow_view, "field 'mSetCallView'", SetCallshowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing. Clearing the target first is what
    // makes the binder usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSharePopView = null;
    target.mViewPager = null;
    target.mSetCallView = null;
  }
}
