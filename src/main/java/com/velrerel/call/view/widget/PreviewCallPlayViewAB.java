/*
 * Renders an interactive preview of the incoming-call screen and lets the user pick and save a
 * call button, an avatar frame and an answer style. The constructors inflate the layout, seed the
 * three keys from AppConfig and bind the views. setType then picks which controls show for a mode
 * code. Each panel is built on first open inside containerLayout, slides in while expandAnim lifts
 * the button row, and reports choices that update the keys, scores and preview at once. Saving
 * goes through the apply methods, which require login, check the lock state, and then either
 * persist or open a score dialog whose unlock request reapplies the setting.
 */
package com.velrerel.call.view.widget;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.CallBtnPreviewBean;
import com.velrerel.call.data.bean.ScoreBean;
import com.velrerel.call.data.event.EventUnlockTheme;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.CustomWebViewActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ResponseCallback;
import app.call.core.net.ApiClient;
import app.call.core.request.RequestManager;
import app.call.core.request.RequestParams;
import app.call.core.stats.event.EventTracker;
import app.call.core.util.AppSession;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.ViewUtils;
import app.call.core.util.BitmapLoader;
import app.call.core.util.CommonUtil;
import app.call.core.util.image.ImageLoader;
import app.call.core.util.DensityUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.ThemeHelper;
import app.call.core.ui.activity.LoginLauncher;
import app.callshow.common.view.component.dialog.GoldDeblockDialog;
import lib.shared.core.ui.view.dialog.NotEnoughGoldDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Acts as the single click listener for every control bound in bindViews and routes each id
 * through onClick. The outer CallShowListener only receives close, show and answer requests; panel
 * choices are handled inside this view.
 */
public class PreviewCallPlayViewAB extends RelativeLayout implements View.OnClickListener {
    /**
     * Context passed to the constructor and used for inflation, launching login, dialogs and image
     * loading. It is stored before initView runs.
     */
    public Context context;
    public ImageView closeBtn;
    public Button closeBtn2;
    public ImageView contactAvatar;
    public ImageView personalAvatar;
    public ImageView personalAvatarBg;
    public TextView contactName;
    public TextView phoneNumber;
    public TextView phoneArea;
    public RelativeLayout operationView;
    public Button callShowStatusBtn;
    public ImageView lockStatus;
    public ImageView lockWallpaper;
    public Button liveWallpaperBtn;
    public TextView agreeServiceText;
    public TextView agreeSecretText;
    /**
     * Receives close, show and answer requests. Every call site checks it for null, so a view with
     * no listener ignores those clicks.
     */
    public CallShowListener actionListener;
    public LinearLayout agreeView;
    public RelativeLayout callBtnLayout;
    public RelativeLayout containerLayout;
    public SetCallBtnView setCallBtnView;
    /**
     * Set true by the live-wallpaper button and false by the call-show button just before
     * onShowRequested, so the listener can read isLiveWallpaper to tell which one was pressed.
     */
    public boolean liveWallpaperFlag = false;
    public AnswerBtnView answerBtnView;
    public PersonalAvatarView personalAvatarView;
    public PersonalSettingView personalSettingView;
    public AnswerStyleView answerStyleView;
    public Button themeSetBtn;
    public TextView changeAnswerTypeBtn;
    public LinearLayout personalView;
    public Button personalButtonBtn;
    public Button personalAvatarBtn;
    /**
     * Slide animations for the panels. showAnim moves a panel up from one own height below its
     * place, hideAnim moves it down by the same distance, and both last 300 ms.
     */
    public Animation showAnim;
    public Animation hideAnim;
    /**
     * Keys for the answer style, avatar and call button. They are seeded from AppConfig in
     * initView and overwritten by panel picks while previewing. They are written back to AppConfig
     * only when an apply method succeeds.
     */
    public String phoneKey;
    public String avatarKey;
    public String callBtnKey;
    /**
     * Bitmaps decoded from the call-button and avatar files. Each load replaces them, and
     * onDetachedFromWindow recycles them.
     */
    public Bitmap ringOffBitmap;
    public Bitmap ringUpBitmap;
    public Bitmap personalBitmap;
    /**
     * Animate the bottom margin of callBtnLayout in dp: collapse goes from 230 to 30 when a panel
     * closes, expand goes from 30 to 230 when one opens.
     */
    public ValueAnimator collapseAnim;
    public ValueAnimator expandAnim;
    /**
     * Mode code last passed to setType. The hide methods and the contact display methods branch on
     * it.
     */
    public int currentType;
    // panel to reopen once the user has logged in
    public int pendingPanel = 0;
    /**
     * Values of pendingPanel. Each marks the panel whose save was interrupted by the login screen;
     * 0 means none.
     */
    private static final int PENDING_PHONE = 3;
    private static final int PENDING_BUTTON = 1;
    private static final int PENDING_AVATAR = 2;
    /**
     * Created on first need in showScoreDialog and reused afterwards. Its listener is replaced on
     * each show.
     */
    public GoldDeblockDialog scoreDialog;
    /**
     * Set true by applyButtonSetting after a button is saved; nothing in this class sets it back
     * to false.
     */
    public boolean callBtnChanged = false;
    /**
     * Unlock prices reported by the panels for the current avatar, answer style and call button.
     * showScoreDialog is given the one that matches the locked item.
     */
    public int headScore;
    public int phoneScore;
    public int buttonScore;

    /**
     * Returns answerStyleView, which stays null until showAnswerStylePanel first builds it. Both
     * branches of the conditional yield the field as it is.
     */
    public AnswerStyleView getAnswerTypeView() {
        return answerStyleView != null ? answerStyleView
                : null;
    }

    /**
     * Returns personalAvatarView, which is null until showPersonalAvatarPanel first builds it.
     */
    public PersonalAvatarView getmPersonalAvatarView() {
        return personalAvatarView != null ? personalAvatarView
                : null;
    }

    /**
     * Returns personalSettingView, which is null unless it has been assigned.
     */
    public PersonalSettingView getmPersonalSettingView() {
        return personalSettingView != null ? personalSettingView
                : null;
    }

    /**
     * Returns setCallBtnView, which is null until showSetCallPanel first builds it.
     */
    public SetCallBtnView getmSetCallView() {
        return setCallBtnView != null ? setCallBtnView
                : null;
    }

