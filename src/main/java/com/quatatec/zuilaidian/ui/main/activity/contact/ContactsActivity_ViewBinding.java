/*
 * Connects ContactsActivity's view fields to views in its layout by id, and releases them again.
 * The one-argument constructor searches the window's decor view; the two-argument one searches any
 * given root and assigns each field. unbind sets the same fields back to null.
 */
package com.quatatec.zuilaidian.ui.main.activity.contact;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;
import com.quatatec.zuilaidian.widget.titlebar.TitleBar;

public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails here instead of
    // leaving the field null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contacts_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSureTv = Utils.findRequiredViewAsType(source, R.id.sure_tv, "field 'mSureTv'", TextView.class);
    target.mErrorLy = Utils.findRequiredViewAsType(source, R.id.error_ly, "field 'mErrorLy'", ViewGroup.class);
    target.mEmptyTopTv = Utils.findRequiredViewAsType(source, R.id.empty_top_tv, "field 'mEmptyTopTv'", TextView.class);
    target.mEmptyEndTv = Utils.findRequiredViewAsType(source, R.id.empty_end_tv, "field 'mEmptyEndTv'", TextView.class);
    target.imgShadow = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'imgShadow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsActivity target = this.target;
    // Clearing target before the fields makes a second unbind call throw rather than repeat
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleBar = null;
    target.mSureTv = null;
    target.mErrorLy = null;
    target.mEmptyTopTv = null;
    target.mEmptyEndTv = null;
    target.imgShadow = null;
  }
}
