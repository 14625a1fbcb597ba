/*
 * Wires ADCollectTestActivity's four annotated fields to their views and clears them again on
 * unbind. The one-argument constructor searches the window's decor view; the two-argument one
 * searches any given root.
 */
package com.pelvivel.jk.weather.ad.test.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class ADCollectTestActivity_ViewBinding implements Unbinder {
  private ADCollectTestActivity target;

  @UiThread
  public ADCollectTestActivity_ViewBinding(ADCollectTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ADCollectTestActivity_ViewBinding(ADCollectTestActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class; the
    // quoted string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
    target.refreshConfigureTv = Utils.findRequiredViewAsType(source, R.id.refresh_configure_tv, "field 'refreshConfigureTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ADCollectTestActivity target = this.target;
    // unbind may run once per instance; a second call throws because target was nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchEt = null;
    target.searchTv = null;
    target.refreshConfigureTv = null;
  }
}
