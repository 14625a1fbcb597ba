/*
 * Wires the fragment's two @BindView fields to views found by id in the inflated layout, and sets
 * them back to null on unbind.
 */
package com.velrerel.call.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.DisableRecyclerView;
import com.quatatec.ailaidian.R;

public class ChannelViedoListFragment_ViewBinding implements Unbinder {
  public ChannelViedoListFragment fragment;

  @UiThread
  public ChannelViedoListFragment_ViewBinding(ChannelViedoListFragment fragment, View source) {
    this.fragment = fragment;
    // findRequiredViewAsType throws, naming the field in its message, if the id is missing or the
    // view has a different type.
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
    fragment.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelViedoListFragment fragment = this.fragment;
    // A binding can be unbound only once: a second call throws because the fragment reference has
    // already been cleared.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    // With the views set to null, the fragment's null checks in LoadMoreComplete and showErrorTip
    // skip view work once the view is gone.
    fragment.mRecyclerView = null;
    fragment.mTipContainView = null;
  }
}