    /**
     * Callbacks to the host. onClose fires for either close button, onShowRequested for the
     * call-show and live-wallpaper buttons, and onAnswerRequested for the reject and accept ids.
     */
    public static interface CallShowListener {
        void onAnswerRequested();
        void onShowRequested();
        void onClose();
    }

    /**
     * Skips null and already recycled bitmaps, so calling it twice on the same bitmap, or on one
     * never loaded, does nothing.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Saves the previewed avatar, falling back to the stored id when avatarKey is empty; if both
     * are empty it does nothing. Without login it records PENDING_AVATAR and opens the login
     * screen. A locked key refreshes the session and offers an unlock priced at headScore.
     * Otherwise it stores the id, shows a success toast and submits a request tagged
     * set_personal_avatar.
     */
    private void applyAvatarSetting() {
        if (!TextUtils.isEmpty(avatarKey) || !TextUtils.isEmpty(AppConfig.getAvatarId())) {
            if (TextUtils.isEmpty(avatarKey)) {
                avatarKey = AppConfig.getAvatarId();
            }
            if (UserManager.getInstance().isLogin()) {
                if (AppConfig.isAvatarLocked(avatarKey)) {
                    AppSession.refresh();
                    showScoreDialog("head", avatarKey, headScore);
                } else {
                    AppConfig.saveAvatarId(avatarKey);
                    ToastUtil.showSuccessToast(BaseApp.getContext(), "设置成功");
                    Set<String> requestSet = new HashSet<>();
                    requestSet.add("set_personal_avatar");
                    RequestParams params = new RequestParams();
                    params.action = 1;
                    // The shared static counter is bumped first, so this submission carries a new
                    // number, and that same value is passed as its id.
                    RequestManager.sequence++;
                    params.tags = requestSet;
                    params.aliasAction = false;
                    RequestManager.getInstance().submit(context, RequestManager.sequence,
                            params);
                }
            } else {
                // Recorded so that resumePendingAction can reopen the avatar list with a reload
                // after login.
                pendingPanel = PENDING_AVATAR;
                LoginLauncher.start(context);
            }
        }
    }

    /**
     * Same flow as applyAvatarSetting, applied to the answer style. It uses phoneScore as the
     * unlock price and PENDING_PHONE when login is missing. A successful save only writes
     * AppConfig and shows a toast; no request is submitted.
     */
    private void applyPhoneSetting() {
        if (!TextUtils.isEmpty(phoneKey) || !TextUtils.isEmpty(AppConfig.getAnswerType())) {
            if (TextUtils.isEmpty(phoneKey)) {
                phoneKey = AppConfig.getAnswerType();
            }
            if (UserManager.getInstance().isLogin()) {
                if (AppConfig.isAnswerTypeLocked(phoneKey)) {
                    AppSession.refresh();
                    showScoreDialog("phone", phoneKey, phoneScore);
                } else {
                    AppConfig.saveAnswerType(phoneKey);
                    ToastUtil.showSuccessToast(BaseApp.getContext(), "设置成功");
                }
            } else {
                pendingPanel = PENDING_PHONE;
                LoginLauncher.start(context);
            }
        }
    }

    /**
     * Same flow for the call button, using buttonScore and PENDING_BUTTON. A successful save also
     * sets callBtnChanged and submits a request tagged set_call_btn.
     */
    private void applyButtonSetting() {
        if (!TextUtils.isEmpty(callBtnKey) || !TextUtils.isEmpty(AppConfig.getCallBtnId())) {
            if (TextUtils.isEmpty(callBtnKey)) {
                callBtnKey = AppConfig.getCallBtnId();
            }
            if (UserManager.getInstance().isLogin()) {
                if (AppConfig.isCallBtnLocked(callBtnKey)) {
                    AppSession.refresh();
                    showScoreDialog("button", callBtnKey, buttonScore);
                } else {
                    AppConfig.saveCallBtnId(callBtnKey);
                    ToastUtil.showSuccessToast(BaseApp.getContext(), "设置成功");
                    callBtnChanged = true;
                    Set<String> requestSet = new HashSet<>();
                    requestSet.add("set_call_btn");
                    RequestParams params = new RequestParams();
                    params.action = 1;
                    RequestManager.sequence++;
                    params.tags = requestSet;
                    params.aliasAction = false;
                    RequestManager.getInstance().submit(context, RequestManager.sequence,
                            params);
                }
            } else {
                pendingPanel = PENDING_BUTTON;
                LoginLauncher.start(context);
            }
        }
    }

    /**
     * The shown and hidden checks both require the panel to exist, so a panel that was never
     * created reports false from both.
     */
    public boolean isSetCallShown() {
        return setCallBtnView != null && setCallBtnView.getVisibility() == View.VISIBLE;
    }

    public boolean isPersonalAvatarShown() {
        return personalAvatarView != null && personalAvatarView.getVisibility() == View.VISIBLE;
    }

    public boolean isPersonalSettingShown() {
        return personalSettingView != null && personalSettingView.getVisibility() == View.VISIBLE;
    }

    public boolean isSetCallHidden() {
        return setCallBtnView != null && setCallBtnView.getVisibility() == View.GONE;
    }

    public boolean isPersonalAvatarHidden() {
        return personalAvatarView != null && personalAvatarView.getVisibility() == View.GONE;
    }

    public boolean isLiveWallpaper() {
        return liveWallpaperFlag;
    }

    public boolean isAnswerStyleShown() {
        return answerStyleView != null && answerStyleView.getVisibility() == View.VISIBLE;
    }

    // reopens the panel that asked for login before applying its setting
    public void resumePendingAction() {
        if (pendingPanel == PENDING_BUTTON) {
            if (setCallBtnView != null) {
                setCallBtnView.loadData(true);
            }
        } else if (pendingPanel == PENDING_AVATAR) {
            if (personalAvatarView != null) {
                personalAvatarView.loadAvatars(true);
            }
        } else if (pendingPanel == PENDING_PHONE) {
            if (answerStyleView != null) {
                answerStyleView.loadAvatars(true);
            }
        }
    }

