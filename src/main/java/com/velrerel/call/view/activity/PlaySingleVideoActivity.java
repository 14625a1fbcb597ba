/*
 * Plays a single video full screen inside a call-show preview and lets the user apply it as the
 * incoming-call video (for everyone or for picked contacts), as a ringtone, or as a live
 * wallpaper. initParms builds mVideoInfoBean from the launch intent according to "FormType", and
 * initView binds the shared PlayerManager to an inflated PlayerView and starts playback. A tap on
 * the preview's set button takes one of two chains. The wallpaper chain is checkCanSetWallPaper
 * then startDownloadWallPaper. The call-show chain is checkPermissionAndSetCallshow,
 * requestMustPermission, dealGroupPermission, showSetCallshowView, checkToFixPermission,
 * startDownloadCallShowVideo and dealCallShow, which ends in setCallVideo, setVideoToContacts,
 * setCallRing or spliteMusic. Each permission or contact screen is started for a result, and
 * onActivityResult re-enters the chain. setType, setPeopleType, infoList and downloadDialog are
 * shared across these steps and callbacks.
 */
package com.velrerel.call.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.downloader.Progress;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.velrerel.call.data.bean.CallshowRringBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.db.ContactsBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.service.AutoFixService;
import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.PreviewCallPlayViewAB;
import com.umeng.socialize.UMShareAPI;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.media.player.PlayerManager;
import app.call.core.stats.event.EventTracker;
import app.callshow.common.callback.DownloadCallback;
import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import app.call.common.ui.dialog.guide.GuideDialog;
import app.callshow.common.ui.widget.dialog.SetCallShowDialog;
import app.call.core.util.AppInfoUtil;
import app.callshow.common.util.AudioFocusHelper;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.callshow.common.util.RingSetter;
import app.call.core.util.ToastUtil;
import app.client.core.util.VidUtils;
import app.call.core.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import lib.app.core.util.CallShowReporter;

/**
 * 展示单个Video播放界面
 */
public class PlaySingleVideoActivity extends BaseActivity {

    /** 保留系统铃声*/
    public static final int KEEY_SYSTEM_RING = 12;
    /** 使用视频声音作为铃声*/
    public static final int USE_VIDOE_RING = 13;
    /** 仅设置铃声*/
    public static final int ONLY_SET_RING = 21;
    /** 设置视频壁纸*/
    public static final int SELECTED_WALLPAPER = 20;
    /** 跳转必要权限弹窗*/
    public static final int SKIP_TO_MUST_PERMISSION = 15;
    public static final int SKIP_TO_REPAIR_PERMISSION = 14;
    /** 选择联系人设置来电秀*/
    public static final int SELECTED_CONTACTS_CALLSHOW = 18;
    /** 跳转自动修复权限界面*/
    public static final int SKIP_TO_AUTO_PERMISSION = 16;
    /** 跳转手动权限界面*/
    public static final int SKIP_TO_HAND_PERMISSION = 17;
    /** 设置给所有人*/
    public static final int SET_ALL_PEOPLE = 22;
    /** 设置给指定联系人*/
    public static final int SET_APPOINT_PEOPLE = 23;

    @BindView(R.id.preview_call_view)
    public PreviewCallPlayViewAB mCallPlayView;
    @BindView(R.id.iv_photo)
    public ImageView mVideoImageBg;
    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;
    @BindView(R.id.mute_switch)
    public ImageView mMuteSwitch;
    @BindView(R.id.video_content_id)
    public FrameLayout videoContentId;

    public VideoInfoBean mVideoInfoBean;
    public boolean soundIsClose;
    /**
     * Ring mode picked in the set-call-show dialog, one of KEEY_SYSTEM_RING, USE_VIDOE_RING or
     * ONLY_SET_RING. checkToFixPermission passes it to startDownloadCallShowVideo, which hands it
     * on as the type that dealCallShow branches on. It also decides which ring mode is tracked
     * after a dialog choice.
     */
    public int setType = KEEY_SYSTEM_RING;
    /**
     * Either SET_ALL_PEOPLE or SET_APPOINT_PEOPLE. SET_APPOINT_PEOPLE makes checkDeniedPermission
     * also require both contacts permissions. Together with a non-empty infoList, it sends results
     * to the picked contacts instead of the global settings. showSetFailTip resets it to
     * SET_ALL_PEOPLE.
     */
    public int setPeopleType = SET_ALL_PEOPLE;
    public boolean clickView = false;
    /**
     * When CommonUtil.needShieldBack() holds, onStop sets this to true and onResume clears it
     * after 1000 ms. onKeyDown swallows back presses while it is set, so a back press in the first
     * second after returning does not close the page.
     */
    public boolean shieldBack = false;
    /**
     * Contact ids returned by UserContactsListActivity under "infoList". When it is non-empty and
     * setPeopleType is SET_APPOINT_PEOPLE, the video and ring go to these contacts. After a
     * successful per-contact or KEEY_SYSTEM_RING set it is cleared, so a later set defaults to the
     * global path.
     */
    public List<String> infoList = new ArrayList<>();
    /**
     * Requested by checkIsCanRead before the contact picker opens. In the denied case, each entry
     * is checked one at a time so that only the missing ones are sent to the permission dialog.
     */
    public String[] constactsPermission = new String[]{
            "android.permission.WRITE_CONTACTS",
            "android.permission.READ_CONTACTS"
    };

    /**
     * Set to true in onStop and back to false in onResume.
     */
    public boolean isStop;
    /**
     * Created lazily by showDownloadDialog and reused for every download and audio extraction.
     * Progress listeners write percentages into it. The success, failure and error paths dismiss
     * it. Several completion callbacks go on only while it is non-null.
     */
    public DownloadDialog downloadDialog;
    /**
     * 设置铃声的对话框*/
    public SetCallShowDialog mSetCallShowDialog;
    public GuideDialog mGuideDialog;
    public PlayerView mVideoPlayerView;
    public FrameLayout mVideoFloatContainer;
    public Animation mShowAction;
    public Animation mHiddenAction;

    /**
     * Set on ACTION_DOWN when the touch lands inside an open set-call or avatar panel. The
     * matching ACTION_UP clears it and returns true instead of treating the touch as an outside
     * tap that hides the panel.
     */
    public boolean isClickView = false;

    /**  当前状态是否被拒绝 */
    public boolean isForbid;
    /** 设置来电秀必需的权限*/
    public String[] mustPermissions;
    /** 来源页面类型*/
    public int formType;
    /**
     * Denied permissions that PermissionMustDialogActivity returns when it closes with closeType
     * 3, from either the call-show or the wallpaper permission flow.
     */
    public String[] forbidPermission;
    /**
     * Set to true alongside forbidPermission when the permission dialog closes with closeType 3.
     */
    public boolean isSkipToSystemSetting = false;
    /**
     * Built fresh by AudioStartHold just before playback starts, and released by AudioEndHold in
     * onDestroy.
     */
    public AudioFocusHelper mAudioHold;

    @Override
    public int bindLayout() {
        return R.layout.activity_play_single_video;
    }

    /**
     * Clears the window background drawable, so only the layout, which the video fills, is drawn
     * behind the content.
     */
    @Override
    public void doBusiness(Context mContext) {
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // With fitsSystemWindows(false) and a transparent status bar, the video draws under the
        // status bar. statusBarDarkFont(false) keeps the status-bar icons light over the video.
        mImmersionBar.fitsSystemWindows(false).transparentStatusBar()
                .statusBarDarkFont(false).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init();
    }

