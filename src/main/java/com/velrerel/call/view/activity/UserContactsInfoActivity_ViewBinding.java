/*
 * Connects the views of a UserContactsInfoActivity layout to the activity's fields and sends
 * clicks on six of them to its onViewClicked method, under ButterKnife's Unbinder contract. The
 * constructor looks up each view under a root view, which defaults to the window decor view, casts
 * it to the field's type and stores it on the target. The six clickable views are also kept in
 * this object's own fields. unbind must come after construction and succeeds only once: it clears
 * the activity's fields, then detaches the listeners through those kept view references.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.AnswerBtnView;
import com.quatatec.ailaidian.R;

public class UserContactsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  public UserContactsInfoActivity target;

  /**
   * Clickable views are held here as well as on the target, so unbind can still reach them to
   * remove their listeners after the target's fields are cleared.
   */
  public View btnSetCallShowView;
  public View btnSetBellView;
  public View setCallShowView;
  public View btnBackView;
  public View topBgView;
  public View muteSwitchView;

  /**
   * Binds against the activity's window decor view, so the activity's content view must already be
   * set or the required lookups below fail.
   */
  @UiThread
  public UserContactsInfoActivity_ViewBinding(UserContactsInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root to search instead of the decor view. Every lookup is required, so a
   * missing id or a view of another class raises an error that carries the quoted description.
   */
  @UiThread
  public UserContactsInfoActivity_ViewBinding(final UserContactsInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCurrentCallShow = Utils.findRequiredViewAsType(source, R.id.tv_current_call_show, "field 'tvCurrentCallShow'", TextView.class);
    target.tvCurrentBell = Utils.findRequiredViewAsType(source, R.id.tv_current_bell, "field 'tvCurrentBell'", TextView.class);
    // Clickable views are found as a raw View first, so the same object can be cast into the typed
    // field, saved for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_set_call_show, "field 'btnSetCallShow' and method 'onViewClicked'");
    target.btnSetCallShow = Utils.castView(view, R.id.btn_set_call_show, "field 'btnSetCallShow'", Button.class);
    btnSetCallShowView = view;
    // The debouncing listener ignores rapid repeat clicks. All six listeners pass the clicked view
    // to the same onViewClicked, so that method has to tell the sources apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_bell, "field 'btnSetBell' and method 'onViewClicked'");
    target.btnSetBell = Utils.castView(view, R.id.btn_set_bell, "field 'btnSetBell'", Button.class);
    btnSetBellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvConstactsListInfo = Utils.findRequiredViewAsType(source, R.id.rv_constacts_list_info, "field 'rvConstactsListInfo'", RecyclerView.class);
    // set_call_show and btn_set_call_show are separate ids bound to separate Button fields, and
    // both are routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.set_call_show, "field 'setCallShow' and method 'onViewClicked'");
    target.setCallShow = Utils.castView(view, R.id.set_call_show, "field 'setCallShow'", Button.class);
    setCallShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.videoContentId = Utils.findRequiredViewAsType(source, R.id.video_content_id, "field 'videoContentId'", FrameLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // top_bg is a FrameLayout but still gets a click listener, so taps on that background area
    // also reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.top_bg, "field 'topBg' and method 'onViewClicked'");
    target.topBg = Utils.castView(view, R.id.top_bg, "field 'topBg'", FrameLayout.class);
    topBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mute_switch, "field 'muteSwitch' and method 'onViewClicked'");
    target.muteSwitch = Utils.castView(view, R.id.mute_switch, "field 'muteSwitch'", ImageView.class);
    muteSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast only succeeds if the layout declares an AnswerBtnView at answer_btn_view.
    target.mAnswerBtnView = Utils.findRequiredViewAsType(source, R.id.answer_btn_view, "field 'mAnswerBtnView'", AnswerBtnView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivHeadScroll = Utils.findRequiredViewAsType(source, R.id.iv_head_scroll, "field 'ivHeadScroll'", ImageView.class);
    target.personalAvatar = Utils.findRequiredViewAsType(source, R.id.personal_avatar, "field 'personalAvatar'", ImageView.class);
    target.personalAvatarBg = Utils.findRequiredViewAsType(source, R.id.personal_avatar_bg, "field 'personalAvatarBg'", ImageView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserContactsInfoActivity target = this.target;
    // A second call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that the guard above trips on any later call.
    this.target = null;

    target.tvName = null;
    target.tvCurrentCallShow = null;
    target.tvCurrentBell = null;
    target.btnSetCallShow = null;
    target.btnSetBell = null;
    target.rvConstactsListInfo = null;
    target.setCallShow = null;
    target.btnBack = null;
    target.ivHead = null;
    target.videoContentId = null;
    target.llContainer = null;
    target.topBg = null;
    target.scrollView = null;
    target.rlContainer = null;
    target.muteSwitch = null;
    target.mAnswerBtnView = null;
    target.rlVideo = null;
    target.ivPhoto = null;
    target.rlTop = null;
    target.contactName = null;
    target.phoneNumber = null;
    target.llBottom = null;
    target.ivHeadScroll = null;
    target.personalAvatar = null;
    target.personalAvatarBg = null;
    target.headView = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer keep it reachable.
    btnSetCallShowView.setOnClickListener(null);
    btnSetCallShowView = null;
    btnSetBellView.setOnClickListener(null);
    btnSetBellView = null;
    setCallShowView.setOnClickListener(null);
    setCallShowView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    topBgView.setOnClickListener(null);
    topBgView = null;
    muteSwitchView.setOnClickListener(null);
    muteSwitchView = null;
  }
}