    /**
     * Inflates with attach true, so the layout's views become children of this view. The keys are
     * read from AppConfig before bindViews because bindViews calls setPersonalAvatar, which reads
     * avatarKey, and loadRingBitmaps, which passes callBtnKey on.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_preview_callshow_ab, this,
                true);
        callBtnKey = AppConfig.getCallBtnId();
        avatarKey = AppConfig.getAvatarId();
        phoneKey = AppConfig.getAnswerType();
        bindViews();
    }

    /**
     * Shows the saved call button on the preview. It needs a stored id, READ_EXTERNAL_STORAGE
     * permission, and both files, such as CALL_BTN_DIR + id + "-ringup" and "-ringoff", on disk.
     * If any check fails, the answer buttons fall back to resetIcons.
     */
    private void loadRingBitmaps() {
        String btnKey = AppConfig.getCallBtnId();
        if (TextUtils.isEmpty(btnKey)
                || !PermissionUtil.hasPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            answerBtnView.resetIcons();
            return;
        }
        File ringUpFile = new File(Constants.CALL_BTN_DIR
                + AppConfig.getCallBtnId() + "-ringup");
        File ringOffFile = new File(Constants.CALL_BTN_DIR
                + AppConfig.getCallBtnId() + "-ringoff");
        // Both files must exist together, so a button with only one side on disk shows the reset
        // icons rather than a mixed pair.
        if (ringUpFile.exists() && ringOffFile.exists()) {
            ringOffBitmap = BitmapLoader
                    .loadBitmap(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId() + "-ringoff");
            ringUpBitmap = BitmapLoader
                    .loadBitmap(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId() + "-ringup");
            // The files are located by the stored id, while callBtnKey is what gets passed to the
            // view. The two agree until a panel pick changes callBtnKey.
            answerBtnView.applyRejectBitmap(ringOffBitmap, callBtnKey);
            answerBtnView.applyAcceptIcon(ringUpBitmap, callBtnKey);
        } else {
            answerBtnView.resetIcons();
        }
    }

    /**
     * Finds every child by id and attaches this view as click listener. It then loads the button
     * bitmaps, builds the animators and draws the avatar. The lookups must come first because
     * later steps use answerBtnView, and the animator listeners read callBtnLayout's layout
     * params.
     */
    public void bindViews() {
        // 绑定点击事件id
        closeBtn = (ImageView) ViewUtils.findView(this, R.id.close_btn);
        closeBtn2 = (Button) ViewUtils.findView(this, R.id.close_btn_2);
        contactAvatar = (ImageView) ViewUtils.findView(this, R.id.iv_contact_tx);
        personalAvatar = (ImageView) ViewUtils.findView(this, R.id.personal_avatar);
        personalAvatarBg = (ImageView) ViewUtils.findView(this, R.id.personal_avatar_bg);
        contactName = (TextView) ViewUtils.findView(this, R.id.contact_name);
        phoneNumber = (TextView) ViewUtils.findView(this, R.id.phone_number);
        phoneArea = (TextView) ViewUtils.findView(this, R.id.phone_area);
        operationView = (RelativeLayout) ViewUtils.findView(this, R.id.operation_view);
        callShowStatusBtn = (Button) ViewUtils.findView(this, R.id.call_show_status);
        lockStatus = (ImageView) ViewUtils.findView(this, R.id.call_show_status_lock);
        lockWallpaper = (ImageView) ViewUtils.findView(this, R.id.call_show_set_wallpaper_lock);
        liveWallpaperBtn = (Button) ViewUtils.findView(this, R.id.call_show_livewallpaper_btn);
        agreeView = (LinearLayout) ViewUtils.findView(this, R.id.agree_view);
        callBtnLayout = (RelativeLayout) ViewUtils.findView(this, R.id.ll_callbtn);
        containerLayout = (RelativeLayout) ViewUtils.findView(this, R.id.rl_container);
        themeSetBtn = (Button) ViewUtils.findView(this, R.id.theme_set_btn);
        answerBtnView = (AnswerBtnView) ViewUtils.findView(this, R.id.answer_btn_view);
        personalView = (LinearLayout) ViewUtils.findView(this, R.id.personal_view);
        personalButtonBtn = (Button) ViewUtils.findView(this, R.id.personal_button_btn);
        personalAvatarBtn = (Button) ViewUtils.findView(this, R.id.personal_avatar_btn);
        changeAnswerTypeBtn = (TextView) ViewUtils.findView(this, R.id.change_answer_type_btn);
        agreeServiceText = (TextView) ViewUtils.findView(this, R.id.agree_service);
        agreeSecretText = (TextView) ViewUtils.findView(this, R.id.agree_secret);

        // Html.fromHtml renders the two agreement labels underlined in a fixed colour. Tapping
        // them opens the matching web page in onClick.
        agreeServiceText.setText(Html.fromHtml("<u><font color='#80FFFFFF'>用户协议</font></u>"));
        agreeSecretText.setText(Html.fromHtml("<u><font color='#80FFFFFF'>隐私政策</font></u>"));

        // 设置点击事件
        closeBtn.setOnClickListener(this);
        callShowStatusBtn.setOnClickListener(this);
        agreeServiceText.setOnClickListener(this);
        agreeSecretText.setOnClickListener(this);
        closeBtn2.setOnClickListener(this);
        liveWallpaperBtn.setOnClickListener(this);
        personalButtonBtn.setOnClickListener(this);
        personalAvatarBtn.setOnClickListener(this);
        changeAnswerTypeBtn.setOnClickListener(this);
        themeSetBtn.setOnClickListener(this);

        // Runs after answerBtnView is bound, since it writes icons into that view.
        loadRingBitmaps();

        createAnimators();
        // 设置个人头像
        setPersonalAvatar("");
        // An empty path and url mean that only avatar files already on disk can supply the images
        // at this point.
        setPersonalAvatarBg("");
        answerBtnView.setScrollEnable(false);
    }

