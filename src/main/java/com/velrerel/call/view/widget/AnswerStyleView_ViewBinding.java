/*
 * Binds AnswerStyleView's save button, top layout and recycler view from a source view, and sends
 * debounced clicks on the save button to onViewClicked. unbind nulls those fields, detaches the
 * click listener and may run only once.
 */
package com.velrerel.call.view.widget;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class AnswerStyleView_ViewBinding implements Unbinder {
  public AnswerStyleView target;

  public View saveBtnView;

  @UiThread
  public AnswerStyleView_ViewBinding(AnswerStyleView target) {
    // The view itself is used as the root that the ids are looked up under.
    this(target, target);
  }

  @UiThread
  public AnswerStyleView_ViewBinding(final AnswerStyleView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string goes into that error
    // message.
    view = Utils.findRequiredView(source, R.id.set_btn_save, "field 'mSaveBtn' and method 'onViewClicked'");
    target.mSaveBtn = Utils.castView(view, R.id.set_btn_save, "field 'mSaveBtn'", Button.class);
    // Kept so unbind can remove the click listener it sets here.
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerStyleView target = this.target;
    // A second unbind throws instead of failing later on the already nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSaveBtn = null;
    target.rlTop = null;
    target.mRecyclerView = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
