/*
 * Attaches HomeFragment's indicator, pager, extend header, pull layout and search button from the
 * inflated view, and sends search button clicks to the fragment's onViewClicked. The constructor
 * fills the target's fields; unbind clears them, removes the click listener and drops the target,
 * and calling unbind twice throws IllegalStateException.
 */
package com.velrerel.call.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.ExtendHeaderView;
import com.velrerel.call.view.widget.MyViewPager;
import com.velrerel.call.view.widget.PullExtendLayout;
import com.quatatec.ailaidian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  public View searchBtnView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    target.extendHeader = Utils.findRequiredViewAsType(source, R.id.extend_header, "field 'extendHeader'", ExtendHeaderView.class);
    target.pullExtend = Utils.findRequiredViewAsType(source, R.id.pull_extend, "field 'pullExtend'", PullExtendLayout.class);
    // The view is fetched untyped first so the same reference can be kept in searchBtnView and
    // given the listener after the cast to ImageView.
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onViewClicked'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", ImageView.class);
    searchBtnView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.extendHeader = null;
    target.pullExtend = null;
    target.mSearchBtn = null;

    // Removing the listener stops the button from holding the listener object, which references
    // the fragment.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