    /**
     * Builds the slide animations and the two margin animators. When phoneKey is answer_type_1,
     * both update listeners cap the margin at 60 dp. Expanding then climbs from 30 to 60 and holds
     * there, and collapsing holds at 60 until the value drops below it. For example, a frame value
     * of 150 becomes min(150, 60) = 60, which dipToPx converts to pixels.
     */
    private void createAnimators() {
        showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        showAnim.setDuration(300);
        hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        hideAnim.setDuration(300);
        collapseAnim = ValueAnimator.ofInt(230, 30);
        collapseAnim.setDuration(300);
        collapseAnim
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        // Other answer styles use the raw value, so the margin sweeps the full 30
                        // to 230 dp range.
                        Integer clampedValue = "answer_type_1"
                                .equals(phoneKey)
                                ? Math.min(value, 60)
                                : value;
                        RelativeLayout.LayoutParams params = (LayoutParams) callBtnLayout
                                .getLayoutParams();
                        params.bottomMargin = DensityUtil.dipToPx(getContext(), clampedValue);
                        // Setting the params back is what makes the changed margin take effect on
                        // the next layout pass.
                        callBtnLayout.setLayoutParams(params);
                    }
                });
        expandAnim = ValueAnimator.ofInt(30, 230);
        expandAnim.setDuration(300);
        expandAnim
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        Integer clampedValue = "answer_type_1"
                                .equals(phoneKey)
                                ? Math.min(value, 60)
                                : value;
                        RelativeLayout.LayoutParams params = (LayoutParams) callBtnLayout
                                .getLayoutParams();
                        params.bottomMargin = DensityUtil.dipToPx(getContext(), clampedValue);
                        callBtnLayout.setLayoutParams(params);
                    }
                });
    }

    /**
     * Cancels whichever margin animator is running, so no update listener keeps changing
     * callBtnLayout after the view leaves the window.
     */
    private void stopAnimators() {
        if (collapseAnim != null && collapseAnim.isRunning()) {
            collapseAnim.cancel();
        }
        if (collapseAnim != null && expandAnim.isRunning()) {
            expandAnim.cancel();
        }
    }

    /**
     * True while either margin animator runs. Show methods return early and hide methods skip the
     * panel slide, so a panel cannot be opened or closed halfway through a lift.
     */
    private boolean isAnimating() {
        return (collapseAnim != null && collapseAnim.isRunning())
                || (collapseAnim != null && expandAnim.isRunning());
    }

    /**
     * Fills the contact area from two flags. With both set, it shows the app name, a fixed number
     * and an area line. With hasRead but not hasReadPhone, a notice replaces the name and both
     * lines are hidden. Without hasRead, both lines are hidden and hasReadPhone picks one of two
     * notices.
     */
    public void showContactName(boolean hasRead, boolean hasReadPhone) {
        if (hasRead) {
            if (hasReadPhone) {
                contactName.setText(getResources().getString(com.quatatec.ailaidian.R.string.app_name));
                phoneNumber.setText("138-1234-5678");
                phoneArea.setText("北京 联通");
                phoneArea.setVisibility(VISIBLE);
                phoneNumber.setVisibility(VISIBLE);
            } else {
                contactName.setText("权限不足,无法显示联系人");
                phoneNumber.setText("无法显示联系人");
                phoneArea.setVisibility(GONE);
                phoneNumber.setVisibility(GONE);
            }
        } else {
            phoneArea.setVisibility(GONE);
            phoneNumber.setVisibility(GONE);
            if (hasReadPhone) {
                contactName.setText("权限不足,无法显示号码");
            } else {
                contactName.setText("权限不足,无法显示号码和联系人");
            }
        }
    }

    /**
     * Delegates with isAnswering true and canShowName false, so in mode 105 both lock icons end up
     * hidden.
     */
    public void showContactInfo() {
        showContactWithPermission(true, false);
    }

    /**
     * An overload that takes CallShowListener rather than View.OnClickListener. It only stores the
     * receiver for host callbacks and does not make this view itself clickable.
     */
    public void setOnClickListener(CallShowListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids with no case reach default and are ignored.
        switch (v.getId()) {
            case R.id.theme_set_btn:
                // Clears the stored theme name and posts EventUnlockTheme with "default" on the
                // default EventBus for any subscriber to handle.
                AppConfig.setThemeName("");
                ToastUtil.showSuccessToast(BaseApp.getContext(), "设置成功");
                EventBus.getDefault().post(new EventUnlockTheme("default"));
                break;
            case R.id.personal_button_btn:
                showSetCallPanel();
                break;
            case R.id.personal_avatar_btn:
                showPersonalAvatarPanel();
                break;
            case R.id.change_answer_type_btn:
                showAnswerStylePanel();
                break;
            case R.id.close_btn:
            case R.id.close_btn_2:
                if (actionListener != null) {
                    actionListener.onClose();
                }
                break;
            case R.id.call_show_status:
                if (actionListener != null) {
                    liveWallpaperFlag = false;
                    // The fast double-click check runs after the flag is set but before the
                    // callback. A rejected second tap therefore still leaves liveWallpaperFlag at
                    // its new value but sends no second request.
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    actionListener.onShowRequested();
                }
                break;
            case R.id.call_show_livewallpaper_btn:
                if (actionListener != null) {
                    liveWallpaperFlag = true;
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    actionListener.onShowRequested();
                }
                break;
            case R.id.agree_service:
                CustomWebViewActivity.startActivity(context,
                        "http://pages.example/cs_license.html", "用户协议");
                break;
            case R.id.agree_secret:
                CustomWebViewActivity.startActivity(context,
                        "http://pages.example/cs_privacy.html", "隐私政策");
                break;
            // The reject and accept ids both produce onAnswerRequested, so the listener cannot
            // tell them apart from this call.
            case R.id.btn_reject:
                if (actionListener != null) {
                    actionListener.onAnswerRequested();
                }
                break;
            case R.id.btn_accept:
                if (actionListener != null) {
                    actionListener.onAnswerRequested();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimators();
        recycleBitmap(ringOffBitmap);
        recycleBitmap(ringUpBitmap);
        recycleBitmap(personalBitmap);
    }

    /**
     * Slides the answer style panel out and collapses the button row unless a margin animation is
     * running. The other views are restored either way. changeAnswerTypeBtn reappears only in mode
     * 147.
     */
    public void hideAnswerStyle() {
        if (answerStyleView != null && !isAnimating()) {
            answerStyleView.startAnimation(hideAnim);
            answerStyleView.setVisibility(GONE);
            collapseAnim.start();
        }
        if (changeAnswerTypeBtn != null && 147 == currentType) {
            changeAnswerTypeBtn.setVisibility(VISIBLE);
        }
        contactAvatar.setVisibility(VISIBLE);
        personalAvatarBg.setVisibility(VISIBLE);
        if (personalView != null) {
            personalView.setVisibility(VISIBLE);
        }
    }

    /**
     * personalView comes back only in modes 131 and 133; in other modes it stays gone after a
     * panel was shown.
     */
    public void hideSetCall() {
        if (setCallBtnView != null && !isAnimating()) {
            setCallBtnView.startAnimation(hideAnim);
            setCallBtnView.setVisibility(GONE);
            collapseAnim.start();
        }

        if (personalView != null) {
            if (131 == currentType || 133 == currentType) {
                personalView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Same as hideSetCall, but for the avatar panel, including the 131/133 rule for personalView.
     */
    public void hidePersonalAvatar() {
        if (personalAvatarView != null && !isAnimating()) {
            personalAvatarView.startAnimation(hideAnim);
            personalAvatarView.setVisibility(GONE);
            collapseAnim.start();
        }
        if (personalView != null) {
            if (131 == currentType || 133 == currentType) {
                personalView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Closes the personal setting panel. Unlike hideSetCall, it restores the contact avatar, its
     * background and personalView in every mode.
     */
    public void hidePersonalSettings() {
        if (personalSettingView != null && !isAnimating()) {
            personalSettingView.startAnimation(hideAnim);
            personalSettingView.setVisibility(GONE);
            collapseAnim.start();
        }
        contactAvatar.setVisibility(VISIBLE);
        personalAvatarBg.setVisibility(VISIBLE);
        if (personalView != null) {
            personalView.setVisibility(VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the operation area's space in the layout, so the rest of the preview does
     * not shift.
     */
    public void hideOperation() {
        if (operationView != null) {
            operationView.setVisibility(INVISIBLE);
        }
    }

    public void hideAll() {
        hideOperation();
        setVisibility(GONE);
    }

    /**
     * Opens the avatar panel unless a margin animation is running. The first call builds the
     * panel, adds it to containerLayout and wires its listener; later calls only slide it back in.
     * expandAnim starts in both cases to lift the button row.
     */
    public void showPersonalAvatarPanel() {
        if (isAnimating()) {
            return;
        }
        if (personalView != null) {
            personalView.setVisibility(GONE);
        }
        if (personalAvatarView != null) {
            personalAvatarView.startAnimation(showAnim);
            personalAvatarView.setVisibility(VISIBLE);
        } else {
            // getContext here returns the context given to super, the same one stored in the
            // context field.
            personalAvatarView = new PersonalAvatarView(getContext());
            RelativeLayout.LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(12);
            containerLayout.addView(personalAvatarView, params);
            personalAvatarView.startAnimation(showAnim);
            // bindSettingListener does nothing while personalSettingView is null.
            bindSettingListener();
            personalAvatarView.setOnClickListener(new PersonalAvatarView.AvatarListener() {
                @Override
                public void onAvatarPicked(String stationId, String stationSdk, String jsonStr, int score) {
                    // The key and score are set before the draw calls because setPersonalAvatar
                    // and setPersonalAvatarBg both branch on avatarKey.
                    setAvatarKey(stationId);
                    setHeadScore(score);
                    setPersonalAvatar(stationSdk);
                    setPersonalAvatarBg(jsonStr);
                }

                @Override
                public void onDismiss() {
                    // Saves and tracks only while the panel is still visible, so a dismiss after
                    // the panel was already hidden applies nothing.
                    if (isPersonalAvatarShown()) {
                        EventTracker.trackEvent("setFrame", "", "", "", "", avatarKey);
                        applyAvatarSetting();
                    }
                }

                @Override
                public void onListReset() {
                    // A list reset applies without the visibility check or the tracking event.
                    applyAvatarSetting();
                }
            });
        }
        expandAnim.start();
    }

    /**
     * Opens the call-button panel using the same build-once, slide-in and expand pattern as the
     * avatar panel.
     */
    public void showSetCallPanel() {
        if (isAnimating()) {
            return;
        }
        if (personalView != null) {
            personalView.setVisibility(GONE);
        }
        if (setCallBtnView != null) {
            setCallBtnView.startAnimation(showAnim);
            setCallBtnView.setVisibility(VISIBLE);
        } else {
            setCallBtnView = new SetCallBtnView(getContext());
            RelativeLayout.LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(12);
            containerLayout.addView(setCallBtnView, params);
            setCallBtnView.startAnimation(showAnim);
            setCallBtnView.setOnClickListener(new SetCallBtnView.CallBtnSelectListener() {
                @Override
                public void onItemSelected(CallBtnPreviewBean bean) {
                    // Previews a picked button. Each side uses the file at CALL_BTN_DIR + id +
                    // "-ringoff" or "-ringup" when present, and otherwise the bean's URL, so one
                    // side can come from disk and the other from the network. Nothing is saved
                    // until onAddClicked or onDataLoaded.
                    setCallBtnKey(bean.getId());
                    setButtonScore(bean.getScore());
                    String ringOffPath = Constants.CALL_BTN_DIR
                            + callBtnKey + "-ringoff";
                    String ringUpPath = Constants.CALL_BTN_DIR
                            + callBtnKey + "-ringup";
                    File ringOffFile = new File(ringOffPath);
                    File ringUpFile = new File(ringUpPath);
                    if (ringOffFile.exists()) {
                        ringOffBitmap = BitmapLoader.loadBitmap(ringOffPath);
                        answerBtnView.applyRejectBitmap(ringOffBitmap, callBtnKey);
                    } else {
                        answerBtnView.applyRejectImage(bean.getOffUrl(), callBtnKey);
                    }
                    if (ringUpFile.exists()) {
                        ringUpBitmap = BitmapLoader.loadBitmap(ringUpPath);
                        answerBtnView.applyAcceptBitmap("image_0", ringUpBitmap, callBtnKey);
                    } else {
                        answerBtnView.applyAcceptImage(bean.getUpUrl(), callBtnKey);
                    }
                }

                @Override
                public void onAddClicked() {
                    if (isSetCallShown()) {
                        EventTracker.trackEvent("setSkin", "", "", "", "", callBtnKey);
                        applyButtonSetting();
                    }
                }

                @Override
                public void onDataLoaded() {
                    // Applies without the visibility check; if callBtnKey and the stored id are
                    // both empty, nothing happens.
                    applyButtonSetting();
                }
            });
        }
        expandAnim.start();
    }

    /**
     * Opens the answer style panel with the same build-once, slide-in and expand pattern.
     */
    public void showAnswerStylePanel() {
        if (isAnimating()) {
            return;
        }
        if (personalView != null) {
            personalView.setVisibility(GONE);
        }
        if (answerStyleView != null) {
            answerStyleView.startAnimation(showAnim);
            answerStyleView.setVisibility(VISIBLE);
        } else {
            answerStyleView = new AnswerStyleView(getContext());
            RelativeLayout.LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(12);
            containerLayout.addView(answerStyleView, params);
            answerStyleView.startAnimation(showAnim);
            answerStyleView.setOnClickListener(new AnswerStyleView.AnswerStyleListener() {
                @Override
                public void onSelect(String answerType, int score) {
                    setPhoneKey(answerType);
                    setPhoneScore(score);
                    refreshAnswerBtn();
                    // Sets the margin straight away to the value expandAnim ends at for this
                    // style: 60 dp for answer_type_1, 230 dp otherwise. Switching style while the
                    // panel is open therefore does not wait for an animation.
                    Integer value = "answer_type_1"
                            .equals(phoneKey)
                            ? 60
                            : 230;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callBtnLayout
                            .getLayoutParams();
                    params.bottomMargin = DensityUtil.dipToPx(getContext(), value);
                    callBtnLayout.setLayoutParams(params);
                }

                @Override
                public void onSaveClick() {
                    // Only a visible panel saves, matching the avatar panel's dismiss rule.
                    if (isAnswerStyleShown()) {
                        applyPhoneSetting();
                    }
                }

                @Override
                public void onClear() {
                    applyPhoneSetting();
                }
            });
        }
        expandAnim.start();
    }

    /**
     * Draws the small avatar from avatarKey. hide_avatar hides both it and the contact avatar, and
     * default_avatar shows only the contact avatar. Any other key prefers the file AVATAR_DIR +
     * key + "_icon" and otherwise loads path. With no file and an empty path, the image view is
     * shown but left unchanged.
     */
    private void setPersonalAvatar(String path) {
        if ("hide_avatar".equals(avatarKey)) {
            contactAvatar.setVisibility(GONE);
            personalAvatar.setVisibility(GONE);
        } else {
            contactAvatar.setVisibility(VISIBLE);
            if ("default_avatar".equals(avatarKey)) {
                personalAvatar.setVisibility(GONE);
            } else {
                personalAvatar.setVisibility(VISIBLE);
                if (FileUtils.isFileExists(Constants.AVATAR_DIR
                        + avatarKey + "_icon")) {
                    personalBitmap = BitmapLoader.loadBitmap(Constants.AVATAR_DIR
                            + avatarKey + "_icon");
                    personalAvatar.setBackground(new BitmapDrawable(getResources(),
                            personalBitmap));
                } else if (!TextUtils.isEmpty(path)) {
                    ImageLoader.loadImage(context, path, personalAvatar);
                }
            }
        }
    }

    /**
     * Draws the avatar background with the same three cases, using the "_head" file or the url.
     * When a custom background is drawn, the contact avatar is hidden; with no file and an empty
     * url, it stays visible.
     */
    private void setPersonalAvatarBg(String url) {
        if ("hide_avatar".equals(avatarKey)) {
            contactAvatar.setVisibility(GONE);
            personalAvatarBg.setVisibility(GONE);
        } else {
            contactAvatar.setVisibility(VISIBLE);
            if ("default_avatar".equals(avatarKey)) {
                personalAvatarBg.setVisibility(GONE);
            } else {
                personalAvatarBg.setVisibility(VISIBLE);
                if (FileUtils.isFileExists(Constants.AVATAR_DIR
                        + avatarKey + "_head")) {
                    contactAvatar.setVisibility(GONE);
                    personalBitmap = BitmapLoader.loadBitmap(Constants.AVATAR_DIR
                            + avatarKey + "_head");
                    personalAvatarBg.setBackground(new BitmapDrawable(
                            getResources(), personalBitmap));
                } else if (!TextUtils.isEmpty(url)) {
                    contactAvatar.setVisibility(GONE);
                    ImageLoader.loadImage(context, url, personalAvatarBg);
                }
            }
        }
    }

    private void setCallBtnKey(String key) {
        this.callBtnKey = key;
    }

    private void setAvatarKey(String key) {
        this.avatarKey = key;
    }

    private void setPhoneKey(String key) {
        this.phoneKey = key;
    }

    private String getCallBtnKey() {
        return callBtnKey;
    }

    private String getPhoneKey() {
        return phoneKey;
    }

    /**
     * Passes the current phoneKey to answerBtnView with false, then redraws its icons. It runs
     * after every style change and at the end of setType.
     */
    private void refreshAnswerBtn() {
        answerBtnView.setAnswerType(getPhoneKey(), false);
        answerBtnView.refreshIcons();
    }

    private void setPhoneScore(int score) {
        this.phoneScore = score;
    }

    private void setButtonScore(int buttonScore2) {
        this.buttonScore = buttonScore2;
    }

    private void setHeadScore(int score) {
        this.headScore = score;
    }

    // ==================== forwarding accessors for anonymous classes ====================
    private Context getContext2() { return context; }
    /**
     * Plain accessors used from the anonymous callbacks below. Each returns its field as it is,
     * which is null for a panel never opened.
     */
    private SetCallBtnView getSetCallBtnView() { return setCallBtnView; }
    private PersonalAvatarView getPersonalAvatarView() { return personalAvatarView; }
    private AnswerStyleView getAnswerStyleView() { return answerStyleView; }

    /**
     * Attaches a group listener to personalSettingView when it exists; its callbacks combine the
     * three panels' behaviour in one view. onNameChanged matches three fixed title strings to the
     * button, avatar and answer style apply methods.
     */
    private void bindSettingListener() {
        if (personalSettingView != null) {
            personalSettingView.setOnGroupListener(new PersonalSettingView.OnGroupListener() {
                @Override
                public void onSettingsChanged(String stationId, String stationSdk,
                                              String spaceJson, int score) {
                    setAvatarKey(stationId);
                    setHeadScore(score);
                    setPersonalAvatar(stationSdk);
                    setPersonalAvatarBg(spaceJson);
                }

                @Override
                public void onNameChanged(String title) {
                    if (TextUtils.equals(title, "个性按钮")) {
                        applyButtonSetting();
                    } else if (TextUtils.equals(title, "个性头像")) {
                        applyAvatarSetting();
                    } else if (TextUtils.equals(title, "接听方式")) {
                        applyPhoneSetting();
                    }
                }

                @Override
                public void onItemChanged(String answerType, int score) {
                    // Uses the same immediate margin rule as the answer style panel: 60 dp for
                    // answer_type_1, 230 dp otherwise.
                    setPhoneKey(answerType);
                    setPhoneScore(score);
                    refreshAnswerBtn();
                    Integer value = "answer_type_1"
                            .equals(phoneKey)
                            ? 60
                            : 230;
                    RelativeLayout.LayoutParams params = (LayoutParams) callBtnLayout
                            .getLayoutParams();
                    params.bottomMargin = DensityUtil.dipToPx(getContext(), value);
                    callBtnLayout.setLayoutParams(params);
                }

                @Override
                public void onSave(int position) {
                    // Position 0 saves the button, 1 the avatar and 2 the answer style; any other
                    // position only closes the panel.
                    if (position == 0) {
                        applyButtonSetting();
                    } else if (position == 1) {
                        applyAvatarSetting();
                    } else if (position == 2) {
                        applyPhoneSetting();
                    }
                    // The panel is hidden after the apply call, even when apply opened the login
                    // screen or the score dialog.
                    if (isPersonalSettingShown()) {
                        hidePersonalSettings();
                    }
                }

                @Override
                public void onCallBtnPreviewChanged(CallBtnPreviewBean bean) {
                    // Uses the same per-side file or URL preview as the call-button panel, reading
                    // the key through getCallBtnKey after it is set.
                    setCallBtnKey(bean.getId());
                    setButtonScore(bean.getScore());
                    String ringOffPath = Constants.CALL_BTN_DIR
                            + getCallBtnKey() + "-ringoff";
                    String ringUpPath = Constants.CALL_BTN_DIR
                            + getCallBtnKey() + "-ringup";
                    File ringOffFile = new File(ringOffPath);
                    File ringUpFile = new File(ringUpPath);
                    if (ringOffFile.exists()) {
                        ringOffBitmap = BitmapLoader.loadBitmap(ringOffPath);
                        answerBtnView.applyRejectBitmap(ringOffBitmap, getCallBtnKey());
                    } else {
                        answerBtnView.applyRejectImage(bean.getOffUrl(), getCallBtnKey());
                    }
                    if (ringUpFile.exists()) {
                        ringUpBitmap = BitmapLoader.loadBitmap(ringUpPath);
                        answerBtnView.applyAcceptBitmap("image_0", ringUpBitmap, getCallBtnKey());
                    } else {
                        answerBtnView.applyAcceptImage(bean.getUpUrl(), getCallBtnKey());
                    }
                }
            });
        }
    }

    /**
     * Shows the unlock dialog only when a context exists and the user is logged in. mode is head,
     * phone or button and must match a branch in requestScore. The listener is replaced on each
     * call, so mode and value always come from the latest request. onClose does nothing, and
     * onEarnScore calls ThemeHelper.launch when the context is a ContextThemeWrapper.
     */
    private void showScoreDialog(final String mode, final String value, int score) {
        if (context != null && UserManager.getInstance().isLogin()) {
            if (scoreDialog == null) {
                scoreDialog = new GoldDeblockDialog(context);
            }
            scoreDialog.showScore(1, score, "");
            scoreDialog.setOnClickListener(new GoldDeblockDialog.OnDeblockListener() {
                @Override
                public void onClose() {
                }

                @Override
                public void onEarnScore() {
                    if (context != null && context instanceof ContextThemeWrapper) {
                        ThemeHelper.launch((ContextThemeWrapper) context);
                    }
                }

                @Override
                public void onDeblock() {
                    requestScore(mode, value);
                }
            });
        }
    }

    /**
     * Unlocks an item with score; without a network it shows the error toast and sends nothing. On
     * code 200 with data, it decrypts the payload, parses a ScoreBean, stores its score as the
     * user's balance, then clears the lock and reapplies the setting. Code 450 opens
     * NotEnoughGoldDialog, and other codes are ignored.
     */
    private void requestScore(final String type, final String value) {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showErrorToast(BaseApp.getContext(),
                    BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        ApiClient.getInstance().unlockByScore(type, value)
                .enqueue(new ResponseCallback<ResponseDate<ScoreBean>>() {
                    @Override
                    public void onFailure(Call<ResponseDate<ScoreBean>> call, Object obj) {
                        // A failure shows obj's text as a toast when that text is not empty.
                        if (!TextUtils.isEmpty(obj.toString())) {
                            ToastUtil.showToast(BaseApp.getContext(), obj.toString());
                        }
                    }

                    @Override
                    public void onSuccess(Call<ResponseDate<ScoreBean>> call, ResponseDate<ScoreBean> response) {
                        if (response != null) {
                            if (response.getCode() == 200 && response.getData() != null) {
                                String responseData = SecurityUtil
                                        .decryptResultDatae(response.getData());
                                Gson gson = new Gson();
                                ScoreBean scoreBean = gson.fromJson(responseData,
                                        new TypeToken<ScoreBean>() {
                                        }.getType());
                                int remaining = scoreBean.getScore();
                                // The returned score replaces the stored balance; nothing is
                                // subtracted in this class.
                                UserManager.getInstance().setScore(remaining);
                                if ("button".equals(type)) {
                                    // The lock is cleared before applyButtonSetting; otherwise the
                                    // apply method would still find the key locked and open the
                                    // score dialog again. The panel is then told that value is
                                    // unlocked.
                                    AppConfig.setCallBtnLocked(value, false);
                                    applyButtonSetting();
                                    getSetCallBtnView().unlockBtn(value);
                                } else if ("head".equals(type)) {
                                    AppConfig.setAvatarLocked(value, false);
                                    applyAvatarSetting();
                                    getPersonalAvatarView().markUnlocked(value);
                                } else if ("phone".equals(type)) {
                                    AppConfig.setAnswerTypeLocked(value, false);
                                    applyPhoneSetting();
                                    getAnswerStyleView().unlockAvatar(value);
                                }
                            }
                            if (response.getCode() == 450) {
                                new NotEnoughGoldDialog(getContext2()).show();
                            }
                        }
                    }
                });
    }

    /**
     * Makes this view visible in every mode but fills the contact area only in mode 105. There the
     * operation area appears, both lock icons follow canShowName, and the name, number and area
     * texts are set.
     */
    public void showContactWithPermission(boolean isAnswering, boolean canShowName) {
        setVisibility(VISIBLE);
        if (105 == currentType) {
            if (operationView != null) {
                operationView.setVisibility(VISIBLE);
            }
            ImageView status = lockStatus;
            if (status != null) {
                status.setVisibility(canShowName ? VISIBLE : GONE);
            }
            ImageView wallpaper = lockWallpaper;
            if (wallpaper != null) {
                wallpaper.setVisibility(canShowName ? VISIBLE : GONE);
            }
            contactName.setText(getResources().getString(com.quatatec.ailaidian.R.string.app_name));
            phoneNumber.setText("138-1234-5678");
            phoneArea.setText("北京 联通");
        }
    }

    /**
     * Like showContactWithPermission, with a third flag. If canShowPhone is set, the texts and
     * both number lines are shown; otherwise the call-show button and the area line are hidden and
     * the name becomes a short notice.
     */
    public void showContactWithPermissionFlags(boolean isAnswering, boolean canShowName, boolean canShowPhone) {
        setVisibility(VISIBLE);
        if (105 == currentType) {
            if (operationView != null) {
                operationView.setVisibility(VISIBLE);
            }
            ImageView status = lockStatus;
            if (status != null) {
                status.setVisibility(canShowName ? VISIBLE : GONE);
            }
            ImageView wallpaper = lockWallpaper;
            if (wallpaper != null) {
                wallpaper.setVisibility(canShowName ? VISIBLE : GONE);
            }
            if (canShowPhone) {
                contactName.setText(getResources().getString(com.quatatec.ailaidian.R.string.app_name));
                phoneNumber.setText("138-1234-5678");
                phoneArea.setText("北京 联通");
                phoneArea.setVisibility(VISIBLE);
                phoneNumber.setVisibility(VISIBLE);
            } else {
                // phoneNumber keeps whatever visibility it had before this call.
                callShowStatusBtn.setVisibility(GONE);
                contactName.setText("权限不足");
                phoneArea.setVisibility(GONE);
            }
        }
    }

    /**
     * Stores the mode code and sets which controls show for it. Most branches act only when
     * closeBtn is bound. Modes 105 and 106 leave the button bitmaps alone, while the other listed
     * modes reload them. A code with no branch changes only currentType, and refreshAnswerBtn runs
     * for every code.
     */
    public void setType(int type) {
        currentType = type;
        if (106 == type) {
            if (closeBtn != null) {
                closeBtn.setVisibility(INVISIBLE);
                agreeView.setVisibility(VISIBLE);
            }
        } else if (107 == type) {
            if (closeBtn != null) {
                closeBtn.setVisibility(VISIBLE);
                operationView.setVisibility(GONE);
                loadRingBitmaps();
                agreeView.setVisibility(GONE);
            }
        } else if (105 == type) {
            if (closeBtn != null) {
                closeBtn.setVisibility(VISIBLE);
                agreeView.setVisibility(GONE);
                operationView.setVisibility(VISIBLE);
            }
        } else if (124 == type || 139 == type) {
            if (closeBtn != null) {
                closeBtn.setVisibility(INVISIBLE);
                closeBtn2.setVisibility(VISIBLE);
                agreeView.setVisibility(GONE);
                loadRingBitmaps();
                operationView.setVisibility(VISIBLE);
            }
        } else if (131 == type) {
            if (closeBtn != null) {
                closeBtn.setVisibility(VISIBLE);
                agreeView.setVisibility(GONE);
                callShowStatusBtn.setVisibility(GONE);
                operationView.setVisibility(GONE);
                loadRingBitmaps();
                contactAvatar.setVisibility(VISIBLE);
                personalAvatarBg.setVisibility(VISIBLE);
                if (personalView != null) {
                    personalView.setVisibility(VISIBLE);
                }
            }
        } else if (132 == type) {
            if (closeBtn != null) {
                closeBtn.setVisibility(VISIBLE);
                agreeView.setVisibility(GONE);
                operationView.setVisibility(VISIBLE);
                loadRingBitmaps();
            }
        } else if (133 == type) {
            if (closeBtn != null) {
                closeBtn.setVisibility(VISIBLE);
                agreeView.setVisibility(GONE);
                operationView.setVisibility(GONE);
                loadRingBitmaps();
            }
        } else if (134 == type) {
            if (closeBtn != null) {
                closeBtn.setVisibility(VISIBLE);
                agreeView.setVisibility(GONE);
                operationView.setVisibility(VISIBLE);
                loadRingBitmaps();
            }
        } else if (147 == type) {
            if (closeBtn != null) {
                closeBtn.setVisibility(VISIBLE);
                agreeView.setVisibility(GONE);
                operationView.setVisibility(GONE);
                loadRingBitmaps();
            }
        } else if (149 == type) {
            // This branch runs without a closeBtn check and is the only one that shows
            // themeSetBtn.
            closeBtn.setVisibility(INVISIBLE);
            closeBtn2.setVisibility(VISIBLE);
            agreeView.setVisibility(GONE);
            loadRingBitmaps();
            operationView.setVisibility(GONE);
            themeSetBtn.setVisibility(VISIBLE);
        }
        refreshAnswerBtn();
    }

    /**
     * Loads the saved button bitmaps with the same id and permission checks as loadRingBitmaps,
     * but without testing that the files exist, and uses applyAcceptBitmap instead of
     * applyAcceptIcon. It then asks personalSettingView, when present, to refresh its button.
     */
    public void loadRingtoneBitmaps() {
        String key = AppConfig.getCallBtnId();
        if (TextUtils.isEmpty(key)
                || !PermissionUtil.hasPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            answerBtnView.resetIcons();
        } else {
            if (!TextUtils.isEmpty(AppConfig.getCallBtnId())) {
                ringOffBitmap = BitmapLoader
                        .loadBitmap(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId()
                                + "-ringoff");
                answerBtnView.applyRejectBitmap(ringOffBitmap, callBtnKey);
                ringUpBitmap = BitmapLoader
                        .loadBitmap(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId() + "-ringup");
                answerBtnView.applyAcceptBitmap("image_0", ringUpBitmap,
                        callBtnKey);
                if (personalSettingView != null) {
                    personalSettingView.refreshCallBtn();
                }
            }
        }
    }

    /**
     * Constructor for code-created instances; it chains to the three-argument constructor with no
     * attributes.
     */
    public PreviewCallPlayViewAB(Context context) {
        this(context, null);
    }

    public PreviewCallPlayViewAB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is stored before initView because inflation and the permission check in
     * loadRingBitmaps both use it.
     */
    public PreviewCallPlayViewAB(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // 绑定控件
        initView();
    }

}
