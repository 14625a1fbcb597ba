/*
 * Binds WallPaperSettingActivity's views by id and connects the close, clear, desktop-switch and
 * screen-switch views to target.onViewClicked through debouncing listeners. The title and both
 * seek bars are bound as fields only. unbind nulls all seven target fields and then detaches the
 * four listeners through the view references kept here.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class WallPaperSettingActivity_ViewBinding implements Unbinder {
  public WallPaperSettingActivity target;

  /**
   * The binder holds its own reference to each clickable view so that unbind can still reach the
   * view after the matching target field is nulled.
   */
  public View viewBtnClose;

  public View viewBtnClearWallpaper;

  public View viewDesktopSwitch;

  public View viewScreenSwitch;

  @UiThread
  public WallPaperSettingActivity_ViewBinding(WallPaperSettingActivity target) {
    // Looks up views from the decor view, which requires the activity's content view to be set
    // beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallPaperSettingActivity_ViewBinding(final WallPaperSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the source tree. The following castView call throws when
    // the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    viewBtnClose = view;
    // All four listeners call the same onViewClicked, which chooses what to do from the clicked
    // view's id. Debouncing drops a rapid repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_wallpaper, "field 'mClearBtn' and method 'onViewClicked'");
    // mClearBtn is cast to TextView, matching its declared type in the activity.
    target.mClearBtn = Utils.castView(view, R.id.btn_clear_wallpaper, "field 'mClearBtn'", TextView.class);
    viewBtnClearWallpaper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.desktop_switch, "field 'mDeskTopSwitch' and method 'onViewClicked'");
    target.mDeskTopSwitch = Utils.castView(view, R.id.desktop_switch, "field 'mDeskTopSwitch'", ImageView.class);
    viewDesktopSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_switch, "field 'mScreenSwitch' and method 'onViewClicked'");
    target.mScreenSwitch = Utils.castView(view, R.id.screen_switch, "field 'mScreenSwitch'", ImageView.class);
    viewScreenSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSeekBarScreen = Utils.findRequiredViewAsType(source, R.id.seekbar_screen, "field 'mSeekBarScreen'", SeekBar.class);
    target.mSeekBarDeskTop = Utils.findRequiredViewAsType(source, R.id.seekbar_desktop, "field 'mSeekBarDeskTop'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallPaperSettingActivity target = this.target;
    // A repeated unbind throws here. Nulling the target first guarantees the binder is cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mClearBtn = null;
    target.mDeskTopSwitch = null;
    target.mScreenSwitch = null;
    target.mSeekBarScreen = null;
    target.mSeekBarDeskTop = null;

    // Removing the listeners lets the views drop the anonymous listeners that capture the
    // activity.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnClearWallpaper.setOnClickListener(null);
    viewBtnClearWallpaper = null;
    viewDesktopSwitch.setOnClickListener(null);
    viewDesktopSwitch = null;
    viewScreenSwitch.setOnClickListener(null);
    viewScreenSwitch = null;
  }
}
