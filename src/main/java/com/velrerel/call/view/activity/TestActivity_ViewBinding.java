/*
 * Binds TestActivity's AnswerBtnView and RecyclerView fields from its layout, using the window's
 * decor view when no root is given. Both lookups are required and fail at bind time if an id is
 * missing or has the wrong type. unbind clears the target and both fields and throws
 * IllegalStateException if called a second time.
 */
package com.velrerel.call.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.AnswerBtnView;
import com.quatatec.ailaidian.R;

public class TestActivity_ViewBinding implements Unbinder {
  public TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.answerBtnView = Utils.findRequiredViewAsType(source, R.id.answer_btn_view, "field 'answerBtnView'", AnswerBtnView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answerBtnView = null;
    target.recyclerView = null;
  }
}
