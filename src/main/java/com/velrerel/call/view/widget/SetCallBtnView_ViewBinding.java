/*
 * Wires a SetCallBtnView to the views of the hierarchy passed as source. The constructor looks up
 * each required view by id, stores it in the target's fields, and gives the save button a
 * debounced click listener that calls target.onViewClicked(). unbind() undoes this once by nulling
 * the target's fields and removing the listener; a second call throws because target is already
 * null.
 */
package com.velrerel.call.view.widget;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.quatatec.ailaidian.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetCallBtnView_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), and that null is what marks the binding as cleared.
   */
  public SetCallBtnView target;

  /**
   * Kept here so unbind() can still remove the click listener after the target's
   * callShowSetConstacts field has been nulled.
   */
  public View saveButtonView;

  @UiThread
  public SetCallBtnView_ViewBinding(SetCallBtnView target) {
    // Searches inside the target itself, which works when the target is the view that holds these
    // children.
    this(target, target);
  }

  @UiThread
  public SetCallBtnView_ViewBinding(final SetCallBtnView target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // The raw View is fetched first so the same object can serve both the typed field and the
    // listener. findRequiredView throws if the id is missing, and castView throws if the view is
    // not a Button.
    view = Utils.findRequiredView(source, com.quatatec.ailaidian.R.id.set_btn_save, "field 'callShowSetConstacts' and method 'onViewClicked'");
    target.callShowSetConstacts = Utils.castView(view, com.quatatec.ailaidian.R.id.set_btn_save, "field 'callShowSetConstacts'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rvSetCallbtn = Utils.findRequiredViewAsType(source, com.quatatec.ailaidian.R.id.rv_set_callbtn, "field 'rvSetCallbtn'", RecyclerView.class);
    target.rlTipContain = Utils.findRequiredViewAsType(source, com.quatatec.ailaidian.R.id.rl_tip_contain, "field 'rlTipContain'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, com.quatatec.ailaidian.R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCallBtnView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.callShowSetConstacts = null;
    target.rvSetCallbtn = null;
    target.rlTipContain = null;
    target.loadingView = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