    /**
     * Reads "FormType", defaulting to 124 when the extra is absent, and picks where mVideoInfoBean
     * comes from. Types 124, 139 and 134 read a serialized VideoInfoBean. Type 132 builds a bean
     * from separate string extras. Any other type leaves mVideoInfoBean null, and loadVideo then
     * plays the raw "videoPath" extra instead.
     */
    @Override
    public void initParms(Bundle parms) {
        formType = getIntent().getIntExtra("FormType", 124);
        if (formType == 124 || formType == 139) {
            mVideoInfoBean = (VideoInfoBean) getIntent().getSerializableExtra("VideoInfoBean");
        } else if (formType == 132) {
            // Each setter runs only when its extra is present, so an extra that is absent leaves
            // that field at the value the bean starts with.
            mVideoInfoBean = new VideoInfoBean();
            if (getIntent().getStringExtra("videoPath") != null){
                mVideoInfoBean.setUrl(getIntent().getStringExtra("videoPath"));
            }
            if (getIntent().getStringExtra("name") != null){
                mVideoInfoBean.setTitle(getIntent().getStringExtra("name"));
            }
            if (getIntent().getStringExtra("") != null){
                mVideoInfoBean.setVid(getIntent().getStringExtra(""));
            }
        } else if (formType == 134){
            mVideoInfoBean = (VideoInfoBean) getIntent().getSerializableExtra("VideoInfoBean");
        }
        // Registers for EventBus so that onMessageEvent receives the login broadcast. onDestroy
        // unregisters it.
        registerEventBus(this);
    }

