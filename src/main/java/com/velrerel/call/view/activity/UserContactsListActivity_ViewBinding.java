/*
 * Binds UserContactsListActivity's views by id, and undoes the binding when the screen goes away.
 * The constructor looks up each required view in the source view, casts it, and stores it in the
 * target's field. It wires the back, close and ensure buttons to target.onViewClicked through
 * debouncing listeners. unbind reverses all of this: it nulls the target's fields and detaches the
 * three listeners, using the view references this binder kept for that purpose. unbind may run
 * only once per binder.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.SideBar;
import com.quatatec.ailaidian.R;

public class UserContactsListActivity_ViewBinding implements Unbinder {
  public UserContactsListActivity target;

  /**
   * Kept so that unbind can detach the click listener after target.btnBack has already been set to
   * null. The same holds for the other two view fields.
   */
  public View viewBtnBack;

  public View viewBtnClose;

  public View viewBtnEnsure;

  @UiThread
  public UserContactsListActivity_ViewBinding(UserContactsListActivity target) {
    // Uses the window's decor view as the root for the lookups, so the content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserContactsListActivity_ViewBinding(final UserContactsListActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is not in the source tree. The description string becomes part of that
    // error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    // castView throws when the found view is not an ImageView. The same check applies to every
    // typed lookup below.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // The debouncing listener drops a repeated rapid click before forwarding it to onViewClicked.
    // All three buttons share that one handler, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvConstactsList = Utils.findRequiredViewAsType(source, R.id.rv_constacts_list, "field 'rvConstactsList'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", SideBar.class);
    view = Utils.findRequiredView(source, R.id.btn_ensure, "field 'btnEnsure' and method 'onViewClicked'");
    target.btnEnsure = Utils.castView(view, R.id.btn_ensure, "field 'btnEnsure'", Button.class);
    viewBtnEnsure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSidebarSelected = Utils.findRequiredViewAsType(source, R.id.tv_sidebar_selected, "field 'tvSidebarSelected'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.rlTipContain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'rlTipContain'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnIntroduce = Utils.findRequiredViewAsType(source, R.id.btn_introduce, "field 'btnIntroduce'", Button.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.tip_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserContactsListActivity target = this.target;
    // A second call fails fast here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later call to unbind hits the
    // check above.
    this.target = null;

    target.btnBack = null;
    target.btnClose = null;
    target.rvConstactsList = null;
    target.sideBar = null;
    target.btnEnsure = null;
    target.tvSidebarSelected = null;
    target.loadingView = null;
    target.rlTipContain = null;
    target.tvTitle = null;
    target.btnIntroduce = null;
    target.llContainer = null;

    // The listeners are removed so the views no longer hold the anonymous listeners, which capture
    // the target activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnEnsure.setOnClickListener(null);
    viewBtnEnsure = null;
  }
}
