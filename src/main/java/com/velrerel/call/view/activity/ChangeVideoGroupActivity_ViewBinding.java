/*
 * Connects ChangeVideoGroupActivity's bound fields and its onViewClicked handler to views in its
 * layout. The constructor looks up each view by id as a required view, and missing views are
 * reported with the field or method names in the message. Both buttons route clicks through a
 * DebouncingOnClickListener to onViewClicked. unbind clears the activity's view fields and the
 * button listeners. It may run only once, because a second call throws.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.R;

public class ChangeVideoGroupActivity_ViewBinding implements Unbinder {
  public ChangeVideoGroupActivity target;

  public View viewBtnClose;

  public View viewBtnIntroduce;

  @UiThread
  public ChangeVideoGroupActivity_ViewBinding(ChangeVideoGroupActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeVideoGroupActivity_ViewBinding(final ChangeVideoGroupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    // The view is kept here so that unbind can remove its click listener later.
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_introduce, "field 'mIntroduceBtn' and method 'onViewClicked'");
    target.mIntroduceBtn = Utils.castView(view, R.id.btn_introduce, "field 'mIntroduceBtn'", Button.class);
    viewBtnIntroduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
    target.mContainerll = Utils.findRequiredViewAsType(source, R.id.tip_container, "field 'mContainerll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeVideoGroupActivity target = this.target;
    // target is set to null just below, so a repeated unbind fails here rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mIntroduceBtn = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mTipContainView = null;
    target.mContainerll = null;

    // Removing the listeners drops their references to the activity held through target.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnIntroduce.setOnClickListener(null);
    viewBtnIntroduce = null;
  }
}