    @Override
    public void initView(View v) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The cover image stays visible until the player listener hides it on STATE_READY, so the
        // user sees a still frame while the video buffers.
        if (mVideoInfoBean != null && !TextUtils.isEmpty(mVideoInfoBean.getImg1())) {
            ImageLoader.loadImage(BaseApp.getContext(), mVideoInfoBean.getImg1(), mVideoImageBg);
        }
        initVideoView();
        // In image call-show mode no video is buffered, so the loading spinner is hidden at once.
        if (AppConfig.isImageCallShow()) {
            mLoadingView.setVisibility(View.GONE);
        }
        mCallPlayView.setType(formType);
        mCallPlayView.setOnClickListener(new PreviewCallPlayViewAB.CallShowListener() {
            @Override
            public void onAnswerRequested() {

            }

            @Override
            public void onShowRequested() {
                // The preview view decides the branch. In live-wallpaper mode the click is tracked
                // with source "6" and the storage-permission wallpaper flow starts. Otherwise it
                // is tracked with "7" and the call-show permission chain starts. A set-call event
                // of type 7 is then tracked for either branch whenever a bean exists.
                if (mCallPlayView.isLiveWallpaper()) {
                    if (mVideoInfoBean != null) {
                        setClickVideo(mVideoInfoBean.getVid(), "6");
                    }
                    checkCanSetWallPaper();
                } else {
                    if (mVideoInfoBean != null) {
                        setClickVideo(mVideoInfoBean.getVid(), "7");
                    }
                    // true means that once dealGroupPermission finds nothing denied, it opens the
                    // set-call-show dialog instead of going straight to checkToFixPermission and
                    // the download.
                    checkPermissionAndSetCallshow(true);
                }
                if (mVideoInfoBean != null) {
                    setCallShowInView(7, mVideoInfoBean.getVid(), formType);
                }
            }

            @Override
            public void onClose() {
                finishActivity();
            }
        });
    }

    /**
     * Continues the permission and picker chains. Permission screens report why they closed
     * through the "closeType" extra, and each request code reads it differently below. Request 137
     * is handled before the resultCode test, so it runs whether the result is OK or cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The download dialog is dismissed first. If CommonUtil then reports a live wallpaper in
        // place, a success toast is shown and the stored wallpaper path may be tracked. Otherwise
        // the stored wallpaper path is reset.
        if (137 == requestCode) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            if (CommonUtil.isLiveWallpaperSet(this)) {
                ToastUtil.showSuccessToast(BaseApp.getContext(), "");
                String wallpaperPath = AppConfig.getWallpaperPath();
                if (!TextUtils.isEmpty(wallpaperPath) && wallpaperPath.contains("/") && !wallpaperPath.contains("")) {
                    setWallpaperInView(2, wallpaperPath.substring(wallpaperPath.lastIndexOf("/") + 1, wallpaperPath.length()));
                }
            } else {
                AppConfig.setWallpaperPath("");
            }
        }
        if (RESULT_OK == resultCode) {
            // Result of AutoPermissionActivity. closeType 1 is treated as failure and closeType 2
            // opens the manual-steps dialog. closeType 3 re-checks every permission and either
            // restarts the set flow or falls back to the manual steps.
            if (SKIP_TO_AUTO_PERMISSION == requestCode) {
                if (data != null) {
                    int type = data.getIntExtra("closeType", -1);
                    if (type == 1) {
                        showSetFailTip();
                    } else if (type == 2) {
                        showAccessbilityInterruptDialog();
                    } else if (type == 3) {
                        // If anything is still missing, the manual-steps dialog opens after a 1000
                        // ms delay on the app handler. If everything is granted, the chain
                        // re-enters with false, so it goes straight to checkToFixPermission and
                        // the download without reopening the set-call-show dialog.
                        if (!PermissionChecker2.isAllGranted()){
                            Logger.info("ldvideo", "还有权限没有开启");
                            BaseApp.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAccessbilityInterruptDialog();
                                }
                            }, 1000);
                        }else {
                            checkPermissionAndSetCallshow(false);
                            EventTracker.reportPermissionFixed("1");
                        }
                    }
                }
            }else if (SKIP_TO_MUST_PERMISSION == requestCode){
                if (data != null) {
                    int type = data.getIntExtra("closeType", -1);
                    if (type == 2 && data.getStringArrayExtra("deniedPermissions") != null){
                        String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                        if (deniedPermissions != null && deniedPermissions.length > 0){
                            // For a contact set the choice has already been made in the dialog, so
                            // false continues to the download. For a set-for-everyone flow, true
                            // reopens the set-call-show dialog once the permissions are granted.
                            if (setPeopleType == SET_APPOINT_PEOPLE){
                                requestMustPermission(deniedPermissions, false);
                            }else {
                                requestMustPermission(deniedPermissions, true);
                            }
                        }
                    }else if (type == 1){
                        showSetFailTip();
                    }else if (type == 3 && data.getStringArrayExtra("deniedPermissions") != null){
                        isSkipToSystemSetting = true;
                        forbidPermission = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            }else if (SKIP_TO_HAND_PERMISSION == requestCode){
                if (data != null) {
                    int type = data.getIntExtra("closeType", -1);
                    if (type == 1){
                        showSetFailTip();
                    }else if (type == 2){
                        if (PermissionChecker2.isAllGranted()){
                            EventTracker.reportPermissionFixed("2");
                        }
                        checkPermissionAndSetCallshow(false);
                    }
                }
            }else if (SELECTED_WALLPAPER == requestCode){
                if (data != null){
                    int type = data.getIntExtra("closeType", -1);
                    if (type == 2 && data.getStringArrayExtra("deniedPermissions") != null){
                        String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                        if (deniedPermissions != null && deniedPermissions.length > 0){
                            checkCanSetWallPaper();
                        }
                    }else if (type == 1){
                        showSetFailTip();
                    }else if (type == 3 && data.getStringArrayExtra("deniedPermissions") != null){
                        isSkipToSystemSetting = true;
                        forbidPermission = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            } else if (SELECTED_CONTACTS_CALLSHOW == requestCode){
                infoList = data.getStringArrayListExtra("infoList");
                checkPermissionAndSetCallshow(false);
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (SELECTED_CONTACTS_CALLSHOW == requestCode) {
                showSetFailTip();
            }
        }
    }

    /**
     * 初始化视频播放的Controller
     */
    private void initVideoView() {
        // The player layout is inflated without a parent. loadVideo later gives it MATCH_PARENT
        // params and attaches it to videoContentId. The shared PlayerManager singleton owns the
        // player, so this only binds the view and a state listener before playback starts.
        mVideoFloatContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.short_video_view_player, null);
        mVideoPlayerView = mVideoFloatContainer.findViewById(R.id.video_player_view);
        PlayerManager.getInstance().bindPlayerView(mVideoPlayerView, new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // IDLE with no network shows the network error and stops the spinner. BUFFERING
                // shows the spinner. READY hides the cover image and the spinner. ENDED seeks back
                // to position 0.
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                            ToastUtil.showErrorToast(BaseApp.getContext(),BaseApp.getContext().getResources().getString(R.string.net_work_error));
                            setLoadingState(false);
                        }
                        break;
                    case Player.STATE_BUFFERING:
                        setLoadingState(true);
                        break;
                    case Player.STATE_READY:
                        mVideoImageBg.setVisibility(View.GONE);
                        setLoadingState(false);
                        break;
                    case Player.STATE_ENDED:
                        PlayerManager.getInstance().seekTo(0);
                        break;
                }
            }

        });
        loadVideo(videoContentId);
    }



    /**
     * 判断播放器视图是否可用
     *
     */
    private boolean checkMediaPlayerInvalid() {
        // Returns true once initVideoView has created the player view. onDestroy and the mute
        // handler both touch the player only when this is true.
        return mVideoPlayerView != null;
    }

    /**
     * Resumes only when the shared player has moved past position 0. This covers a return after
     * onStop paused it, while the first start leaves playback to loadVideo's play call.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (PlayerManager.getInstance().getCurrentPosition() != 0) {
            PlayerManager.getInstance().resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the singleton player, abandons audio focus, clears PermissionUtil's callback,
        // releases UMShareAPI and unregisters from EventBus, in that order, after the base class's
        // teardown.
        if (checkMediaPlayerInvalid()) {
            PlayerManager.getInstance().release();
        }
        AudioEndHold();
        PermissionUtil.clearCallback();
        UMShareAPI.get(this).release();
        unregisterEventBus(this);
    }

    @Override
    public void onPause() {
        Logger.info("ldvideo", "onPause");
        super.onPause();
    }

    /**
     * Each resume relocks portrait orientation. When back shielding applies, it dismisses
     * AutoFixService's dialog and schedules shieldBack to clear 1000 ms later.
     */
    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (CommonUtil.needShieldBack()) {
            AutoFixService.dismissDialog();
            BaseApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shieldBack = false;
                }
            }, 1000);
        }
    }

    @Override
    public void onStop() {
        Logger.info("ldvideo", "onStop");
        isStop = true;
        super.onStop();
        // Pauses the shared player after the base onStop. onStart resumes it only when the
        // position is non-zero.
        PlayerManager.getInstance().pause();
        if (CommonUtil.needShieldBack()) {
            shieldBack = true;
        }
    }

    /**
     * Back is always consumed here. It finishes the page only when shieldBack is false, so a
     * shielded back press does nothing at all rather than reaching the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 从后台返回后的短时间内屏蔽返回键
            if (!shieldBack) {
                finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 为了点击弹出设置界面的点击不执行退出播放页面，此处重写点击事件
     * */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only form types 131, 133, 124, 139 and 147 use this handling, and other types fall back
        // to the default. dispatchTouchEvent calls this method for every event of those types and
        // discards the result, so the panel hiding below happens even when a child view consumes
        // the touch. The returned value matters only when the framework itself calls this for an
        // unconsumed event.
        if (131 != formType && 133 != formType
                && 124 != formType  && 139 != formType
                && 147 != formType){
            return super.onTouchEvent(event);
        }
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (mCallPlayView != null){
                    // A press inside whichever of the set-call or avatar panel is open is
                    // remembered. Its release must not count as an outside tap.
                    if (mCallPlayView.getmSetCallView() != null && mCallPlayView.isSetCallShown() && isTouchPointInView(mCallPlayView.getmSetCallView(),event.getX(), event.getY())){
                        isClickView = true;
                    }
                    if (mCallPlayView.getmPersonalAvatarView() != null && mCallPlayView.isPersonalAvatarShown() && isTouchPointInView(mCallPlayView.getmPersonalAvatarView(),event.getX(), event.getY())){
                        isClickView = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // There is no break after this case. An ACTION_UP that did not start inside a
                // panel falls through to the ACTION_CANCEL handling and may close a panel.
                if (isClickView){
                    isClickView = false;
                    return true;
                }
            case MotionEvent.ACTION_CANCEL:
                // Taps on the mute switch never close a panel.
                if (mMuteSwitch != null && isTouchPointInView(mMuteSwitch,event.getX(), event.getY())){
                    return true;
                }
                if (mCallPlayView != null){
                    // A touch outside an open panel hides it. The panels are checked in the order
                    // set-call, avatar, answer-style, and at most one is hidden per event.
                    if (mCallPlayView.getmSetCallView() != null && mCallPlayView.isSetCallShown() && !isTouchPointInView(mCallPlayView.getmSetCallView(),event.getX(), event.getY())){
                        mCallPlayView.hideSetCall();
                        return true;
                    }else if (mCallPlayView.getmPersonalAvatarView() != null && mCallPlayView.isPersonalAvatarShown() && !isTouchPointInView(mCallPlayView.getmPersonalAvatarView(),event.getX(), event.getY())){
                        mCallPlayView.hidePersonalAvatar();
                        return true;
                    }else if (mCallPlayView.getAnswerTypeView() != null && mCallPlayView.isAnswerStyleShown() && !isTouchPointInView(mCallPlayView.getAnswerTypeView(),event.getX(), event.getY())){
                        mCallPlayView.hideAnswerStyle();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * For the five form types handled in onTouchEvent, that method sees every event before normal
     * dispatch. Children still receive the event through super.dispatchTouchEvent either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (131 == formType
                || 133 == formType
                || 124 == formType
                || 139 == formType
                || 147 == formType){
            onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Uses the view's on-screen origin and measured size, with edges inclusive. Example: a view at
     * (100, 200) measured 300×80 contains x from 100 to 400 and y from 200 to 280, so (400, 280)
     * is inside and (401, 280) is not. A null view counts as not hit.
     */
    private boolean isTouchPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Sends only a path and a form type. Unless formType is 124, 139, 132 or 134, initParms leaves
     * the bean null and loadVideo plays this path directly.
     */
    public static void startActivity(Context context, String videoPath, int formType) {
        Intent intent = new Intent(context, PlaySingleVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        bundle.putInt("FormType", formType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 以当前界面显示的视频信息则为显示视频信息 传入null
     *
     * @param context
     */
    public static void startActivity(Context context, VideoInfoBean videoInfoBean, int formType) {
        // The serialized bean is read back by initParms only for form types 124, 139 and 134.
        Intent intent = new Intent(context, PlaySingleVideoActivity.class);
        intent.putExtra("VideoInfoBean", videoInfoBean);
        intent.putExtra("FormType", formType);
        context.startActivity(intent);
    }

    /**
     * Sends path, name and vid as separate extras. initParms reads them back into a new
     * VideoInfoBean only when formType is 132.
     */
    public static void startActivity(Context context, String videoPath, int formType, String name, String vid) {
        Intent intent = new Intent(context, PlaySingleVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        bundle.putString("name", name);
        bundle.putString("", vid);
        bundle.putInt("FormType", formType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 加载视频
     */
    private void loadVideo(ViewGroup parent) {
        // The container is attached first, and the mute switch is hidden on every path. With no
        // bean, an image call-show shows the stored image and hides the video parent without
        // playing. Otherwise the "videoPath" extra is used, and the page finishes if it is empty.
        // With a bean, its URL is used. A value without "/" is treated as a file name under
        // Constants.VIDEO_DIR, so "abc.mp4" becomes VIDEO_DIR + "abc.mp4", while a URL or absolute
        // path is passed on unchanged.
        String videoPath = null;
        mVideoFloatContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(mVideoFloatContainer);
        mMuteSwitch.setVisibility(View.GONE);
        if (mVideoInfoBean == null){
            if (107 == formType){
                mMuteSwitch.setVisibility(View.GONE);
            }
            mCallPlayView.loadRingtoneBitmaps();
            if (AppConfig.isImageCallShow()){
                mVideoImageBg.setVisibility(View.VISIBLE);
                parent.setVisibility(View.GONE);
                ImageLoader.loadWithPlaceholder(BaseApp.getContext(), AppConfig.getCallShowImage(), mVideoImageBg,R.drawable.common_default_bg);
                return;
            }
            Logger.debug("PlaySingle From Current");
            if (getIntent().getStringExtra("videoPath") != null){
                videoPath = getIntent().getStringExtra("videoPath");
            }
            if (TextUtils.isEmpty(videoPath)){
                finish();
                return;
            }
            if (!videoPath.contains("/")) {
                videoPath = Constants.VIDEO_DIR + videoPath;
            }
        }else {
            if (132 == formType || 134 == formType){
                mMuteSwitch.setVisibility(View.GONE);
            }
            if (!mVideoInfoBean.getUrl().contains("/")) {
                videoPath = Constants.VIDEO_DIR + mVideoInfoBean.getUrl();
            } else {
                videoPath = mVideoInfoBean.getUrl();
            }
        }
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // Audio focus is requested just before play, and onDestroy's AudioEndHold releases it.
        AudioStartHold();
        PlayerManager.getInstance().play(videoPath);
    }

    /**
     * 根据视频宽高调整视频播放显示大小
     */
    private void changeVideoSize() {
        if (mVideoInfoBean == null) {
            return;
        }
        int videoWidth = mVideoInfoBean.getWidth();
        int videoHeight = mVideoInfoBean.getHeight();

        if (videoHeight != 0) {
            float scale = videoWidth * 1.0f / videoHeight;
            //视频宽高比
            if (scale <= 0.75) {
                mVideoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            } else {
                mVideoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            }
        }
    }

    /**
     * Each click flips soundIsClose. The switch's selected state follows it for the icon, and the
     * shared player is muted, with an icon toast, or unmuted. The click is tracked with source "8"
     * when a bean exists. Nothing happens before the player view exists.
     */
    @OnClick({R.id.mute_switch})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.mute_switch) {
            if (!checkMediaPlayerInvalid()) {
                return;
            }
            if (mVideoInfoBean != null){
                setClickVideo(mVideoInfoBean.getVid(), "8");
            }
            soundIsClose = !soundIsClose;
            mMuteSwitch.setSelected(soundIsClose);
            if (soundIsClose) {
                PlayerManager.getInstance().mute();
                ToastUtil.showIconToast(BaseApp.getContext(), "", R.drawable.sound_close);
            } else {
                PlayerManager.getInstance().unmute();
            }
        }
    }


    private void finishActivity() {
        finish();
    }

    /**
     * Runs on the main thread. On the "loginSuccess" string, and only if the user really is logged
     * in, the preview view resumes the action it left pending for login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(String info) {
            if (info.equals("loginSuccess")) {
                if (UserManager.getInstance().isLogin() && mCallPlayView != null) {
                    mCallPlayView.resumePendingAction();
                }
            }
        }

    /**
     * 设置铃声、视频提示
     */
    private void showSetSuccessTip() {
        // Tracks set-call status 1, turns off the guide flag, dismisses the download dialog and
        // shows the success toast.
        if (mVideoInfoBean != null){
            setCallShowInView(1, mVideoInfoBean.getVid(), formType);
        }
        AppConfig.setNeedGuide(false);
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        ToastUtil.showSuccessToast(BaseApp.getContext(), "");
    }

    /**
     * Shows the error toast and dismisses the dialog. Status 0 is tracked as a wallpaper event or
     * a call-show event, matching the preview's current mode. setPeopleType then returns to
     * SET_ALL_PEOPLE, so the next attempt does not demand contacts permissions.
     */
    private void showSetFailTip() {
        ToastUtil.showErrorToast(BaseApp.getContext(), "");
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        if (mVideoInfoBean != null){
            if (mCallPlayView != null && mCallPlayView.isLiveWallpaper()){
                setWallpaperInView(0, mVideoInfoBean.getVid());
            }else {
                setCallShowInView(0, mVideoInfoBean.getVid(), formType);
            }
        }
        setPeopleType = SET_ALL_PEOPLE;
    }

    /**
     * Last gate before the download. If PermissionChecker2 reports anything missing, the auto-fix
     * screen opens, and its result re-enters through SKIP_TO_AUTO_PERMISSION in onActivityResult.
     */
    private void checkToFixPermission() {
        // 权限未全部开启时跳转修复权限界面
        if (!PermissionChecker2.isAllGranted()) {
            skipToFixPermission();
            return;
        }
        startDownloadCallShowVideo(setType);
    }

    /**
     * The dialog is created once and kept, but its listener is set again on each show, so the
     * callback always sees the current fields.
     */
    private void showSetCallshowView(){
        if (!isFinishing()) {
            if (mSetCallShowDialog == null) {
                mSetCallShowDialog = new SetCallShowDialog(PlaySingleVideoActivity.this);
            }
            mSetCallShowDialog.setOnSetCallShowListener(new SetCallShowDialog.SetCallShowListener() {
                @Override
                public void onSelected(int peopleType, int type) {
                    // Dialog types map to ring modes: 1 or 3 gives USE_VIDOE_RING, 2 or 4 gives
                    // KEEY_SYSTEM_RING, and 5 gives ONLY_SET_RING. Any other value keeps the
                    // previous setType. "Everyone" (peopleType 1) goes straight to
                    // checkToFixPermission.
                    if (peopleType == 1) {
                        if (mVideoInfoBean != null){
                            setCallShowInView(4, mVideoInfoBean.getVid(), formType);
                        }
                        setPeopleType = SET_ALL_PEOPLE;
                        if (type == 1 || type == 3){
                            setType = USE_VIDOE_RING;
                        }else if (type == 2 || type == 4){
                            setType = KEEY_SYSTEM_RING;
                        }else if (type == 5){
                            setType = ONLY_SET_RING;
                        }
                        checkToFixPermission();
                    } else if (peopleType == 2){
                        // "Picked contacts" (peopleType 2) uses the same type mapping but goes
                        // through checkIsCanRead first. That path opens the contact picker, and
                        // the set resumes from its result.
                        if (mVideoInfoBean != null){
                            setCallShowInView(5, mVideoInfoBean.getVid(), formType);
                        }
                        setPeopleType = SET_APPOINT_PEOPLE;
                        if (type == 1 || type == 3){
                            setType = USE_VIDOE_RING;
                        }else if (type == 2 || type == 4){
                            setType = KEEY_SYSTEM_RING;
                        }else if (type == 5){
                            setType = ONLY_SET_RING;
                        }
                        checkIsCanRead();
                    }

                    // Tracks the ring mode chosen: 2 for keeping the system ring, 3 for using the
                    // video sound, 6 for ring only. This uses setType as just updated, and runs
                    // for any peopleType.
                    if (mVideoInfoBean != null){
                        switch (setType){
                            case KEEY_SYSTEM_RING:
                                setCallShowInView(2, mVideoInfoBean.getVid(), formType);
                                break;
                            case USE_VIDOE_RING:
                                setCallShowInView(3, mVideoInfoBean.getVid(), formType);
                                break;
                            case ONLY_SET_RING:
                                setCallShowInView(6, mVideoInfoBean.getVid(), formType);
                                break;
                        }
                    }
                }
            });
            mSetCallShowDialog.show();
        }
    }

    /**
     * Rebuilds mustPermissions for the current SDK on each call, then requests them. isSendError
     * is passed through to decide what dealGroupPermission does once nothing is denied.
     */
    private void checkPermissionAndSetCallshow(boolean isSendError) {
        initPermission();
        requestMustPermission(mustPermissions, isSendError);
    }

    /**
     * Both permission callbacks land here, so the outcome comes from re-checking with
     * checkDeniedPermission. Each denied permission goes to forbidList when no rationale should be
     * shown, which on Android means it was never asked for or the user chose not to be asked
     * again. The rest go to requestList. isForbid is overwritten on each pass, so it ends with the
     * value for the last denied permission. If anything is denied, PermissionMustDialogActivity
     * opens. Otherwise the flow continues to the dialog or to checkToFixPermission.
     */
    private void dealGroupPermission(boolean isSendError){
        ArrayList<String> forbidList = new ArrayList<>();
        ArrayList<String> requestList = new ArrayList<>();
        List<String> deniedPermissions = checkDeniedPermission();
        if (deniedPermissions.size() > 0) {
            int lenth = deniedPermissions.size();
            String[] denType = new String[lenth];
            deniedPermissions.toArray(denType);
            for (int i = 0; i < lenth; i++){
                // Example: if READ_PHONE_STATE has no rationale and CALL_PHONE has one, forbidList
                // gets READ_PHONE_STATE, requestList gets CALL_PHONE, and isForbid ends false
                // because CALL_PHONE came later.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, denType[i])){
                    forbidList.add(denType[i]);
                    isForbid = true;
                }else {
                    requestList.add(denType[i]);
                    isForbid = false;
                }
            }
            Intent intent = new Intent(this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", denType);
            bundle.putStringArrayList("forbidList", forbidList);
            bundle.putStringArrayList("requestList", requestList);
            bundle.putBoolean("isForbid", isForbid);
            intent.putExtras(bundle);
            startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
        }else {
            if (isSendError){
                showSetCallshowView();
            }else {
                checkToFixPermission();
            }
        }
    }
    /**
     * Granted opens UserContactsListActivity for result. Denied collects the contacts permissions
     * that are still missing, splits them as dealGroupPermission does, and opens the same
     * must-permission dialog. Its result handler re-requests with false because setPeopleType is
     * already SET_APPOINT_PEOPLE.
     */
    private void checkIsCanRead() {
        PermissionUtil.requestPermissions(this, 0, constactsPermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                List<String> deniedPermissions = new ArrayList<>();
                for (String per : constactsPermission){
                    if (!PermissionUtil.hasPermissions(PlaySingleVideoActivity.this, new String[]{per})) {
                        deniedPermissions.add(per);
                    }
                }
                ArrayList<String> forbidList = new ArrayList<>();
                ArrayList<String> requestList = new ArrayList<>();
                if (deniedPermissions.size() > 0) {
                    int lenth = deniedPermissions.size();
                    String[] denType = new String[lenth];
                    deniedPermissions.toArray(denType);
                    for (int i = 0; i < lenth; i++){
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(PlaySingleVideoActivity.this, denType[i])){
                            forbidList.add(denType[i]);
                            isForbid = true;
                        }else {
                            requestList.add(denType[i]);
                            isForbid = false;
                        }
                    }
                    Intent intent = new Intent(PlaySingleVideoActivity.this, PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", denType);
                    bundle.putStringArrayList("forbidList", forbidList);
                    bundle.putStringArrayList("requestList", requestList);
                    bundle.putBoolean("isForbid", isForbid);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
                }
            }

            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(PlaySingleVideoActivity.this, UserContactsListActivity.class);
                startActivityForResult(intent, SELECTED_CONTACTS_CALLSHOW);
            }
        });
    }


    /**
     * Request code 0 is passed to PermissionUtil. Both outcomes go to dealGroupPermission, which
     * decides from the actual grant state.
     */
    private void requestMustPermission(String[] permissionName, boolean isSendError) {
        PermissionUtil.requestPermissions(this, 0, permissionName, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                dealGroupPermission(isSendError);
            }

            @Override
            public void onPermissionGranted() {
                dealGroupPermission(isSendError);
            }
        });
    }


    /**
     * Its result is handled under SKIP_TO_AUTO_PERMISSION, where closeType decides whether to
     * retry, show manual steps or fail.
     */
    private void skipToFixPermission() {
        Intent intent = new Intent(this, AutoPermissionActivity.class);
        startActivityForResult(intent, SKIP_TO_AUTO_PERMISSION);
    }

    private void showAccessbilityInterruptDialog(){
        Intent intent = new Intent(this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intent, SKIP_TO_HAND_PERMISSION);
    }

    /**
     * An empty or null vid is not tracked. In this file the source is "6" for the wallpaper
     * button, "7" for the call-show button and "8" for the mute switch.
     */
    private void setClickVideo(String vid, String from) {
        if (!TextUtils.isEmpty(vid)){
            EventTracker.trackEvent("click",
                    "video",
                    vid, "", "", from);
        }

    }

    /**
     * In this file status 0 is sent from showSetFailTip and 2 after a wallpaper result (request
     * 137).
     */
    public static void setWallpaperInView(int setStatus, String vid){
            EventTracker.trackEvent("setWallpaper",
                    String.valueOf(setStatus), vid, "", "");
    }

    /**
     * A null vid is normalized first. Only form types 134, 132, 124 and 139 are tracked, with
     * sources "3", "2", "6" and "7"; other types such as 131, 133 or 147 produce no event. Types
     * used in this file: 0 failure, 1 success, 2/3/6 ring modes, 4/5 everyone or picked contacts,
     * 7 button press.
     */
    public static void setCallShowInView(int type, String vid, int from) {
        vid = TextUtils.isEmpty(vid) ? "" : vid;
        if (from == 134) {
            EventTracker.trackEvent("setCall", String.valueOf(type), vid, "", "", "3");
        }else if (from == 132){
            EventTracker.trackEvent("setCall", String.valueOf(type), vid, "", "", "2");
        }else if (from == 124){
            EventTracker.trackEvent("setCall", String.valueOf(type), vid, "", "", "6");
        }else if (from == 139){
            EventTracker.trackEvent("setCall", String.valueOf(type), vid, "", "", "7");
        }
    }

    /**
     * Each must permission is checked one at a time, so the list holds only the missing ones, in
     * array order. Example: on API 26 or later, with only READ_PHONE_STATE missing, a contact set
     * with no contacts access yields [READ_PHONE_STATE, READ_CONTACTS, WRITE_CONTACTS].
     */
    private List<String> checkDeniedPermission() {
        List<String> deniedPermissions = new ArrayList<>();
        if (mustPermissions == null) {
            initPermission();
        }
        // 先判断基础需要的权限策略
        for (String per : mustPermissions){
            if (!PermissionUtil.hasPermissions(this, new String[]{per})) {
                deniedPermissions.add(per);
            }
        }
        // 设置给指定联系人时还需要通讯录权限
        if (setPeopleType == SET_APPOINT_PEOPLE){
            if (!PermissionUtil.hasPermissions(this, new String[]{Manifest.permission.READ_CONTACTS})) {
                deniedPermissions.add(Manifest.permission.READ_CONTACTS);
            }
            if (!PermissionUtil.hasPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS})) {
                deniedPermissions.add(Manifest.permission.WRITE_CONTACTS);
            }
        }
        return deniedPermissions;
    }

    /**
     * Android8.0及以上增加通话记录和接听电话的权限
     */
    private void initPermission(){
        // Three tiers. SDK 26 and above needs six permissions, adding call-log and answer-call
        // access. Below that, devices where CommonUtil.needCallPhonePermission() holds need
        // storage, phone state and CALL_PHONE. Any other device needs only storage and phone
        // state.
        if (Build.VERSION.SDK_INT >= 26){
            mustPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.ANSWER_PHONE_CALLS
            };
        }else if (CommonUtil.needCallPhonePermission()){
            mustPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE
            };
        }else {
            mustPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
        }
    }

    /**
     * Asks for both storage permissions. Denied opens the must-permission dialog with
     * "requestType" set to "wallpaper" and request code SELECTED_WALLPAPER, so its result comes
     * back through the wallpaper branch of onActivityResult. Granted goes straight to
     * startDownloadWallPaper.
     */
    private void checkCanSetWallPaper() {
        PermissionUtil.requestPermissions(this, 0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                List<String> deniedPermissions = new ArrayList<>();
                if (!PermissionUtil.hasPermissions(PlaySingleVideoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    deniedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (!PermissionUtil.hasPermissions(PlaySingleVideoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                ArrayList<String> forbidList = new ArrayList<>();
                ArrayList<String> requestList = new ArrayList<>();
                if (deniedPermissions.size() > 0) {
                    int lenth = deniedPermissions.size();
                    String[] denType = new String[lenth];
                    deniedPermissions.toArray(denType);
                    for (int i = 0; i < lenth; i++){
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(PlaySingleVideoActivity.this, denType[i])){
                            forbidList.add(denType[i]);
                            isForbid = true;
                        }else {
                            requestList.add(denType[i]);
                            isForbid = false;
                        }
                    }
                    Intent intent = new Intent(PlaySingleVideoActivity.this, PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", denType);
                    bundle.putStringArrayList("forbidList", forbidList);
                    bundle.putStringArrayList("requestList", requestList);
                    bundle.putBoolean("isForbid", isForbid);
                    bundle.putString("requestType", "wallpaper");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, SELECTED_WALLPAPER);
                }
            }

            @Override
            public void onPermissionGranted() {
                startDownloadWallPaper();
            }
        });
    }

    /**
     * 视频下载,这里进行视频下载后的其他操作,以及进度的展示
     *
     */
    private void startDownloadCallShowVideo(int type) {
        // With no picked contacts, the bean is saved to history except for form types 132 and 134.
        // The checks then run in a fixed order. First comes the ring-only shortcut, then a local
        // file at the bean's URL for types 134 and 139, then the cached copy at VIDEO_DIR/vid, and
        // only then a network download.
        if (mVideoInfoBean == null) {
            return;
        }
        if (infoList == null || infoList.size() == 0){
            if (132 != formType && 134 != formType){
                UserManager.getInstance().saveVideoInfo(mVideoInfoBean);
            }
        }
        String vid = mVideoInfoBean.getVid();
        // For form type 134 the vid becomes a formatted current timestamp, and the title is set to
        // it. The ring and video file names derived below are therefore new on each set.
        if (formType == 134) {
            vid = "" + CommonUtil.formatTimestamp(System.currentTimeMillis());
            mVideoInfoBean.setTitle(vid);
        }
        String localRingPath = Constants.RING_DIR + vid + "";
        String localVideoPath = Constants.VIDEO_DIR + vid;

        // In ring-only mode with every permission granted, an existing ring file is applied
        // directly. Otherwise the audio is extracted from a cached video, so no download is
        // needed.
        if (setType == ONLY_SET_RING && PermissionChecker2.isAllGranted()) {
            if (FileUtils.isFileExists(localRingPath)){
                setCallRing(localRingPath, mVideoInfoBean.getTitle());
                return;
            }else if (FileUtils.isFileExists(localVideoPath)){
                spliteMusic(localVideoPath, vid);
                return;
            }
        }

        // For form types 134 and 139 the bean's URL may be a local file. When it exists it is used
        // in place, without copying it into VIDEO_DIR.
        if ((formType == 134 || formType == 139) && FileUtils.isFileExists(mVideoInfoBean.getUrl())) {
            dealCallShow(mVideoInfoBean.getUrl(), vid, type);
            return;
        }

        // A video already downloaded under VIDEO_DIR named by vid is reused. A download needs a
        // non-empty URL and a network connection, and it saves under that same name so later calls
        // find it.
        if (FileUtils.isFileExists(localVideoPath)) {
            dealCallShow(localVideoPath, vid, type);
        } else {
            if (TextUtils.isEmpty(mVideoInfoBean.getUrl())) {
                ToastUtil.showToast(BaseApp.getContext(), "下载路径错误！");
                return;
            }
            if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(),BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            try {
                // vid may be reassigned above, so it is not effectively final. The anonymous
                // listener needs this final copy to capture.
                String finalVid = vid;
                com.downloader.PRDownloader
                        .download(mVideoInfoBean.getUrl(), Constants.VIDEO_DIR, vid)
                        .build()
                        .setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {

                            }
                        })
                        .setOnPauseListener(new com.downloader.OnPauseListener() {
                            @Override
                            public void onPause() {
                            }
                        })
                        .setOnCancelListener(new com.downloader.OnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        })
                        .setOnProgressListener(new com.downloader.OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {
                                long currentBytes = progress.currentBytes;
                                long totalBytes = progress.totalBytes;
                                // Percentage of bytes received, in integer arithmetic. Example:
                                // 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50.
                                long sub = currentBytes * 100 / totalBytes;
                                downloadDialog.setProgress((int) sub);
                            }
                        })
                        .start(new com.downloader.OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // The flow goes on only while the dialog and context exist and the
                                // file is really on disk. Otherwise the dialog is left as it is.
                                if (downloadDialog != null && mContext != null &&
                                        FileUtils.isFileExists(localVideoPath)) {
                                    dealCallShow(localVideoPath, finalVid, type);
                                }
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // Deletes a partial file so that the VIDEO_DIR cache check above
                                // does not later treat it as a complete video.
                                if (downloadDialog != null) {
                                    downloadDialog.dismiss();
                                }
                                ToastUtil.showErrorToast(BaseApp.getContext(), "");
                                if (FileUtils.isFileExists(localVideoPath)) {
                                    FileUtils.deleteFile(localVideoPath);
                                }
                            }
                        });
                // Status 103 is the dialog state used for downloads. The download was already
                // started by start(), so the dialog appears after it begins.
                showDownloadDialog(103);
            } catch (Exception e) {
                if (FileUtils.isFileExists(localVideoPath)) {
                    FileUtils.deleteFile(localVideoPath);
                }
            }
        }
    }

    /**
     * Saves history under the same rule as startDownloadCallShowVideo, except that ring-only sets
     * are not saved. Without every permission it just dismisses the dialog and stops.
     * KEEY_SYSTEM_RING applies the video and finishes at once. USE_VIDOE_RING and ONLY_SET_RING
     * continue to the ring step, and setCallRing reports the result.
     */
    private void dealCallShow(String path, String vid, int type){
        if (infoList == null || infoList.size() == 0){
            if (132 != formType && 134 != formType && ONLY_SET_RING != type){
                UserManager.getInstance().saveVideoInfo(mVideoInfoBean);
            }
        }
        // Each branch below re-checks the permissions because this is reached from download
        // callbacks, which may fire after permissions changed.
        if (PermissionChecker2.isAllGranted()) {
            if (KEEY_SYSTEM_RING == type){
                if (infoList != null && infoList.size() != 0 && setPeopleType == SET_APPOINT_PEOPLE){
                    setVideoToContacts(path, mVideoInfoBean.getTitle());
                    UserManager.getInstance().setCallShowVid(!TextUtils.isEmpty(mVideoInfoBean.getVid()) ? mVideoInfoBean.getVid() : "");
                    CallShowReporter.report(2, -1, VidUtils.parseVid(mVideoInfoBean.getVid()), 0L);
                }else {
                    setCallVideo(path, mVideoInfoBean.getTitle(), mVideoInfoBean.getVid());
                    UserManager.getInstance().setCallShowVid(!TextUtils.isEmpty(mVideoInfoBean.getVid()) ? mVideoInfoBean.getVid() : "");
                    CallShowReporter.report(2, -1, VidUtils.parseVid(mVideoInfoBean.getVid()), 0L);
                }
                // Clearing the picked contacts means the next set defaults to the global path
                // unless the user picks again.
                infoList.clear();
                showSetSuccessTip();
            }else if (USE_VIDOE_RING == type){
                // The video goes to the picked contacts or globally. The ring then comes from the
                // cached ring file when present, or is extracted from this video.
                if (infoList != null && infoList.size() != 0 && setPeopleType == SET_APPOINT_PEOPLE){
                    setVideoToContacts(path, mVideoInfoBean.getTitle());
                }else {
                    setCallVideo(path, mVideoInfoBean.getTitle(), mVideoInfoBean.getVid());
                }
                String localRingPath = Constants.RING_DIR + vid + "";
                if (FileUtils.isFileExists(localRingPath)){
                    setCallRing(localRingPath, mVideoInfoBean.getTitle());
                } else {
                    spliteMusic(path, vid);
                }
            }else if (ONLY_SET_RING == type){
                String localRingPath = Constants.RING_DIR + vid + "";
                if (FileUtils.isFileExists(localRingPath)){
                    setCallRing(localRingPath, mVideoInfoBean.getTitle());
                } else {
                    spliteMusic(path, vid);
                }
            }
        }else {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }
    }

    /**
     * With picked contacts, WRITE_CONTACTS is requested, and on grant the ring is set for those
     * contacts. Each contact's numbers are then updated or inserted as PhoneNumberBean rows.
     * Without picked contacts, a ring is built from a prefixed name and set globally. Result 1
     * counts as success and stores the full untruncated name and path. Any other result is
     * failure.
     */
    private void setCallRing(String path, String name) {
        if (infoList != null && infoList.size() != 0 && setPeopleType == SET_APPOINT_PEOPLE){
            PermissionUtil.requestPermissions(this, 0, new String[]{Manifest.permission.WRITE_CONTACTS}, new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionDenied() {

                }

                @Override
                public void onPermissionGranted() {
                    if (PermissionUtil.hasPermissions(PlaySingleVideoActivity.this, new String[]{Manifest.permission.WRITE_CONTACTS})) {
                        RingSetter.setRingForContacts(PlaySingleVideoActivity.this, path, mVideoInfoBean.getTitle(), infoList);

                        for (String phone : infoList) {
                            // Ids in infoList are matched against the contarct_id column, and the
                            // first matching ContactsBean is used.
                            List<ContactsBean> contactsBeans = LitePal.where("contarct_id = ?", phone).find(ContactsBean.class);
                            ContactsBean contactsBean = contactsBeans.get(0);
                            for (String str : contactsBean.getPhoneNumber()) {
                                List<PhoneNumberBean> phoneNumberBeans = LitePal.where("phoneNumber = ? ", str).find(PhoneNumberBean.class);
                                PhoneNumberBean phoneNumberBean;
                                if (phoneNumberBeans.size() != 0) {
                                    phoneNumberBean = phoneNumberBeans.get(0);
                                    phoneNumberBean.setBellName(mVideoInfoBean.getTitle());
                                    phoneNumberBean.setBellPath(path);
                                    // Existing rows are updated in place by the id of the first
                                    // row found for that number. Numbers without a row get a new
                                    // record.
                                    phoneNumberBean.update(phoneNumberBeans.get(0).getId());
                                } else {
                                    phoneNumberBean = new PhoneNumberBean();
                                    phoneNumberBean.setContarct_id(contactsBean.getContarct_id());
                                    phoneNumberBean.setBellName(mVideoInfoBean.getTitle());
                                    phoneNumberBean.setBellPath(path);
                                    phoneNumberBean.setPhoneNumber(str);
                                    phoneNumberBean.save();
                                }
                                Logger.debug("ldvideo", "phone:" + str + " " + phoneNumberBean.getVideoName());
                            }
                        }
                        infoList.clear();
                        showSetSuccessTip();
                    }
                }
            });
        }else {
            try {
                String ringName = name;
                // Outside form types 132 and 134, names longer than eight characters are cut to
                // their first eight. Example: "Summer Rain Night" (17 characters) becomes "Summer
                // R" before the prefix is added.
                if (formType != 132 && formType != 134 && name.length() > 8) {
                    ringName = name.substring(0, 8);
                }
                CallshowRringBean callshowRringBean = new CallshowRringBean();
                callshowRringBean.setRing_name(AppInfoUtil.getRingPrefix() + "" + ringName);
                callshowRringBean.setRing_path(path);
                callshowRringBean.setDate(System.currentTimeMillis());
                // The last argument to setRing is 1, the same value the result is compared against
                // below.
                int setResult = new RingSetter().setRing(this, callshowRringBean, 1);
                if (setResult == 1){
                    showSetSuccessTip();
                    UserManager.getInstance().setRingName(name);
                    UserManager.getInstance().setRingPath(path);
                }else {
                    showSetFailTip();
                }
            }catch (Exception e){
                ToastUtil.showErrorToast(BaseApp.getContext(), "");
            }
        }
    }

    // 设置全局来电视频
    private void setCallVideo(String path, String name, String vid) {
        // Stores the global call video's path and name, and the vid with null normalized. The
        // change is then reported with the vid parsed by VidUtils.
        UserManager.getInstance().setVideoPath(path);
        UserManager.getInstance().setVideoName(name);
        UserManager.getInstance().setCallShowVid(TextUtils.isEmpty(vid) ? "" : vid);
        CallShowReporter.report(2, -1, VidUtils.parseVid(vid), 0L);
    }

    /**
     * For each picked contact id, every phone number of the matching ContactsBean gets the video
     * path and name. A number that already has a PhoneNumberBean row has that row updated by its
     * id; any other number gets a new row.
     */
    private void setVideoToContacts(String path, String videoName) {
        for (String phone : infoList) {
            List<ContactsBean> contactsBeans = LitePal.where("contarct_id = ?", phone).find(ContactsBean.class);
            ContactsBean contactsBean = contactsBeans.get(0);
            for (String str : contactsBean.getPhoneNumber()) {
                PhoneNumberBean phoneNumberBean = new PhoneNumberBean();
                phoneNumberBean.setContarct_id(contactsBean.getContarct_id());
                phoneNumberBean.setVideoName(videoName);
                phoneNumberBean.setPhoneNumber(str);
                phoneNumberBean.setVideoPath(path);
                // Lookup is by phone number alone, so a number already stored under another
                // contact reuses that row.
                List<PhoneNumberBean> phoneNumberBeans = LitePal.where("phoneNumber = ? ", str).find(PhoneNumberBean.class);
                if (phoneNumberBeans.size() != 0) {
                    phoneNumberBean.update(phoneNumberBeans.get(0).getId());
                } else {
                    phoneNumberBean.save();
                }
                Logger.debug("ldvideo", "phone:" + str + " " + phoneNumberBean.getVideoName());
            }
        }
    }

    /**
     * Follows the order of the call-show download. An empty URL stops with a toast. For form types
     * 134 and 139 an existing local file is applied directly, with the title set to a timestamp.
     * Then the VIDEO_DIR cache is tried, and finally a network download.
     */
    private void startDownloadWallPaper() {
        if (mVideoInfoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(mVideoInfoBean.getUrl())) {
            ToastUtil.showToast(BaseApp.getContext(), "下载路径错误！");
            return;
        }
        if ((formType == 134 || formType == 139) && FileUtils.isFileExists(mVideoInfoBean.getUrl())) {
            String vid = "" + CommonUtil.formatTimestamp(System.currentTimeMillis());
            mVideoInfoBean.setTitle(vid);
            CommonUtil.setVideoWallpaper(PlaySingleVideoActivity.this, mVideoInfoBean.getUrl(), mVideoInfoBean.getVid());
            return;
        }
        String name = mVideoInfoBean.getVid();
        String localVideoPath = Constants.VIDEO_DIR + name;
        if (FileUtils.isFileExists(localVideoPath)) {
            CommonUtil.setVideoWallpaper(PlaySingleVideoActivity.this, localVideoPath, mVideoInfoBean.getVid());
        } else {
            if (CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                // A visible download dialog means a transfer is already running, so a second tap
                // does not start another one.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    return;
                }
                try {
                    com.downloader.PRDownloader.download(mVideoInfoBean.getUrl(),Constants.VIDEO_DIR, name).build().setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                        }
                    }).setOnPauseListener(new com.downloader.OnPauseListener() {
                        @Override
                        public void onPause() {
                        }
                    }).setOnCancelListener(new com.downloader.OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    }).setOnProgressListener(new com.downloader.OnProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    long currentBytes = progress.currentBytes;
                                    long totalBytes = progress.totalBytes;
                                    long sub = currentBytes * 100 / totalBytes;
                                    downloadDialog.setProgress((int) sub);
                                }
                            })
                            .start(new com.downloader.OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    // Completion applies the wallpaper and closes the dialog only
                                    // if the file is on disk. Otherwise the dialog stays open.
                                    if (FileUtils.isFileExists(localVideoPath)) {
                                        CommonUtil.setVideoWallpaper(PlaySingleVideoActivity.this, localVideoPath, mVideoInfoBean.getVid());
                                        if (downloadDialog != null) {
                                            downloadDialog.dismiss();
                                        }
                                    }
                                }

                                @Override
                                public void onError(com.downloader.Error error) {
                                    if (downloadDialog != null) {
                                        downloadDialog.dismiss();
                                    }
                                    ToastUtil.showErrorToast(BaseApp.getContext(), "");
                                    if (FileUtils.isFileExists(localVideoPath)) {
                                        FileUtils.deleteFile(localVideoPath);
                                    }
                                }
                            });
                    showDownloadDialog(103);
                } catch (Exception e) {
                    if (FileUtils.isFileExists(localVideoPath)) {
                        FileUtils.deleteFile(localVideoPath);
                    }
                }
            } else {
                ToastUtil.showToast(BaseApp.getContext(),BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
        }
    }

    /**
     * Status 103 is used while downloading and 104 while extracting audio. The dialog is reused
     * across calls and not shown once the activity is finishing.
     */
    private void showDownloadDialog(int type) {
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(PlaySingleVideoActivity.this);
        }
        downloadDialog.setStatus(type);
        if (!PlaySingleVideoActivity.this.isFinishing()){
            downloadDialog.show();
        }
    }

    /**
     * The second argument is the vid; the ring file path under RING_DIR is built from it.
     * Extraction runs on a new thread, so only a failure to start that thread is caught here. That
     * failure gets the same fallback as MusicSplitTask's onFailure, and it runs only while
     * downloadDialog exists.
     */
    private void spliteMusic(String videoPath, String ringPath){
        showDownloadDialog(104);
        try {
            new Thread(new MusicSplitTask(videoPath, Constants.RING_DIR + ringPath + "")).start();
        }catch (Exception e){
            // 分离音频出现异常，直接下载视频音乐
            if (downloadDialog != null){
                downloadDialog.dismiss();
                if (134 == formType){
                    ToastUtil.showToast(BaseApp.getContext(), "");
                    return;
                }
                startDownloadVideoAudio();
            }
        }
    }

    /**
     * Fallback when audio cannot be taken from the video. It needs the bean's separate music URL.
     * A ring file already downloaded under RING_DIR for this vid is used without a network call.
     * Otherwise the file is downloaded there, and completion goes to setCallRing.
     */
    private void startDownloadVideoAudio() {
        if (mVideoInfoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(mVideoInfoBean.getMusicUrl())) {
            ToastUtil.showToast(BaseApp.getContext(), "");
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            return;
        }

        String videoRingName1 = mVideoInfoBean.getVid() + "";
        String localVideoRingPath1 = Constants.RING_DIR + videoRingName1;
        // Checking the cache first avoids downloading again when an earlier fallback already
        // stored this ring.
        if (FileUtils.isFileExists(localVideoRingPath1)) {
            setCallRing(localVideoRingPath1, mVideoInfoBean.getTitle());
            return;
        }
        if (CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            try {
                com.downloader.PRDownloader.download(mVideoInfoBean.getMusicUrl(),
                        Constants.RING_DIR,videoRingName1)
                        .build().setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                }).setOnPauseListener(new com.downloader.OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                }).setOnCancelListener(new com.downloader.OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }).setOnProgressListener(new com.downloader.OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {
                                long currentBytes = progress.currentBytes;
                                long totalBytes = progress.totalBytes;
                                long sub = currentBytes * 100 / totalBytes;
                                downloadDialog.setProgress((int) sub);
                            }
                        })
                        .start(new com.downloader.OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                if (downloadDialog != null && mContext != null && FileUtils.isFileExists(localVideoRingPath1)) {
                                    setCallRing(localVideoRingPath1,mVideoInfoBean.getTitle());
                                }
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                if (downloadDialog != null) {
                                    downloadDialog.dismiss();
                                }
                                ToastUtil.showErrorToast(BaseApp.getContext(), "下载视频音乐失败");
                                if (FileUtils.isFileExists(localVideoRingPath1)) {
                                    FileUtils.deleteFile(localVideoRingPath1);
                                }
                            }
                        });
                showDownloadDialog(103);
            } catch (Exception e) {
                if (FileUtils.isFileExists(localVideoRingPath1)) {
                    FileUtils.deleteFile(localVideoRingPath1);
                }
            }
        } else {
            ToastUtil.showToast(BaseApp.getContext(),BaseApp.getContext().getResources().getString(R.string.net_work_error));
        }
    }

    /**
     * Extracts the audio track off the main thread. Both callbacks return to the UI thread because
     * setCallRing, the toasts and the dialog touch views.
     */
    public class MusicSplitTask implements Runnable{
        public String videoPath;
        public String ringPath;

        public MusicSplitTask(String videoPath, String ringPath) {
            this.videoPath = videoPath;
            this.ringPath = ringPath;
        }

        @Override
        public void run() {
            // CommonUtil.extractAudio writes to ringPath and reports through DownloadCallback.
            // Success applies that file as the ring. Failure falls back to downloading the music.
            CommonUtil.extractAudio(videoPath, ringPath, new DownloadCallback() {

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setCallRing(ringPath, mVideoInfoBean.getTitle());
                        }
                    });
                }

                @Override
                public void onFailure() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadDialog != null){
                                downloadDialog.dismiss();
                                // For form type 134 the flow stops with a toast instead of
                                // downloading music. Like the synchronous failure path, the
                                // fallback runs only while downloadDialog exists.
                                if (134 == formType){
                                    ToastUtil.showToast(BaseApp.getContext(), "");
                                    return;
                                }
                                startDownloadVideoAudio();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Each call creates a new helper and asks for audio focus with the application context.
     * AudioEndHold abandons focus on the last helper created, if there is one.
     */
    private void AudioStartHold(){
        mAudioHold = new AudioFocusHelper();
        if (null != mAudioHold) {
            mAudioHold.requestFocus(BaseApp.getContext());
        }
    }
    private void AudioEndHold(){
        if (null != mAudioHold){
            mAudioHold.abandonFocus();
        }
    }
    /**
     * No-op before the loading view is bound. true shows the spinner and false hides it.
     */
    public void setLoadingState(boolean isLoading) {
        if (mLoadingView != null) {
            if (!isLoading) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    private void addInView(String videoId){
        EventTracker.trackEvent("play", "", videoId, "", "");
    }
}
