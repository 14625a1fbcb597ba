/*
 * Plays a list of cached videos in a vertical pager, one page at a time, through the shared
 * PlayerManager and a single player container that moves into whichever page becomes current.
 * initParms fills mVideoList from VideoCacheManager for the launch formType and finds the start
 * index by vid. The page transformer calls loadVideo when the current page settles at offset 0;
 * loadVideo plays the url, then fetches fresh details through videoLoad and preloads the next
 * entry. From a page the user can like, share (a credited share can lift a share lock), save the
 * file to DCIM, set a live wallpaper, or set the video and/or its audio as call show or ringtone,
 * either for everyone or for picked contacts. Those set flows pass through runtime permission
 * requests and separate permission, repair and picker screens started for result. onActivityResult
 * and onResume resume them by request code, while setType, setPeopleType and infoList carry the
 * user's choices between the steps.
 */
package com.velrerel.call.view.activity;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.downloader.Progress;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.SetCallshowView;
import com.velrerel.call.view.widget.SharePopView;
import com.velrerel.call.view.widget.VerticalViewPager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import com.velrerel.call.ad.AdConfig;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.callshow.common.util.AudioFocusHelper;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ShareManager;
import app.call.core.util.ToastUtil;
import core.callshow.base.ui.widget.dialog.AdUnlockDialog;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import app.call.common.ui.dialog.guide.GuideDialog;
import com.velrerel.call.view.widget.dialog.PermissionDialog;
import app.callshow.common.ui.widget.dialog.SetCallShowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import app.call.core.util.DensityUtil;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.view.animation.TranslateAnimation;
import android.view.ViewGroup;
import android.media.RingtoneManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.content.IntentFilter;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.widget.TextView;
import android.animation.Animator;
import android.graphics.Typeface;

import androidx.viewpager.widget.ViewPager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.velrerel.accessibility.Utils;
import com.velrerel.call.data.event.EventClearAd;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import app.call.core.ad.AdManager;
import app.call.core.media.player.PlayerManager;
import app.client.core.util.VidUtils;
import app.call.core.util.Logger;
import app.call.core.util.FontUtils;
import lib.app.core.util.CallShowReporter;
import app.call.core.ad.AdLoader;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.VideoPlayRecorder;
import com.google.android.exoplayer2.Player;
import com.velrerel.call.data.event.EventAdUnLock;
import com.velrerel.call.data.event.EventRequestMoreVideo;
import com.velrerel.call.data.event.EventVideoScrollTo;
import com.velrerel.accessibility.rom.RomInfoManager;
import com.velrerel.call.data.bean.CallshowRringBean;
import com.velrerel.call.data.db.ContactsBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import app.call.core.config.UserManager;
import app.callshow.common.util.RingSetter;
import app.base.core.ui.dialog.tip.CallSetTipDialog;
import core.callshow.base.ui.widget.dialog.LessDownloadDialog;
import core.callshow.base.ui.widget.dialog.SetSuccessDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velrerel.call.data.event.EventVideoLike;
import app.call.core.util.QrCodeUtil;
import app.call.core.util.transform.RoundedCornersTransformation;
import com.umeng.socialize.UMShareAPI;
import app.call.core.config.Constants;
import app.call.core.manager.cache.VideoCacheManager;
import app.main.common.ui.model.VideoInfoTypeToken;
import app.shared.core.ui.widget.ErrorTipView;
import app.main.common.util.ListUtils;
import com.velrerel.call.service.AutoFixService;
import com.velrerel.call.ad.AdPositions;
import app.call.core.util.ViewUtils;
import com.velrerel.call.utils.camera.CameraSurfaceView;
import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.PreviewCallPlayViewAB;
import app.callshow.common.callback.DownloadCallback;
import app.call.core.util.camera.CameraHelper;
import app.call.core.util.image.ImageLoader;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.call.core.util.DeviceUtil;

/**
 * 视频播放页，传入一组同类型(如同一标签下,同一频道的Video数据列表)数据
 */
public class VideoPlayActivity extends BaseActivity
        implements PermissionDialog.PermissionDialogListener {

    // 接收抖音分享后停留在抖音的广播
    public class StayInDyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The stored vid is what unlockVideoByVid compares with mVid on the next onResume; a
            // match there credits the share, lifts a share lock and clears the stored value, so
            // one broadcast counts once.
            AppConfig.setPendingShareVid(mVid);
        }
    }

    // Wraps a view so that ObjectAnimator can animate its layout width and height.
    /**
     * Exposes a view's layout size as properties, so it can be animated.
     */
    public class ViewSizeHolder {
        public View view;

        public ViewSizeHolder(View view) {
            this.view = view;
        }

        public int getHeight() {
            return view.getLayoutParams().height;
        }

        public int getWidth() {
            return view.getLayoutParams().width;
        }

        /**
         * Changing LayoutParams in place does not re-measure the view, so requestLayout is needed
         * for the new height to show.
         */
        public void setHeight(int height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }

        /**
         * ObjectAnimator.ofInt(holder, "width", from, to) finds this setter by name and calls it
         * on every frame; requestLayout makes each new width take effect, as animateBubble and the
         * ad download button rely on.
         */
        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }

    public static final int VTYPE_VIDEO = 1;
    /**
     * Message codes for mHandler. loadVideo's player listener and onDestroy use the literal values
     * 10001, 10002 and 10003 rather than these names, so the numbers must stay as they are.
     */
    public static final int msg_show_loading = 10001;
    public static final int msg_dismiss_loading = 10002;
    /**
     * Request codes for startActivityForResult. dealGroupPermission, the holder and
     * onActivityResult compare against the literal numbers (14 to 28), so changing a value here
     * alone would break the match between a request and its result branch.
     */
    public static final int SKIP_TO_REPAIR_PERMISSION = 14;
    public static final int SKIP_TO_MUST_PERMISSION = 15;
    public static final int SKIP_TO_AUTO_PERMISSION = 16;
    public static final int SKIP_TO_HAND_PERMISSION = 17;
    public static final int SKIP_TO_THEME = 27;
    public static final int SHARE_SKIP_TO_MUST_PERMISSION = 20;
    public static final int SELECTED_CONTACTS_CALLSHOW = 18;
    public static final int SKIP_TO_MUST_PERMISSION_SHOW = 26;
    public static final int DOWNLOAD_TO_MUST_PERMISSION = 28;
    public static final int SET_APPOINT_PEOPLE = 25;
    /**
     * VideoAdHolder clicks post this as the literal 10003; mHandler then expands the download area
     * of the ad page at mCurrentPosition.
     */
    public static final int msg_show_ad_download = 10003;
    /**
     * setType takes these values as literals: 12 sets only the video, 13 the video and then its
     * audio as ringtone, and 23 (ONLY_SET_RING) only the ringtone.
     */
    public static final int KEEY_SYSTEM_RING = 12;
    public static final int USE_VIDOE_RING = 13;
    public static final int ONLY_SET_RING = 23;
    public static final int UNLOCKVIDEO_AD = 22;
    /**
     * setPeopleType values: 24 applies to everyone, 25 only to the contacts in infoList;
     * dealCallShow and setCallRing switch on the literal 25.
     */
    public static final int SET_ALL_PEOPLE = 24;
    /**
     * requestShare registers StayInDyReceiver with this same action, written out as a string
     * literal there.
     */
    public static final String ACTION_STAY_IN_DY = "com.aweme.opensdk.action.stay.in.dy";
    public static final int SELECTED_PERSONAL_CALLBTN = 19;
    public static final int SELECTED_WALLPAPER = 21;
    /**
     * The pager's pages in order, with ad entries (isAd) mixed in. The adapter keeps its own count
     * and only re-reads the size in refresh, so after changing or replacing this list call
     * mPagerAdapter.refresh.
     */
    public LinkedList<VideoInfoBean> mVideoList = new LinkedList<>();//列表资源
    /**
     * Vid of the video loaded last by loadVideo; the like, unlike, share, unlock and tracking
     * calls all send this value.
     */
    public String mVid;//视频vid

    /**
     * Found inside mVideoFloatContainer, so it moves with that container between pages; null until
     * initView runs.
     */
    public PlayerView mVideoPlayerView;

    /**
     * 通道
     */
    public int channel;//频道ID

    /**
     * -1 means no current item; code reading mVideoList by this index checks both bounds first.
     * -1 means no page chosen yet.
     * -1 means no current video. updateLikeView skips its update while it is -1.
     */
    public int mCurrentPosition = -1;

    public int mPageNo;

    /**
     * Index given to the last loadVideo. The transformer only loads when mCurrentPosition differs
     * from it, so a settled page is loaded once; onPageSelected sets it for ad pages so they are
     * never loaded as videos.
     */
    public int mPlayPosition = -1;//当前播放的视频项

    /**
     * 当前视频是否已经点赞
     */
    public int isLike;//点赞

    /**
     * Id of the last PRDownloader request from the save, wallpaper or call show download;
     * showSetFailTip cancels it. The music download does not store its id here.
     */
    public int downloadId;

    /**
     * 当前视频封面地址
     */
    public String currImageUrl;

    /**
     * Reset to 0 by loadVideo and raised on each STATE_BUFFERING, so the first buffering of a
     * video makes it 1. PlayTimeHandler only reports its automatic click while it is exactly 1.
     */
    public int currentVideoRepeatCount;//表示当前是第几次循环这个视频

    /**
     * Set in onStop so onStart knows it is returning from the background and should resume or
     * re-pause playback.
     */
    public boolean activityIsStop = false;

    public VideoPagerAdapter mPagerAdapter;

    /**
     * Key of the cached list this screen shows. It is also sent with scroll, like and load-more
     * events, and onMessageEventBus only accepts a list refresh whose channel id equals it.
     */
    public int formType;

    public boolean formTagOrChannel = false;

    /**
     * Shared by every page holder: entering or leaving preview on one page changes what all live
     * holders show at the next notifyDataSetChanged.
     */
    public boolean isPreview;

    /**
     * When true, loadVideo mutes before playing and bindVideoInfo does not resume playback.
     */
    public boolean soundIsClose = false;

    /**
     * Set in onStop when Utils.is_vivo(), cleared by onResume one second later; while true,
     * onKeyDown swallows the Back key.
     */
    public boolean shieldBack = false;

    /**
     * A new helper is created by each AudioStartHold; onDestroy abandons focus through the one
     * held here at that time.
     */
    public AudioFocusHelper mAudioHold;

    /**
     * The single view that holds the player. loadVideo adds it to the current page's container and
     * the transformer takes it out of its old parent first, since a view can have only one parent.
     */
    public FrameLayout mVideoFloatContainer;

    /**
     * Contact ids returned by the contact picker under request 18. Only with setPeopleType 25 and
     * at least one id do the set steps apply to contacts; dealCallShow for setType 12 and the
     * contact ringtone branch clear it afterwards.
     */
    public List<String> infoList = new ArrayList<>();

    public boolean isEventToDownloadAccsFile = false;

    /**
     * Read once when the activity is built. It gates the download allowance check, the
     * less-download dialog and both ad unlock paths.
     */
    public boolean needAd = AdConfig.isAdEnabled();

    /**
     * dispatchTouchEvent sets it when a tap outside the open share panel closes it, so that the
     * same tap reaching the preview container is ignored once and then cleared there.
     */
    public boolean isShowOtherView = false;//控制分享bar show/hide

    public int adCount = 1;

    /**
     * Counts videos started by loadVideo. From the fourth play the theme bubble may collapse once;
     * tapping the collapsed bubble sets it back to 1.
     */
    public int playVideoCount = 0;

    /**
     * Filled by initPermission from the API level, Utils.is_xiaomi() and whether the current video
     * is a camera video; checkDeniedPermission fills it first if it is still null.
     */
    public String[] mustPermissions;

    /**
     * Permissions the permission screen reported as forbidden with closeType 3; onResume requests
     * them again once the user comes back from system settings.
     */
    public String[] forbidPermission;

    /**
     * Every classifying loop overwrites it, so it ends up describing the last denied permission
     * examined, and that single value is sent to the permission screen.
     */
    public boolean isForbid;//点击允许权限是否禁止过

    /**
     * 播放累计时长
     */
    public long mPlayDuration;

    /**
     * Remembers which permission flow (20, 28, 15 or 26) sent the user to settings, so onResume
     * can restart that same flow.
     */
    public int activityRequestCode;

    /**
     * True when a global call show video file exists or any saved contact row has a video path
     * (checked in initParms); both the theme bubble and its collapse need it.
     */
    public boolean isSetCallShow = false;//控制检查铃声设置的情况

    /**
     * True while the theme bubble is collapsed. loadVideo sets it when it collapses the bubble and
     * a tap that expands it clears it; updateThemeBubble sizes every holder's bubble by it.
     */
    public boolean themeBubbleRetract = false;

    /**
     * Share count shown on the page: taken from the video by loadVideo and videoLoad, then raised
     * by one locally for each credited share.
     */
    public int currentShareCount = 0;

    public android.view.animation.Animation mShareHiddenAction;


    public TiktokOpenApi bdOpenApi;

    /**
     * Temporary file ShareManager downloaded for the video share; onShareResult and
     * unlockVideoByVid delete it once the share outcome is known.
     */
    public String douyinShareSavePath;

    /**
     * One dialog reused by every download and the audio extraction. The video, wallpaper and call
     * show downloads return early while it is showing, so they do not overlap in it.
     */
    public DownloadDialog downloadDialog;//下载dialog

    /**
     * Receives ShareManager's video share events: the download of the file to share drives the
     * progress dialog, and the final outcome arrives through onNewIntent as onShareResult.
     */
    public ShareManager.ShareVideoListener onShareVideoListener =
            new ShareManager.ShareVideoListener() {

                @Override
                public void onDownloadStart(String savePath) {
                    // The path is kept first so the file can be deleted after the share; a dialog
                    // already showing is left as it is.
                    douyinShareSavePath = savePath;
                    if (downloadDialog != null && downloadDialog.isShowing()) return;
                    showDownloadDialog(103, "");
                }

                @Override
                public void onDownloadFailed() {
                    if (downloadDialog != null) downloadDialog.dismiss();
                }

                @Override
                public void onDownloadProgress(Progress progress) {
                    // totalBytes is 0 or less when the size is unknown, and returning avoids a
                    // division by zero. Example: 2,500,000 of 10,000,000 bytes gives 25.
                    if (progress.totalBytes <= 0) return;
                    long percent = progress.currentBytes * 100 / progress.totalBytes;
                    downloadDialog.setProgress((int) percent);
                }

                @Override
                public void onDownloadComplete() {
                    if (downloadDialog != null) downloadDialog.dismiss();
                }

                // Called from onNewIntent for any code other than 1. The temporary file is deleted
                // whatever the outcome.
                @Override
                public void onShareResult(Intent intent) {
                    if (douyinShareSavePath != null && FileUtils.isFileExists(douyinShareSavePath))
                        FileUtils.deleteFile(douyinShareSavePath);

                    // Success needs both isSuccess and code 0; missing extras read as false and 1,
                    // which counts as no success.
                    boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                    int code = intent.getIntExtra("code", 1);
                    // A pending vid for this video is cleared on success so that unlockVideoByVid,
                    // run by onResume afterwards, does not credit the same share a second time.
                    if (isSuccess && code == 0) {
                        if (!TextUtils.isEmpty(AppConfig.getPendingShareVid())
                                && mVid.equals(AppConfig.getPendingShareVid()))
                            AppConfig.setPendingShareVid("");
                        // Both branches credit the share through onShareSuccessd; the unlock
                        // dialog is only dismissed first when it is open.
                        if (mUnlockDialog != null && mUnlockDialog.isShowing()) {
                            mUnlockDialog.dismiss();
                            onShareSuccessd("");
                        } else
                            onShareSuccessd("");
                    } else if (code == -1) {
                        // The failure codes -1, -2, -3 and -5 each show a toast; any other
                        // non-zero code ends here without one.
                        ToastUtil.showToast(BaseApp.getContext(), "");
                    } else if (code == -2) {
                        ToastUtil.showToast(BaseApp.getContext(), "");
                    } else if (code == -3) {
                        ToastUtil.showToast(BaseApp.getContext(), "");
                    } else if (code == -5) {
                        ToastUtil.showToast(BaseApp.getContext(), "文件解析错误");
                    }
                }
            };

    @BindView(R.id.view_pager)
    public VerticalViewPager mViewPager;

    /**
     * 分享弹出框
     */
    @BindView(R.id.share_pop_view)
    public SharePopView mSharePopView;//分享bar
    /**
     * Built in initSharePopView: slides the panel up from one panel height below into place in 300
     * ms, and mShareHiddenAction reverses it.
     */
    public Animation mShareShowAction;

    /**
     * The video the page actions apply to. loadVideo takes it from the list and videoLoad replaces
     * it with the server's copy, so it may be a different object from the list entry at
     * mCurrentPosition.
     */
    public VideoInfoBean mCurrentVideoInfoBean;

    /**
     * Holder of the page loaded last, read from the page view's tag in the transformer; null until
     * the first page settles, which is why many handlers check it.
     */
    public VideoPageViewHolder mVideoPageViewHolder;

    /**
     * Share-to-unlock dialog; this activity is its listener, so its buttons arrive at
     * onClickWxShare, onClickQqShare and the other overrides below.
     */
    public PermissionDialog mUnlockDialog = null;

    public AdUnlockDialog mAdUnLockDialog = null;

    /**
     * Image of the share card with cover and QR code, built once Glide delivers the cover in
     * showSharePopView or showShare2Unlock; both WEIXIN_CIRCLE shares send it.
     */
    public Bitmap shareBitmap = null;

    /**
     * Registered by the String overload of requestShare on the first Douyin share, and
     * unregistered by unlockVideoByVid or onDestroy.
     */
    public StayInDyReceiver stayInDyRecevier;

    @BindView(R.id.set_callshow_view)
    public SetCallshowView mSetCallView;

    public boolean isLoad = false;

    /**
     * Built on first need and then reused; its close button sets it to null so the next call
     * builds a fresh one, while confirm only dismisses it.
     */
    public LessDownloadDialog mDialog;

    public GuideDialog mGuideDialog;

    public SetCallShowDialog mSetCallShowDialog;

    /**
     * Ticker that counts playTime once a second; READY starts it, and the end of playback, onStop
     * and onDestroy stop it.
     */
    public PlayTimeHandler mVideoProcessUpdater;

    public boolean isLoading = false;

    public boolean isClickView = false;

    /**
     * 当前播放时长
     */
    public int playTime = 0;

    public int ad_count = 0;

    /**
     * setType defaults to 12, matching target types 2 and 4.
     * 12 is the video call show default; 23 switches startDownloadCallShowVideo to the ringtone
     * path.
     * The default is 12. The first call show setting changes it to 13.
     */
    public int setType = 12;//默认选视频来电秀

    /**
     * showSetCallshowView sets it from the user's choice, and handleSetCallShow and showSetFailTip
     * set it back to 24.
     */
    public int setPeopleType = 24;

    public String[] constactsPermission = {"android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS"};

    /**
     * Vid whose share was credited by unlockVideoByVid while no holder was there to update;
     * showVideo clears both locks when the current vid matches it and then empties it.
     */
    public String unLockVid = "";

    /**
     * Set when the default dialer request is launched from the tip, so onResume reports the return
     * once and then clears it.
     */
    public boolean setCallApp = false;

    public boolean isSkipToSystemSetting = false;//是否跳转到系统设置界面标记符

    public boolean isPreviewCamera = false;//是否是预览页设置人像归属地

    /**
     * Raised only around checkPermissionAndSetCallshow after the repair screen returns; when
     * showSetSuccessTip sees it true it shows a dialog that can reopen the target chooser instead
     * of a toast.
     */
    public boolean isSetCall = false;

    private void AudioEndHold() {
        if (mAudioHold != null) {
            mAudioHold.abandonFocus();
        }
    }

    /**
     * Asks for audio focus through the application context before each video plays.
     */
    private void AudioStartHold() {
        mAudioHold = new AudioFocusHelper();
        if (mAudioHold != null) {
            mAudioHold.requestFocus(BaseApp.getContext());
        }
    }

    /**
     * Lifts an ad lock on the current page: the bean gets adLock 2, the lock icon goes, and in
     * preview the contact panel is redrawn without the lock flag. It does nothing when the page is
     * not ad locked, so a repeated event is harmless.
     */
    private void ad2UnLock() {
        if (mVideoPageViewHolder.adLocked) {
            mVideoPageViewHolder.videoInfo.setAdLock(2);
            mVideoPageViewHolder.adLocked = false;
            mVideoPageViewHolder.lockIcon.setVisibility(View.GONE);
            ToastUtil.showToast(BaseApp.getContext(), "");
            if (isPreview) mVideoPageViewHolder.previewView.showContactWithPermission(false, false);
        }
    }

    /**
     * Reports an ad shown at the given position to both trackers.
     */
    private void adShowInView(String position) {
        ClickTracker.trackEvent("", "", position);
        EventTracker.trackEvent("", "", "", "", "", position);
    }

    private void addInView(String position) {
        EventTracker.trackEvent("play", "", position, "", "");
    }

    private void changeVideoSize() {
        if (mCurrentPosition < mVideoList.size() && mCurrentPosition != -1 && checkMediaPlayerInvalid()) {
            int width = mVideoList.get(mCurrentPosition).getWidth();
            int height = mVideoList.get(mCurrentPosition).getHeight();
            if (height != 0) {
                // narrow videos fill the screen, wider ones fit its width
                if ((float) width / height <= 0.75) {
                    mVideoPlayerView.setResizeMode(4);
                } else {
                    mVideoPlayerView.setResizeMode(1);
                }
            }
        }
    }

    /**
     * Builds the list of must permissions still missing, checking one at a time so each can be
     * classified later; with setPeopleType 25 missing contact read and write are added too. An
     * empty list means everything needed is granted.
     */
    private List<String> checkDeniedPermission() {
        List<String> deniedPermission = new ArrayList<>();
        // initPermission reads the current video to decide whether CAMERA is needed, so the list
        // depends on which video is current when it is filled.
        if (mustPermissions == null) {
            initPermission();
        }
        for (String p : mustPermissions) {
            if (!PermissionUtil.hasPermissions(this, new String[]{p})) {
                deniedPermission.add(p);
            }
        }
        if (setPeopleType == SET_APPOINT_PEOPLE) {
            if (!PermissionUtil.hasPermissions(this, new String[]{"android.permission.READ_CONTACTS"})) {
                deniedPermission.add("android.permission.READ_CONTACTS");
            }
            if (!PermissionUtil.hasPermissions(this, new String[]{"android.permission.WRITE_CONTACTS"})) {
                deniedPermission.add("android.permission.WRITE_CONTACTS");
            }
        }
        return deniedPermission;
    }

    /**
     * Saves the current video to DCIM. Storage permission comes first; a denial goes to the
     * permission screen under request 28, whose retry or the settings return in onResume calls
     * this method again.
     */
    private void checkDownloadPermission() {
        final String[] permissions =
                new String[]{
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                };
        PermissionUtil.requestPermissions(
                this,
                0,
                permissions,
                new PermissionUtil.PermissionCallback() {
                    // Only permissions still missing after the request are classified and sent to
                    // the permission screen.
                    @Override
                    public void onPermissionDenied() {
                        List<String> deniedPermission = new ArrayList<>();
                        ArrayList<String> forbidList = new ArrayList<>();
                        ArrayList<String> requestList = new ArrayList<>();
                        for (String p : permissions) {
                            if (!PermissionUtil.hasPermissions(VideoPlayActivity.this, new String[]{p})) {
                                deniedPermission.add(p);
                            }
                        }
                        if (deniedPermission.size() > 0) {
                            String[] deniedPermissions = new String[deniedPermission.size()];
                            deniedPermission.toArray(deniedPermissions);
                            for (int i = 0; i < deniedPermissions.length; i++) {
                                // After a denial, no rationale to show means the system will not
                                // prompt again, so the permission goes to the forbidden list that
                                // needs system settings; otherwise it can be asked again.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                        VideoPlayActivity.this, deniedPermissions[i])) {
                                    forbidList.add(deniedPermissions[i]);
                                    isForbid = true;
                                } else {
                                    requestList.add(deniedPermissions[i]);
                                    isForbid = false;
                                }
                            }
                            Intent intent = new Intent(VideoPlayActivity.this, PermissionMustDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("deniedPermissions", deniedPermissions);
                            bundle.putStringArrayList("forbidList", forbidList);
                            bundle.putStringArrayList("requestList", requestList);
                            bundle.putBoolean("isForbid", isForbid);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, DOWNLOAD_TO_MUST_PERMISSION);
                        }
                    }

                    @Override
                    public void onPermissionGranted() {
                        if (mCurrentVideoInfoBean == null) return;
                        // The name and folder match downloadVideo's target, so an existing file
                        // means this video has already been saved and nothing is downloaded.
                        String name = mCurrentVideoInfoBean.getVid() + ".mp4";
                        File f = Environment.getExternalStorageDirectory();
                        File file = new File(f.getAbsolutePath() + "/DCIM");
                        String saveFile = file.getAbsolutePath() + "/" + name;
                        boolean b = FileUtils.isFileExists(saveFile);
                        if (b) {
                            ToastUtil.showToast(BaseApp.getContext(), "");
                            return;
                        }
                        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                            ToastUtil.showToast(
                                    BaseApp.getContext(),
                                    BaseApp.getContext().getResources()
                                            .getString(R.string.net_work_error));
                            return;
                        }
                        // With the server switch at 1 and ads on, the remaining download count
                        // decides: 0 or missing data opens the reward-ad offer, any other count
                        // downloads. A non-200 code or a failed call does nothing.
                        if (app.call.core.config.AppConfig.videoDownloadSwitch == 1 && needAd) {
                            Call<ResponseDate<Integer>> call = ApiClient.getInstance().getDownloadCount();
                            NetRequestCallList.add(call);
                            call.enqueue(
                                    new ResponseCallback<ResponseDate<Integer>>() {

                                        @Override
                                        public void onSuccess(
                                                Call<ResponseDate<Integer>> call,
                                                ResponseDate<Integer> response) {
                                            if (response != null) {
                                                if (response.getCode() == 200) {
                                                    if (response.getData() != null) {
                                                        // SecurityUtil.decryptResultDatae turns the payload
                                                        // into JSON text, which Gson reads as the remaining
                                                        // count.
                                                        int count =
                                                                new Gson()
                                                                        .fromJson(
                                                                                SecurityUtil.decryptResultDatae(
                                                                                        response.getData()),
                                                                                new TypeToken<Integer>() {
                                                                                }.getType());
                                                        if (count == 0) {
                                                            //弹窗
                                                            showLessDownloadCountDialog();
                                                        } else {
                                                            downloadVideo();
                                                        }
                                                    } else {
                                                        showLessDownloadCountDialog();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(
                                                Call<ResponseDate<Integer>> call, Object response) {
                                        }
                                    });
                        } else {
                            downloadVideo();
                        }
                    }
                });
    }

    /**
     * Contact read and write permissions must be granted before the contact picker. When granted,
     * the picker opens under request 18 and its result fills infoList and restarts the set flow.
     */
    private void checkIsCanRead() {
        PermissionUtil.requestPermissions(
                this,
                0,
                constactsPermission,
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionDenied() {
                        List<String> deniedPermission = new ArrayList<>();
                        ArrayList<String> forbidList = new ArrayList<>();
                        ArrayList<String> requestList = new ArrayList<>();
                        for (String p : constactsPermission) {
                            if (!PermissionUtil.hasPermissions(VideoPlayActivity.this, new String[]{p})) {
                                deniedPermission.add(p);
                            }
                        }
                        if (deniedPermission.size() > 0) {
                            String[] deniedPermissions = new String[deniedPermission.size()];
                            deniedPermission.toArray(deniedPermissions);
                            for (int i = 0; i < deniedPermissions.length; i++) {
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                        VideoPlayActivity.this, deniedPermissions[i])) {
                                    forbidList.add(deniedPermissions[i]);
                                    isForbid = true;
                                } else {
                                    requestList.add(deniedPermissions[i]);
                                    isForbid = false;
                                }
                            }
                            Intent intent = new Intent(VideoPlayActivity.this, PermissionMustDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("deniedPermissions", deniedPermissions);
                            bundle.putStringArrayList("forbidList", forbidList);
                            bundle.putStringArrayList("requestList", requestList);
                            bundle.putBoolean("isForbid", isForbid);
                            intent.putExtras(bundle);
                            // Request 15 returns to onActivityResult, which with setPeopleType 25
                            // calls this method again when the user chose to retry.
                            startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
                        }
                    }

                    @Override
                    public void onPermissionGranted() {
                        // The picked ids come back in the infoList extra of request 18's result.
                        startActivityForResult(
                                new Intent(VideoPlayActivity.this, UserContactsListActivity.class),
                                SELECTED_CONTACTS_CALLSHOW);
                    }
                });
    }

    /**
     * True once initView has created the player view.
     */
    private boolean checkMediaPlayerInvalid() {
        return mVideoPlayerView != null;
    }

    /**
     * Recomputes the must list for the current video and requests it. Grant and denial both go to
     * dealGroupPermission with the same flag, which either sends the missing ones to the
     * permission screen or moves on: true opens the target chooser, false goes to the repair check
     * and the actual setting.
     */
    final void checkPermissionAndSetCallshow(boolean isEventManually) {
        initPermission();
        requestMustPermission(mustPermissions, isEventManually);
    }

    /**
     * Main-thread handler for the spinner and ad-expand messages; onDestroy removes only pending
     * 10003 messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // Each buffering removes a queued show and sends a new one; READY then
                        // removes it and sends the dismiss 100 ms later.
                        case msg_show_loading:
                            {
                                if (mVideoPageViewHolder != null)
                                    mVideoPageViewHolder.setLoading(true);
                                break;
                            }
                        // Sets the cover image for the current page (shown only for a camera video
                        // outside preview) and hides the spinner.
                        case msg_dismiss_loading:
                            {
                                if (mVideoPageViewHolder != null) {
                                    VideoPageViewHolder.refreshBottomBarFor(mVideoPageViewHolder);
                                    mVideoPageViewHolder.setLoading(false);
                                }
                                break;
                            }
                        // Expands the ad page at mCurrentPosition: hides its side and set buttons,
                        // raises the ad text and widens the download button together in 600 ms.
                        // Without ad holders, or with none at this index, it returns with no
                        // change.
                        case msg_show_ad_download:
                            {
                                if (mPagerAdapter.adHolders.size() == 0
                                        || mPagerAdapter.adHolders.get(mCurrentPosition) == null) {
                                    return;
                                }
                                mPagerAdapter.adHolders.get(mCurrentPosition).rightView.setVisibility(
                                        View.GONE);
                                mPagerAdapter
                                        .adHolders.get(mCurrentPosition)
                                        .setCallShowBtn.setVisibility(View.GONE);
                                final RelativeLayout adTextLayout =
                                        mPagerAdapter.adHolders.get(mCurrentPosition).adTextView;
                                final LinearLayout.LayoutParams layoutParams =
                                        (LinearLayout.LayoutParams) adTextLayout.getLayoutParams();
                                // The bottom margin runs from 20 px to 65 dp; at density 2 that is
                                // 20 to 130 px.
                                ValueAnimator valueAnimator =
                                        ValueAnimator.ofInt(
                                                20,
                                                DensityUtil.dipToPx(BaseApp.getContext(), 65.0F));
                                valueAnimator.addUpdateListener(
                                        new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                int attributeValue =
                                                        (Integer) animation.getAnimatedValue();
                                                layoutParams.bottomMargin = attributeValue;
                                                adTextLayout.setLayoutParams(layoutParams);
                                            }
                                        });
                                Button downloadButton =
                                        mPagerAdapter
                                                .adHolders
                                                .get(mCurrentPosition)
                                                .downloadBtn;
                                downloadButton.setVisibility(View.VISIBLE);
                                // ViewSizeHolder supplies setWidth, so the button's layout width
                                // can be animated: on a 1080 px wide screen at density 3 it runs
                                // from 336 px to 1080 - 96 = 984 px.
                                ObjectAnimator widthAnimator1 =
                                        ObjectAnimator.ofInt(
                                                new ViewSizeHolder(downloadButton),
                                                "width",
                                                DensityUtil.dipToPx(BaseApp.getContext(), 112.0F),
                                                (DensityUtil.getScreenWidth(BaseApp.getContext())
                                                        - DensityUtil.dipToPx(
                                                        BaseApp.getContext(),
                                                        32.0F)));
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.playTogether(valueAnimator, widthAnimator1);
                                animatorSet.setDuration(600);
                                animatorSet.start();
                                break;
                            }
                    }
                }
            };

    /**
     * With any repair permission missing, the repair screen opens under request 16, yet for
     * non-camera videos the download still starts; its completion reaches dealCallShow, which sets
     * nothing until all are granted. Camera videos need no file and report success only when
     * everything is already granted.
     */
    private void checkToFixPermission() {
        if (!PermissionChecker2.isAllGranted()) {
            skipToFixPermission();
        } else {
            if (mCurrentVideoInfoBean != null && mCurrentVideoInfoBean.isCameraType()) {
                showSetSuccessTip();
            }
        }
        if (mCurrentVideoInfoBean != null && !mCurrentVideoInfoBean.isCameraType()) {
            startDownloadCallShowVideo();
        }
    }


    /**
     * Applies the downloaded video as the call show. Until the repair permissions are all
     * granted nothing is set, and only the download dialog is closed.
     */
    private void dealCallShow(String videoPath, String audioName) {
        if (PermissionChecker2.isAllGranted()) {
            //只给选中的联系人设置
            if (infoList != null && infoList.size() != 0 && setPeopleType == 25) {
                // Each chosen contact's numbers get this file and title; the vid is still saved
                // globally and reported.
                setVideoToContacts(videoPath, mCurrentVideoInfoBean.getTitle());
                UserManager.getInstance().setCallShowVid(TextUtils.isEmpty(mCurrentVideoInfoBean.getVid()) ? "" : mCurrentVideoInfoBean.getVid());
                CallShowReporter.report(2, -1, VidUtils.parseVid(mCurrentVideoInfoBean.getVid()), 0L);
            } else {
                // The vid is passed as the third argument, which setCallVideo saves as the call
                // show cover and reports by file name.
                setCallVideo(videoPath, mCurrentVideoInfoBean.getTitle(), mCurrentVideoInfoBean.getVid());
            }
            // setType 12 ends with the success tip. 13 also sets the ringtone from RING_DIR +
            // audioName + ".mp3" when that file exists, otherwise it fetches the audio first; e.g.
            // vid abc gives RING_DIR + "abc.mp3". For 23 nothing more happens here.
            if (12 == setType) {
                infoList.clear();
                showSetSuccessTip();
            } else if (13 == setType) {
                //同时设置铃声，本地没有音频则先下载
                String audioPath = Constants.RING_DIR + audioName + ".mp3";
                // For setType 13, success is shown by setCallRing once the ringtone is set, not
                // here.
                if (FileUtils.isFileExists(audioPath)) {
                    setCallRing(audioPath, mCurrentVideoInfoBean.getTitle());
                } else {
                    startDownloadVideoAudio();
                }
            }
        } else {
            // Nothing is set; the repair screen that checkToFixPermission opened decides the next
            // step through request 16.
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }
    }

    //================================权限开始==============================================

    private void dealGroupPermission(boolean isSetCall) {
        // Splits the missing permissions into those the system can still prompt for and those that
        // need system settings, and hands both lists to the permission screen, whose result
        // returns as 26 when isSetCall and as 15 otherwise. With nothing missing it moves on
        // directly.
        ArrayList<String> needRequestList = new ArrayList<>();//需要请求动态权限的数组 && 之前拒绝未选择禁止的组
        ArrayList<String> guideList = new ArrayList<>();//得到用户设置禁止权限组数组
        //获取拒绝的权限组
        List<String> deniedPer = checkDeniedPermission();

        if (deniedPer.size() > 0) {
            int size = deniedPer.size();
            String[] deniedPerArr = new String[size];
            deniedPer.toArray(deniedPerArr);
            for (int i = 0; i < size; i++) {
                // Each pass overwrites isForbid, so the flag sent along reflects the last
                // permission classified.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPerArr[i])) {
                    guideList.add(deniedPerArr[i]);
                    isForbid = true;
                } else {
                    needRequestList.add(deniedPerArr[i]);
                    isForbid = false;
                }

            }
            Intent intent = new Intent(this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", deniedPerArr);
            bundle.putStringArrayList("forbidList", guideList);
            bundle.putStringArrayList("requestList", needRequestList);
            bundle.putBoolean("isForbid", isForbid);
            intent.putExtras(bundle);
            // onActivityResult treats 15 and 26 alike, except that a retry under 26 requests with
            // the set dialog flag on.
            if (isSetCall) {
                startActivityForResult(intent, 26);//开启设置来电秀
            } else {
                startActivityForResult(intent, 15);
            }

        } else {
            //已经允许
            if (isSetCall) {
                showSetCallshowView();
            } else {
                checkToFixPermission();
            }

        }
    }

    //================================权限结束==============================================

    private void downloadVideo() {
        // Without a current video nothing can be saved.
        if (mCurrentVideoInfoBean == null) {
            return;
        }
        // The target is DCIM/<vid>.mp4 on external storage, the same path checkDownloadPermission
        // tests; e.g. vid 123 gives .../DCIM/123.mp4.
        String fileName = mCurrentVideoInfoBean.getVid() + ".mp4";
        File sdCardDir = Environment.getExternalStorageDirectory();
        File appCacheFile = new File(sdCardDir.getAbsolutePath() + "/DCIM");
        final String fullFileName = appCacheFile.getAbsolutePath() + "/" + fileName;
        if (TextUtils.isEmpty(mCurrentVideoInfoBean.getUrl())) {
            ToastUtil.showToast(BaseApp.getContext(), "下载路径错误！");
            return;
        }
        //判断网络
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        // A showing dialog means another transfer is using it, so this request is dropped.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            return;
        }
        try {
            // The server is told about the download; its answer is ignored and the download does
            // not wait for it.
            Call<ResponseDate> call002 = ApiClient.getInstance().addDownloadRecord(mCurrentVideoInfoBean.getVid());
            NetRequestCallList.add(call002);
            call002.enqueue(new ResponseCallback<ResponseDate>() {
                @Override
                public void onSuccess(Call<ResponseDate> call, ResponseDate response) {

                }

                @Override
                public void onFailure(Call<ResponseDate> call, Object result) {

                }
            });
            // The returned id is kept in downloadId so showSetFailTip can cancel the transfer.
            downloadId = PRDownloader.download(mCurrentVideoInfoBean.getUrl(), appCacheFile.getAbsolutePath(), fileName)
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {
                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // Same unknown-size guard as the share download; e.g. 3 MB of 12 MB
                            // sets the progress to 25.
                            if (progress.totalBytes <= 0) return;
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            downloadDialog.setProgress((int) progressPercent);

                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            // Success is judged by the file being there; the scan broadcast lets
                            // the gallery find it.
                            if (FileUtils.isFileExists(fullFileName)) {
                                ToastUtil.showSuccessToast(BaseApp.getContext(), "下载成功");
                                statisticsDownload(0, mVid, "S");
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + fullFileName)));
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            ToastUtil.showErrorToast(BaseApp.getContext(), "下载失败");
                            if (FileUtils.isFileExists(fullFileName)) {
                                FileUtils.deleteFile(fullFileName);
                            }
                            statisticsDownload(0, mVid, "F");
                        }
                    });
            showDownloadDialog(103, "下载中");
        } catch (Exception exception) {
            // If building or starting the request throws, any partial file is removed and a failed
            // download is reported.
            if (FileUtils.isFileExists(fullFileName)) {
                FileUtils.deleteFile(fullFileName);
            }
            statisticsDownload(0, mVid, "F");
        }

    }

    /**
     * Back first closes the open set panel, or else the share panel, one per press; only with both
     * closed does it post EventClearAd and finish with RESULT_OK.
     */
    private void finishActivity() {
        if (mSetCallView != null && mSetCallView.getVisibility() == View.VISIBLE) {
            hideSetCallshowView();
            return;
        }
        if (mSharePopView != null && mSharePopView.getVisibility() == View.VISIBLE) {
            hideSharePopView();
            return;
        }

        EventClearAd mEventBean = new EventClearAd(true);
        EventBus.getDefault().post(mEventBean);

        setResult(Activity.RESULT_OK);
        finish();

    }


    private void hideSetCallshowView() {
        if (null != mSetCallView) {
            mSetCallView.setVisibility(View.GONE);
        }
    }

    private void hideSharePopView() {
        if (null != mSharePopView) {
            mSharePopView.startAnimation(mShareHiddenAction);
            mSharePopView.setVisibility(View.GONE);
        }
    }

    /**
     * Follows a fully watched reward ad: asks the server to add downloads, toasts on 200, and
     * downloads in every case, on failure too.
     */
    private void increateDownloadCount() {
        if (mCurrentVideoInfoBean == null) {
            return;
        }
        Call<ResponseDate> call002 = ApiClient.getInstance().increaseDownloadCount(mCurrentVideoInfoBean.getVid());
        NetRequestCallList.add(call002);
        call002.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                if (response != null && response.getCode() == 200) {
                    ToastUtil.showToast(BaseApp.getContext(), "获取2次免费下载机会");
                }
                downloadVideo();
            }

            @Override
            public void onFailure(Call call, Object result) {
                downloadVideo();
            }
        });
    }

    /**
     * The download reward slot falls back to a fixed id when AdConfig has no entry for it.
     */
    private void initDownloadAd() {
        AdManager.loadRewardAd(AdConfig.adPositions.get("homepage_xiazaishipin") == null ? "adpos_7864809041" : AdConfig.adPositions.get("homepage_xiazaishipin"), new AbsAdBusinessCallback() {
            // Only a video watched to the end earns the reward; a load error resets the flag and
            // closing early does nothing.
            public boolean videoCompleted = false;

            @Override
            public void onAdLoadError(String adId, String msg) {
                super.onAdLoadError(adId, msg);
                videoCompleted = false;
            }

            @Override
            public void onAdLoaded(AdInfoModel adInfo) {
                super.onAdLoaded(adInfo);
            }

            @Override
            public void onAdVideoComplete(AdInfoModel adInfo) {
                super.onAdVideoComplete(adInfo);
                videoCompleted = true;
            }

            @Override
            public void onAdClose(AdInfoModel adInfo) {
                super.onAdClose(adInfo);
                if (videoCompleted) {
                    // The count is raised before the download is started: the download follows
                    // the server's answer, so its record is counted against the raised count.
                    increateDownloadCount();
                }
            }
        });
    }

    private void initGuideView() {
        // The guide appears only once, until AppConfig marks it shown, and only with a video
        // loaded.
        if (!AppConfig.isGuideShown() && mCurrentVideoInfoBean != null) {

            if (mGuideDialog == null) {
                mGuideDialog = new GuideDialog(this);
                // The immersion styling of the guide is skipped on API 22.
                if (Build.VERSION.SDK_INT != 22) {
                    ImmersionBar.with(this, mGuideDialog).fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(false).init();
                }
            }
            // Continue pauses playback. API 25 and below save the video directly; newer levels go
            // through dealGroupPermission(false), which when everything is granted continues with
            // the repair check and call show setting rather than a download.
            mGuideDialog.setOnClickListener(new GuideDialog.OnGuideClickListener() {
                @Override
                public void onContinueClick() {
                    PlayerManager.getInstance().pause();
                    if (null != mCurrentVideoInfoBean) {
                        if (Build.VERSION.SDK_INT <= 25) {
                            downloadVideo();
                        } else {
                            dealGroupPermission(false);
                        }

                    }
                }
            });
            // onWindowFocusChanged calls this on every focus gain, so the guide reappears until
            // AppConfig marks it shown.
            if (!isFinishing()) {
                mGuideDialog.showGuide();
            }
            //点击引导点展示
            if (AppConfig.isGuideClickPending()) {
                // Cleared before reporting so a later focus change does not report the guide click
                // again; guide type 2 reports the b variant, any other type the a variant.
                AppConfig.setGuideClickPending(false);
                String channel_code = channel == 0 ? "" : channel + "";
                if (AppConfig.getGuideType() == 2) {
                    EventTracker.trackEvent("click", "guide_b", "", channel_code, "", "b6");
                    ClickTracker.trackEvent("cp_dld_click", "guide_b", "b6");
                } else {
                    EventTracker.trackEvent("click", "guide", "", channel_code, "", "a6");
                    ClickTracker.trackEvent("cp_dld_click", "guide", "a6");
                }

            }

        }
    }

    /**
     * API 26 and above always add CALL_PHONE, READ_CALL_LOG and ANSWER_PHONE_CALLS; below 26
     * CALL_PHONE is added only when Utils.is_xiaomi(). Camera videos add CAMERA at every level.
     * Example: a plain video on API 24 with is_xiaomi false needs only storage write and phone
     * state.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= 26) {
            if (null != mCurrentVideoInfoBean && (mCurrentVideoInfoBean.isCameraType())) {
                mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.ANSWER_PHONE_CALLS,
                        Manifest.permission.CAMERA};
            } else {
                mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.ANSWER_PHONE_CALLS};
            }
        } else {
            if (null != mCurrentVideoInfoBean && (mCurrentVideoInfoBean.isCameraType())) {
                if (Utils.is_xiaomi()) {
                    mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.CAMERA};
                } else {
                    mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA};
                }

            } else {
                if (Utils.is_xiaomi()) {
                    mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CALL_PHONE};
                } else {
                    mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE};
                }
            }
        }
    }

    /**
     * Builds the panel's slide animations and wires each share target: hide the panel, report the
     * share to the server, start the share, track the click, and credit the share through
     * onShareSuccessd when the share callback reports success.
     */
    private void initSharePopView() {

        Logger.debug("hrx", "--vid--" + mVid);

        // Y runs from one panel height (1f of its own size) down to 0, so the panel slides up into
        // place.
        mShareShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 1f
                , Animation.RELATIVE_TO_SELF, 0);
        mShareShowAction.setDuration(300);

        mShareHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 1f);
        mShareHiddenAction.setDuration(300);
        mSharePopView.setOnClickListener(new SharePopView.OnSharePopClickListener() {
            @Override
            public void onWxShareClick() {
                Logger.debug("hrx", "--onWXShare--");
                hideSharePopView();
                requestShare(mVid, SHARE_MEDIA.WEIXIN);
                // WEIXIN, QQ and QZONE share a link built from the cover and vid, while
                // WEIXIN_CIRCLE shares the card image.
                ShareManager.getInstance().shareLink(VideoPlayActivity.this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.WEIXIN, new ShareManager.ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        onShareSuccessd("分享成功");
                    }
                });
                String channel_code = channel == 0 ? "" : channel + "";
                EventTracker.trackEvent("click", "share", "", channel_code, "", "1", "video", "");
            }

            @Override
            public void onPyqShareClick() {
                Logger.debug("hrx", "--onPYQShare--");
                hideSharePopView();
                requestShare(mVid, SHARE_MEDIA.WEIXIN_CIRCLE);
                // shareBitmap exists only after showSharePopView has received the cover from
                // Glide.
                ShareManager.getInstance().shareImage(VideoPlayActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap, new ShareManager.ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        onShareSuccessd("分享成功");
                    }
                });
                String channel_code = channel == 0 ? "" : channel + "";
                EventTracker.trackEvent("click", "share", "", channel_code, "", "2", "video", "");
            }

            @Override
            public void onQqShareClick() {
                hideSharePopView();
                requestShare(mVid, SHARE_MEDIA.QQ);
                // The count is shown in the number style with its present value before sharing; a
                // credited share then raises it.
                mVideoPageViewHolder.shareNumView.setTextSize(14);
                mVideoPageViewHolder.shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
                mVideoPageViewHolder.shareNumView.setText(CommonUtil.formatCount(currentShareCount));
                Logger.debug("hrx", "--onQQShare--");
                ShareManager.getInstance().shareLink(VideoPlayActivity.this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.QQ, new ShareManager.ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        onShareSuccessd("分享成功");
                    }
                });
                String channel_code = channel == 0 ? "" : channel + "";
                EventTracker.trackEvent("click", "share", "", channel_code, "", "3", "video", "");
            }

            @Override
            public void onZoneShareClick() {
                Logger.debug("hrx", "--onZONEShare--");
                hideSharePopView();
                requestShare(mVid, SHARE_MEDIA.QZONE);
                Logger.debug("hrx", "-----1----");
                ShareManager.getInstance().shareLink(VideoPlayActivity.this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.QZONE, new ShareManager.ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        onShareSuccessd("分享成功");
                    }
                });
                String channel_code = channel == 0 ? "" : channel + "";
                EventTracker.trackEvent("click", "share", "", channel_code, "", "4", "video", "");
            }

            @Override
            public void onDouyinShareClick() {
                hideSharePopView();
                requestShare(mVid, "DOUYIN");
                // The Douyin share goes through ShareManager's video path with
                // onShareVideoListener, which downloads the file first; its outcome returns later
                // through onNewIntent or the stay receiver.
                ShareManager.getInstance().shareVideo(VideoPlayActivity.this, mCurrentVideoInfoBean, onShareVideoListener);
                String channel_code = channel == 0 ? "" : channel + "";
                EventTracker.trackEvent("click", "share", "", channel_code, "", "5", "video", "");
            }

            @Override
            public void onClose() {
                hideSharePopView();
            }
        });
    }

    /**
     * Stops playback and loads the reward ad at adId; only an ad watched to the end sends the
     * server unlock request, whose answer is posted as EventAdUnLock.
     */
    private void initUnLockAd(String adId) {
        PlayerManager.getInstance().stop();
        AdManager.loadRewardAd(adId, new AbsAdBusinessCallback() {
            public boolean videoCompleted = false;

            @Override
            public void onAdLoadError(String adId, String msg) {
                super.onAdLoadError(adId, msg);
            }

            @Override
            public void onAdLoaded(AdInfoModel adInfo) {
                super.onAdLoaded(adInfo);
            }


            @Override
            public void onAdVideoComplete(AdInfoModel adInfo) {
                super.onAdVideoComplete(adInfo);
                videoCompleted = true;
            }

            @Override
            public void onAdClose(AdInfoModel adInfo) {
                super.onAdClose(adInfo);
                // Playback is paused before the server request; the unlock result arrives in
                // onMessageEventBus(EventAdUnLock).
                if (videoCompleted) {
                    PlayerManager.getInstance().pause();
                    requestUnlockVideo();
                }
            }

        });
    }

    /**
     * Binds the shared PlayerManager to this screen's view; request 27's result calls it again
     * when the theme screen left no player.
     */
    private void initVideoPlayer() {
        Logger.debug("初始化视频播放器");
        PlayerManager.getInstance().bindPlayerView(mVideoPlayerView, null);
    }

    /**
     * Creates the adapter, hooks page selection for reporting and bookkeeping, and hooks the page
     * transformer, which does the actual loading of the settled page.
     */
    private void initViewPager() {
        mPagerAdapter = new VideoPagerAdapter(mContext);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Reports the page being left, makes the new index current and records its vid as
            // played. Ad pages pause playback and mark themselves as played, so the transformer
            // never loads them; reaching the last page asks the opening screen for more videos.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //非当前视频,上报播放时长和进度率
                if (mCurrentPosition != position && mCurrentVideoInfoBean != null
                        && mVideoList != null && mCurrentPosition < mVideoList.size()
                        && !mVideoList.get(mCurrentPosition).isAd()) {
                    // Play rate of the page being left; e.g. playTime 6 over getDura 24 formats as
                    // "0.25".
                    float playRate = ((float) playTime) / mCurrentVideoInfoBean.getDura();
                    String playProcess = new DecimalFormat("0.00").format(playRate);
                    EventTracker.trackEvent("play", mVid, playTime + "", playProcess, String.valueOf(channel));
                }
                mCurrentPosition = position;
                VideoPlayRecorder recorder = VideoPlayRecorder.getInstance();
                if (mVideoList != null && mVideoList.size() > 0) {
                    recorder.recordPlayed(mVideoList.get(mCurrentPosition).getVid());
                }
                if (mVideoList.get(mCurrentPosition).isAd()) {
                    mPlayPosition = mCurrentPosition;
                    PlayerManager.getInstance().pause();
                    Logger.info("ldvideo", mPlayPosition + " mPlayPosition");
                } else {
                    if (mVideoPageViewHolder != null) {
                        VideoPageViewHolder.showBottomBarFor(mVideoPageViewHolder);
                    }
                }
                // 滚动到最后一个视频时
                if (mCurrentPosition == mVideoList.size() - 1) {
                    Logger.info("ldvideo", "request More");
                    EventBus.getDefault().post(new EventRequestMoreVideo(formType, true));
                }
            }
        });
        // Opens at the index initParms found for mVid.
        mViewPager.setCurrentItem(mCurrentPosition);
        // Runs for every page on every scroll frame. Besides closing the set and share panels, it
        // moves the player out of pages scrolled away and, once the current page sits at offset 0
        // and is not yet the played one, moves the player in and calls loadVideo.
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                Logger.debug("ldvideo", "transformPos:" + position);
                if (mCurrentPosition >= mVideoList.size()) {
                    return;
                }
                if (mSetCallView != null && mSetCallView.getVisibility() == View.VISIBLE) {
                    hideSetCallshowView();
                }
                if (mSharePopView != null && mSharePopView.getVisibility() == View.VISIBLE) {
                    hideSharePopView();
                }
                View rootView = page;
                // Page views get their position as id in instantiateItem, which is how
                // page.getId() is compared with list indices here.
                ViewGroup group = (ViewGroup) rootView;
                ViewGroup mVideoContainer = group.findViewById(R.id.video_content_id);

                // A position below 0 means this page lies above the centred one.
                if (position < 0 && page.getId() != mCurrentPosition) {
                    if (mCurrentPosition - 1 > 0
                            && !mVideoList.get(mCurrentPosition - 1).isAd()) {
                        if (mVideoContainer.getChildCount() > 0) {
                            mVideoContainer.removeView(mVideoFloatContainer);
                            if (mVideoPageViewHolder != null) {
                                VideoPageViewHolder.showBottomBarFor(mVideoPageViewHolder);
                            }
                        }
                    }
                    Logger.debug("hrx", "---a1---");
                }

                // Fires once per page: loadVideo sets mPlayPosition to this index, so later frames
                // for the same page skip the block.
                if (page.getId() == mCurrentPosition && position == 0
                        && mCurrentPosition != mPlayPosition) {
                    Logger.debug("hrx", "---a2---");
                    // The player container is detached from its old page before loadVideo adds it
                    // here, since a view can have only one parent.
                    if (mVideoFloatContainer.getParent() != null
                            && mVideoFloatContainer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mVideoFloatContainer.getParent()).removeView(mVideoFloatContainer);
                        if (mVideoPageViewHolder != null) {
                            VideoPageViewHolder.showBottomBarFor(mVideoPageViewHolder);
                        }
                        Logger.debug("ldvideo", "---a3---");
                    }

                    // Tells the opening screen which vid to scroll to; an ad page sends the
                    // previous entry's vid together with the ad's index.
                    if (!mVideoList.get(mCurrentPosition).isAd()) {
                        EventBus.getDefault().post(new EventVideoScrollTo(mVideoList.get(mCurrentPosition).getVid(), mCurrentPosition, formType));
                    } else {
                        if (mCurrentPosition > 0) {
                            EventBus.getDefault().post(new EventVideoScrollTo(mVideoList.get(mCurrentPosition - 1).getVid(), mCurrentPosition, formType));
                        }
                    }

                    Logger.debug("ldvideo", "mCurrentPosition:" + mCurrentPosition + ",mShortVideoInfoList.size():" + mVideoList.size());
                    // 滚动到最后一个视频时
                    if (mCurrentPosition == mVideoList.size() - 1) {
                        Logger.info("ldvideo", "request More");
                        EventBus.getDefault().post(new EventRequestMoreVideo(formType, true));
                    }
                    // Video pages store their holder as the plain tag; ad pages store theirs under
                    // a key, so getTag() gives null for them.
                    mVideoPageViewHolder = (VideoPageViewHolder) group.getTag();
                    PlayerManager.getInstance().stop();
                    loadVideo(mVideoContainer, mCurrentPosition);
                    // The overridden notifyDataSetChanged also refreshes preview state, share icon
                    // and theme bubble on every live video holder.
                    mPagerAdapter.notifyDataSetChanged();
                    if (mVideoPageViewHolder != null) {
                        mVideoPageViewHolder.refreshCameraShare();
                    }
                }
            }
        });
    }

    /**
     * 点击的 point 是否在 view 内.
     *
     * @param x    点击点的 x 坐标
     * @param y    点击点的 y 坐标
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        // getLocationOnScreen gives screen coordinates, the same frame as the raw touch
        // coordinates dispatchTouchEvent passes in.
        int[] location = new int[2];
        //获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return (y >= top && y <= bottom && x >= left && x <= right) || (y >= top && y <= bottom);
    }

    @Deprecated
    private void loadDrawAd2(final FrameLayout container, final int position) {
        if (mVideoList.get(position).isAd()) {
            Logger.info("ldvideo", "can show Ad");
            isLoading = true;
            adShowInView("1");
            String adCacheId = "YOUR_AD_POSITION_ID";
            if (position % 2 == 0) {
                if (AdConfig.adPositions.get("homepage_draw2") != null) {
                    adCacheId = AdConfig.adPositions.get("homepage_draw2");
                }
            } else {
                if (AdConfig.adPositions.get("homepage_draw1") != null) {
                    adCacheId = AdConfig.adPositions.get("homepage_draw1");
                }
            }
            AdLoader.load(adCacheId, new AbsAdBusinessCallback() {

                @Override
                public void onAdLoadError(String code, String message) {
                    super.onAdLoadError(code, message);
                    isLoading = false;
                }

                @Override
                public void onAdLoaded(AdInfoModel adInfoModel) {
                    super.onAdLoaded(adInfoModel);
                    isLoad = true;
                    adInfoModel.addInContainer(container);
                    isLoading = false;
                    Logger.info("ldvideo", position + 2 + " " + mCurrentPosition + "  " + mPlayPosition);
                    mPagerAdapter.refresh(false);
                }
            });
        }
    }

    /**
     * Makes the entry at position the played one: resets per-video counters, updates the current
     * vid, bean and counts, then plays. Camera videos only pause the player, show the bar and
     * preload; a missing url fetches details without playing; otherwise the player moves into
     * container, focus is taken and the url plays. The next entry is preloaded in every case.
     */
    private void loadVideo(ViewGroup container, int position) {
        mPlayPosition = position;
        currentVideoRepeatCount = 0;
        playTime = 0;
        Logger.debug("hrx", "---aload----");
        // An index outside the list only preloads, leaving the previous vid and bean in place.
        if (mPlayPosition >= mVideoList.size() || mPlayPosition == -1) {
            preloadNextVideo();
            return;
        }
        mVid = mVideoList.get(mPlayPosition).getVid();
        mCurrentVideoInfoBean = mVideoList.get(mPlayPosition);
        currentShareCount = mCurrentVideoInfoBean.getShareCountI();
        currImageUrl = mCurrentVideoInfoBean.getImg();
        Logger.debug("hrx", "-1-currentShareCount--" + currentShareCount);
        isLike = mVideoList.get(mPlayPosition).getIsLike();
        // Camera videos play nothing: the player is paused, the spinner hidden and the player
        // container taken off the page, and videoLoad is not called for them.
        if (mCurrentVideoInfoBean != null && mCurrentVideoInfoBean.isCameraType()) {
            PlayerManager.getInstance().pause();
            mVideoPageViewHolder.loadingView.hide();
            VideoPageViewHolder.showBottomBarFor(mVideoPageViewHolder);
            mVideoPageViewHolder.previewContainer.removeView(mVideoFloatContainer);
            preloadNextVideo();
            return;
        }
        VideoInfoBean videoInfoBean = mVideoList.get(mPlayPosition);
        if (videoInfoBean != null && !videoInfoBean.isAd()) {
            // The player's position at this point, in seconds, is added to mPlayDuration before
            // the new url plays; e.g. 12,500 ms adds 12.
            long playDuration = PlayerManager.getInstance().getCurrentPosition() / 1000L;
            Logger.info("pause playDuration: " + playDuration);
            Logger.info("pause playDuration: " + videoInfoBean.toString());
            if (playDuration > 0) {
                mPlayDuration += playDuration;
            }
        }
        // The container is emptied first so the player container ends up its only child.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(mVideoFloatContainer);

        AudioStartHold();
        // Without a url nothing plays, but videoLoad still refreshes the page from the server.
        if (TextUtils.isEmpty(mVideoList.get(mPlayPosition).getUrl())) {
            videoLoad();
            preloadNextVideo();
            return;
        }
        // A new listener is set for each played video and reads mPlayPosition at callback time.
        PlayerManager.getInstance().setPlayerListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {

                    case Player.STATE_IDLE:
                        // Idle without network shows the network error and stops the spinner; idle
                        // with network is ignored.
                        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                            mVideoPageViewHolder.setLoading(false);
                        }
                        break;

                    case Player.STATE_READY:
                        // Ready cancels a queued spinner show, hides the spinner 100 ms later and
                        // starts the one-second play timer.
                        mHandler.removeMessages(10001);
                        mHandler.sendEmptyMessageDelayed(10002, 100L);
                        if (mVideoProcessUpdater != null) {
                            mVideoProcessUpdater.startTimer();
                        }
                        break;

                    case Player.STATE_ENDED:
                        if (mVideoList.get(mPlayPosition) != null) {

                            long playDuration = PlayerManager.getInstance().getCurrentPosition() / 1000L;
                            Logger.info("STATE_ENDED playDuration: " + playDuration);
                            Logger.info("STATE_ENDED playDuration: " + mVideoList.get(mPlayPosition).toString());
                            if (playDuration > 0) {
                                mPlayDuration += playDuration;
                            }
                        }
                        // Playback seeks back to the start and the timer stops until the next
                        // READY starts it again; the seconds played are added to mPlayDuration
                        // first.
                        PlayerManager.getInstance().seekTo(0);
                        if (mVideoProcessUpdater != null) {
                            mVideoProcessUpdater.stopTimer();
                        }
                        break;

                    case Player.STATE_BUFFERING:
                        // Each buffering raises the count PlayTimeHandler checks and shows the
                        // spinner.
                        currentVideoRepeatCount++;
                        mHandler.removeMessages(10001);
                        mHandler.sendEmptyMessage(10001);
                        break;
                }
            }
        });
        Logger.debug("开始播放视频。。。");
        // Muting is applied before play so the new video starts silent when sound is off.
        if (soundIsClose) {
            PlayerManager.getInstance().mute();
        }
        PlayerManager.getInstance().play(mVideoList.get(mPlayPosition).getUrl());
        //视频播放上报
        CallShowReporter.report(3, 1, VidUtils.parseVid(mVideoList.get(mPlayPosition).getVid()), 0L);
        playVideoCount++;
        // The theme bubble collapses once per screen, at the fourth or a later play, only when the
        // server flag is 1, the user has not closed it and a call show is already set.
        if (playVideoCount >= 4 && app.call.core.config.AppConfig.showCallShowTheme == 1
                && !AppConfig.isBubbleClosed()
                && !themeBubbleRetract
                && isSetCallShow) {
            if (mVideoPageViewHolder != null) {
                mVideoPageViewHolder.animateBubble(true, true);
                themeBubbleRetract = true;
            }
        }
        videoLoad();
        preloadNextVideo();
    }

    /**
     * Credits one share: raises the local count, shows it in the number style, toasts str and
     * lifts a share lock on the current page.
     */
    private void onShareSuccessd(String str) {
        currentShareCount++;
        mVideoPageViewHolder.shareNumView.setTextSize(14);
        mVideoPageViewHolder.shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
        mVideoPageViewHolder.shareNumView.setText(CommonUtil.formatCount(currentShareCount));
        ToastUtil.showToast(BaseApp.getContext(), str);
        share2Unlock();
    }

    /**
     * Preloads only the entry right after mPlayPosition and skips camera videos, which loadVideo
     * never plays.
     */
    private void preloadNextVideo() {
        int position = mPlayPosition + 1;
        Logger.info("ldvideo", position + " preloadNextVideo");
        if (position < mVideoList.size()) {
            VideoInfoBean videoInfoBean = mVideoList.get(position);
            //拍摄来电秀忽略
            if (videoInfoBean != null && !videoInfoBean.isCameraType()) {
                PlayerManager.getInstance().preload(videoInfoBean.getUrl());
            }
        }
        Logger.debug("预加载下一个视频");
    }

    /**
     * Whatever the user answers, dealGroupPermission re-checks each permission itself, so grant
     * and denial take the same path.
     */
    private void requestMustPermission(String[] permissions, boolean isReask) {
        PermissionUtil.requestPermissions(this, 0
                , permissions, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        dealGroupPermission(isReask);
                    }

                    @Override
                    public void onPermissionDenied() {
                        dealGroupPermission(isReask);
                    }
                });
    }

    private void requestUnlockVideo() {
        ApiClient.getInstance().unlockVideo(mVid).enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseData) {
                // A non-200 code, missing data or a failed call all post a failed unlock, which
                // shows the unlock failure toast.
                if (200 == responseData.getCode() && responseData.getData() != null) {
                    Type type = new TypeToken<Object>() {
                    }.getType();
                    Gson gson = new Gson();
                    Object obj = gson.fromJson(SecurityUtil.decryptResultDatae(responseData.getData()), type);
                    int mData = 0;
                    // Gson reads a JSON number as Double when the target type is Object, so both
                    // Double and Integer are accepted; only the value 1 means unlocked.
                    if (obj instanceof Double) {
                        mData = ((Double) obj).intValue();
                    } else if (obj instanceof Integer) {
                        mData = ((int) obj);
                    }
                    EventBus.getDefault().post(new EventAdUnLock(mData == 1 ? true : false));
                }else {
                    EventBus.getDefault().post(new EventAdUnLock(false));
                }
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object error) {
                EventBus.getDefault().post(new EventAdUnLock(false));
            }
        });
    }

    /**
     * Reuses the one dialog; the status values 103 and 104 are passed through as they stand.
     */
    private void showDownloadDialog(int progress, String title) {
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        downloadDialog.setStatus(progress);
        // Status and message are still set when the activity is finishing; only show is skipped.
        if (!isFinishing()) {
            downloadDialog.show();
        }
        // A null title skips setMessage.
        if (title != null) {
            downloadDialog.setMessage(title);
        }
    }

    /**
     * Final step after a set: closes the download dialog, counts the success, stores camera-video
     * state, reports a pending guide click, then shows a success dialog or toast, followed by the
     * guide or the default dialer tip, an automatic like when not liked yet, and the success
     * report.
     */
    private void showSetSuccessTip() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        // Counted only while the tip is on, and the dialer tip below needs a count under 4, so it
        // is offered for the first three counted successes at most.
        if (app.call.core.config.AppConfig.defaultCallTipOn) {
            AppConfig.setSetSuccessCount(AppConfig.getSetSuccessCount() + 1);
        }
        if(mCurrentVideoInfoBean!=null){
            UserManager.getInstance().setTransparentTheme(mCurrentVideoInfoBean.isCameraType());
            // A camera video picked for contacts is stored per contact under a fixed title;
            // otherwise its url becomes the global camera video path.
            if(infoList!=null&&infoList.size()!=0&&mCurrentVideoInfoBean.isCameraType()){
                setVideoToContacts(mCurrentVideoInfoBean.getUrl(),"透明主题");
            }else {
                if(mCurrentVideoInfoBean.isCameraType()){
                    AppConfig.setCameraVideoPath(mCurrentVideoInfoBean.getUrl());
                }
            }
        }
        // The guide click is reported once: guide type 2 sends the b variant, any other type the a
        // variant, and the flag is then cleared.
        if (AppConfig.isGuideClickPending()) {
            String param4 = "";
            if (channel != 0) {
                param4 += channel;
            }
            if (AppConfig.getGuideType() == 2) {
                EventTracker.trackEvent("click", "guide_b", "", param4, "", "b12");
                ClickTracker.trackEvent("cp_dld_click", "guide_b", "b12");

            } else {
                EventTracker.trackEvent("click", "guide", "", param4, "", "a12");
                ClickTracker.trackEvent("cp_dld_click", "guide", "a12");
            }
            AppConfig.setGuideClickPending(false);
        }
        // isSetCall is only true after the repair screen's retry; its dialog leads back to the
        // target chooser.
        if (isSetCall) {
            SetSuccessDialog successDialog = new SetSuccessDialog(this);
            successDialog.setAcceptOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSetCallshowView();
                }
            });
            successDialog.show();
        } else {
            ToastUtil.showSuccessToast(BaseApp.getContext(), "设置成功");
        }
        // An unfinished guide takes precedence over the default dialer tip.
        if (!AppConfig.isGuideFinished()) {
            if (mGuideDialog == null) {
                mGuideDialog = new GuideDialog(this);
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ImmersionBar.with(this, mGuideDialog)
                            .fitsSystemWindows(false)
                            .transparentStatusBar()
                            .statusBarDarkFont(false)
                            .init();
                }
            }
            if(!isFinishing()){
                mGuideDialog.showGuide(1);
            }
        } else if (app.call.core.config.AppConfig.defaultCallTipOn && Build.VERSION.SDK_INT > Build.VERSION_CODES.M &&
                !PermissionChecker2.isDefaultDialer(this) && AppConfig.getSetSuccessCount() < 4) {//设置时是否判断权限
            showDefaultCallPhoneTip();
        }
        // Setting a video also likes it when it is not liked yet; videoLike needs network and
        // updates the page and list on success.
        if (mCurrentVideoInfoBean.getIsLike() != 1) {
            videoLike(false);
        }
        if (null != mCurrentVideoInfoBean) {
            setCallShowInView(1, mCurrentVideoInfoBean.getVid());
        }
    }

    /**
     * Ends a failed set: toast, guide step 0 when unfinished, dialog closed, the last download
     * cancelled, people type back to everyone, failure reported as wallpaper or call show, and the
     * tracker flushed.
     */
    private void showSetFailTip() {
        ToastUtil.showErrorToast(BaseApp.getContext(), "设置失败");
        if (!AppConfig.isGuideFinished()) {
            if (mGuideDialog == null) {
                mGuideDialog = new GuideDialog(this);
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ImmersionBar.with(this, mGuideDialog)
                            .fitsSystemWindows(false)
                            .transparentStatusBar()
                            .statusBarDarkFont(false)
                            .init();
                }
            }
            if(!isFinishing()){
                mGuideDialog.showGuide(0);
            }
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        // Cancels the transfer whose id is in downloadId, if one is still running.
        PRDownloader.cancel(downloadId);
        setPeopleType =24;
        if (null != mCurrentVideoInfoBean) {
            // A page whose preview is in live wallpaper mode reports the failure as a wallpaper
            // set, any other as a call show set.
            if(null!=mVideoPageViewHolder&&mVideoPageViewHolder.isPreviewReady()){
                setWallpaperInView(0, mCurrentVideoInfoBean.getVid());
            }else {
                setCallShowInView(0, mCurrentVideoInfoBean.getVid());
            }
        }
        EventTracker.flush();
    }


    /**
     * Saves the global call show settings; from dealCallShow the cover parameter receives the vid,
     * and its file name part is what gets reported.
     */
    private void setCallVideo(String videoPath, String videoName, String cover){
        UserManager.getInstance().setVideoPath(videoPath);
        UserManager.getInstance().setVideoName(videoName);
        UserManager.getInstance().setCallShowCover(TextUtils.isEmpty(cover) ? "" : cover);
        CallShowReporter.report(2, -1, VidUtils.getFileName(cover), 0L);

    }


    /**
     * Storage is needed for the file the Douyin share downloads. A denial goes to the permission
     * screen under request 20, whose retry and the settings return in onResume call this method
     * again.
     */
    private void shareToDouyin() {
        final String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        PermissionUtil.requestPermissions(VideoPlayActivity.this, 0, permissions, new PermissionUtil.PermissionCallback() {

            @Override
            public void onPermissionDenied() {
                List<String> forbidList = new ArrayList<>();
                List<String> requestList = new ArrayList<>();
                List<String> notGrant = new ArrayList<>();
                for (String p : permissions) {
                    // If the check finds nothing missing after a denial callback, the share goes
                    // ahead.
                    if (PermissionUtil.hasPermissions(VideoPlayActivity.this, new String[]{p})) {
                        continue;
                    }
                    notGrant.add(p);
                }
                if (notGrant.size() > 0) {
                    int size = notGrant.size();
                    String[] deniedPermissions = new String[size];
                    notGrant.toArray(deniedPermissions);
                    for (int i = 0; i < size; i++) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(VideoPlayActivity.this, deniedPermissions[i])) {
                            forbidList.add(deniedPermissions[i]);
                            isForbid = true;
                        } else {
                            requestList.add(deniedPermissions[i]);
                            isForbid = false;
                        }
                    }
                    Intent intent = new Intent(VideoPlayActivity.this, PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions",
                            deniedPermissions);
                    bundle.putStringArrayList("forbidList",
                            (ArrayList<String>) forbidList);
                    bundle.putStringArrayList("requestList",
                            (ArrayList<String>) requestList);
                    bundle.putBoolean("isForbid", isForbid);

                    intent.putExtras(bundle);
                    startActivityForResult(intent, 20);
                } else {
                    ShareManager.getInstance().shareVideo(VideoPlayActivity.this, mCurrentVideoInfoBean,onShareVideoListener);
                }
            }

            @Override
            public void onPermissionGranted() {
                ShareManager.getInstance().shareVideo(VideoPlayActivity.this, mCurrentVideoInfoBean,onShareVideoListener);
            }
        });

    }

    /**
     * Reports a click action on vid; nothing is sent for an empty vid. From the callers: 3 like, 4
     * unlike, 5 share, 6 live wallpaper and 7 call show.
     */
    private void setClickVideo(String vid, String action) {
        if (!TextUtils.isEmpty(vid)) {
            String param4 = "";
            if (channel != 0) {
                param4 += channel;
            }
            EventTracker.trackEvent("click", "video", vid, param4, "", action);
        }
    }

    /**
     * 展示广告解锁弹框（封装）
     */
    private void showAd2UnLock(String uid) {
        // Offers a reward ad for a locked video. Confirm needs network and loads the ad at the
        // given position id; closing resumes playback.
        mAdUnLockDialog = new AdUnlockDialog(VideoPlayActivity.this);
        mAdUnLockDialog.createDialog(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onConfirm() {
                if (null != mAdUnLockDialog) {
                    if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                        ToastUtil.showErrorToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                        mAdUnLockDialog.dismiss();
                    } else {
                        initUnLockAd(uid);
                        mAdUnLockDialog.dismiss();
                    }
                }
            }

            @Override
            public void onClickClose() {
                if (null != mAdUnLockDialog) {
                    mAdUnLockDialog.dismiss();
                }
                // Playback is resumed only by close; confirm leads to initUnLockAd, which stops
                // it.
                PlayerManager.getInstance().resume();
            }
        });
    }





    /**
     * Offers a reward ad when no free downloads are left; a fully watched ad adds downloads and
     * retries the save.
     */
    private void showLessDownloadCountDialog() {
        if (mDialog == null) {
            mDialog = new LessDownloadDialog(this, new LessDownloadDialog.LessDownloadListener() {
                @Override
                public void onConfirm() {
                    if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                        ToastUtil.showErrorToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                        mDialog.dismiss();
                    } else {
                        initDownloadAd();
                        mDialog.dismiss();
                    }
                }

                @Override
                public void close() {
                    mDialog.dismiss();
                    mDialog=null;
                }

            });
        }
        // The dialog is built even without ads, but only shown with them.
        if(needAd){
            mDialog.show();
        }
    }


    /**
     * Opens the manual steps screen under request 17; closeType 2 from it runs the set flow again.
     */
    private void showAccessbilityInterruptDialog() {
        Intent intent = new Intent(this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intent,17);
    }

    private void showCallShowDialog() {
        // For camera videos, API levels below M and the matched ROM reporting "V3.0" require
        // DeviceUtil.isCameraAvailable first. Without that permission nothing happens and no message is
        // shown.
        if (null != mCurrentVideoInfoBean && mCurrentVideoInfoBean.isCameraType()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if(DeviceUtil.isCameraAvailable()){
                    checkPermissionAndSetCallshow(true);
                }
            } else {
                if (Build.MANUFACTURER.toLowerCase().contains("oppo")) {
                    if (TextUtils.equals("V3.0", RomInfoManager.getSystemPropertiesByKey("ro.build.version.opporom"))) {
                        if(DeviceUtil.isCameraAvailable()){
                            checkPermissionAndSetCallshow(true);
                        }
                    } else {
                        checkPermissionAndSetCallshow(true);
                    }
                } else {
                    checkPermissionAndSetCallshow(true);
                }
            }
        } else {
            checkPermissionAndSetCallshow(true);
        }
    }

    /**
     * Opens the target chooser; the listener is set again on each opening and reads the activity's
     * fields when the user chooses.
     */
    private void showSetCallshowView() {
        if (isFinishing()) {
            return;
        }
        if (mSetCallShowDialog == null) {
            mSetCallShowDialog = new SetCallShowDialog(this);
        }
        mSetCallShowDialog.setOnSetCallShowListener(new SetCallShowDialog.SetCallShowListener() {
            @Override
            public void onSelected(int setPeopleTypeNum, int setToWhereType) {
                // 1 means everyone and goes straight to the repair check and setting; 2 means
                // picked contacts and first needs contact permission and the picker.
                if (setPeopleTypeNum == 1) {
                    //走所有联系人的弹框
                    setCallShowInView(4, mVid);
                    setPeopleType = 24;

                    // setToWhereType 1 and 3 map to 13 (video and ringtone), 2 and 4 to 12 (video
                    // only), 5 to 23 (ringtone only); any other value keeps the previous setType.
                    if (setToWhereType == 1 || setToWhereType == 3) {
                        setType = 13;
                    } else if (setToWhereType == 2 || setToWhereType == 4) {
                        setType = 12;
                    } else if(setToWhereType == 5) {
                        setType = 23;
                    }
                    checkToFixPermission();
                } else if (setPeopleTypeNum == 2) {
                    //走指定引导的弹窗
                    setCallShowInView(5, mVid);
                    setPeopleType =25;
                    if (setToWhereType == 1 || setToWhereType == 3) {
                        setType = 13;
                    } else if (setToWhereType == 2 || setToWhereType == 4) {
                        setType = 12;
                    }else if(setToWhereType == 5) {
                        setType = 23;
                    }
                    checkIsCanRead();
                }
                // The chosen mode is reported after the flow has started: 2 for video only, 3 with
                // ringtone, 6 for ringtone only.
                switch (setType) {
                    case 12:
                        setCallShowInView(2, mVid);
                        break;
                    case 13:
                        setCallShowInView(3, mVid);
                        break;
                    case 23:
                        setCallShowInView(6, mVid);
                        break;
                }
            }
        });
        mSetCallShowDialog.show();
    }

    /**
     * 提示开启来电秀必须修复权限，或改为只换铃声
     */
    private void showFirstCloseAutoFixPermissionTip() {
        // Shown when the repair screen is closed and AppConfig has not yet marked the auto-fix tip
        // shown. onConfirm turns call show off and finishes; cancel and close both count as a
        // failed set.
        if(!isFinishing()){
            new CallSetTipDialog(this).show(R.drawable.ld_permission_last_step_tip,"开启来电秀必须修复权限哦!\n不想开权限？试试只换铃声吧！","","先去逛逛","只换铃声",
                    new CallSetTipDialog.OnTipClickListener() {

                        @Override
                        public void onConfirm() {
                            // Turns call show off through AppConfig and leaves the screen.
                            AppConfig.setCallShowEnabled(false);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            showSetFailTip();
                        }

                        @Override
                        public void onClose() {
                            showSetFailTip();
                        }
                    });
            AppConfig.setFirstCloseTipShown(true);
        }
    }

    /**
     * 默认通话app，提示用户去设置默认通话app
     */
    private void showDefaultCallPhoneTip() {
        //去开启权限
        new CallSetTipDialog(this).show(R.drawable.ld_permission_change_call,"建议开启来电页面替换权限\n防止来电秀失效哦","","下次再说","立即开启",
            new CallSetTipDialog.OnTipClickListener() {

            @Override
            public void onConfirm() {
                // Asks the system to make this app the default dialer; setCallApp lets onResume
                // report the return.
                PermissionChecker2.requestDefaultDialer(VideoPlayActivity.this);
                setCallApp = true;
            }

            @Override
            public void onCancel() {
                ToastUtil.showToast(BaseApp.getContext(),"设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
            }

            @Override
            public void onClose() {
                ToastUtil.showToast(BaseApp.getContext(),"设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
            }
        });
    }

    /**
     * 设置录制的视频为通话秀
     */
    private void setCameraCall() {
        UserManager.getInstance().setTransparentTheme(mCurrentVideoInfoBean.isCameraType());

    }

    /**
     * 设置视频到通讯录
     */
    private void setVideoToContacts(String path, String name) {
        // For each picked contact id, looks up the saved contact and writes path and name against
        // each of its numbers, updating the row already stored for that number or saving a new
        // one; ids without a saved contact are skipped.
        for (String key : infoList) {
            List<ContactsBean> contactsBeans = LitePal.where("contarct_id = ?", key).find(ContactsBean.class);
            if (contactsBeans == null || contactsBeans.size() == 0) {
                continue;
            }
            //获取数据库中该联系人的所有手机号
            List<String> phoneList = contactsBeans.get(0).getPhoneNumber();

            for (String phone : phoneList) {
                PhoneNumberBean data = new PhoneNumberBean();
                data.setContarct_id(contactsBeans.get(0).getContarct_id());
                data.setVideoName(name);
                data.setPhoneNumber(phone);
                data.setVideoPath(path);
                // Rows are keyed by phone number, so a number shared by two contacts ends up in a
                // single row.
                List<PhoneNumberBean> tempData = LitePal.where("phoneNumber = ? ", phone).find(PhoneNumberBean.class);
                if (tempData.size() != 0) {
                    data.update(tempData.get(0).getId());
                } else {
                    data.save();
                }
                Logger.debug("ldvideo", "phone:" + phone + " " + data.getVideoName()+contactsBeans.get(0).getContarct_id());
            }
        }
    }

    /**
     * For everyone (no ids, or not type 25) the system ringtone is set under the app name, a dash
     * and at most 8 characters of name; on a result of 1 success is shown and the ring saved. For
     * picked contacts WRITE_CONTACTS is needed, the ring is set per contact and bell name and path
     * are stored per number.
     */
    private void setCallRing(String path, String name) {

        if (null == infoList || infoList.size() == 0 || setPeopleType !=25) {
            try {
                // A title of 12 characters keeps its first 8; shorter ones stay whole.
                String videoName = name.length()>8?name.substring(0,8):name;
                CallshowRringBean ringBean = new CallshowRringBean();
                ringBean.setRing_name(AppInfoUtil.getAppName()+"—"+videoName);
                ringBean.setRing_path(path);
                ringBean.setDate(System.currentTimeMillis());
                // Any result other than 1, or an exception, shows the ringtone failure toast.
                if (new RingSetter().setRing(this, ringBean , RingtoneManager.TYPE_RINGTONE) == 1) {
                    showSetSuccessTip();
                    UserManager.getInstance().setRingName(mCurrentVideoInfoBean.getTitle());
                    UserManager.getInstance().setRingPath(path);
                } else {
                    ToastUtil.showErrorToast(BaseApp.getContext(),"铃声设置失败！");
                }
            } catch (Exception e) {
                ToastUtil.showErrorToast(BaseApp.getContext(),"铃声设置失败！");

            }

        } else {
            // A denial here ends the flow without a message.
            PermissionUtil.requestPermissions(this, 0, new String[]{Manifest.permission.WRITE_CONTACTS}, new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionDenied() {

                }

                @Override
                public void onPermissionGranted() {
                    // Checked again inside the grant callback before any contact is written.
                    if (PermissionUtil.hasPermissions(VideoPlayActivity.this,new String[]{Manifest.permission.WRITE_CONTACTS})) {
                        RingSetter.setRingForContacts(VideoPlayActivity.this, path, mCurrentVideoInfoBean.getTitle(), infoList);
                        for (String key : infoList) {
                            List<ContactsBean> contactsBeans = LitePal.where("contarct_id = ?", key).find(ContactsBean.class);
                            if (contactsBeans == null || contactsBeans.size() <= 0) {
                                continue;
                            }
                            //获取数据库中该联系人的所有手机号
                            List<String> phoneList = contactsBeans.get(0).getPhoneNumber();
                            for (String phone : phoneList) {
                                PhoneNumberBean data;
                                List<PhoneNumberBean> tempData = LitePal.where("phoneNumber = ? ", phone).find(PhoneNumberBean.class);
                                // An existing row keeps its video fields; only bell name and path
                                // change.
                                if (tempData.size() != 0) {
                                    data=tempData.get(0);
                                    data.setBellName(mCurrentVideoInfoBean.getTitle());
                                    data.setBellPath(path);
                                    data.update(tempData.get(0).getId());
                                } else {
                                    data= new PhoneNumberBean();
                                    data.setContarct_id(contactsBeans.get(0).getContarct_id());
                                    data.setBellName(mCurrentVideoInfoBean.getTitle());
                                    data.setBellPath(path);
                                    data.setPhoneNumber(phone);
                                    data.save();
                                }
                                Logger.debug("ldvideo", "phone:" + phone + " " + data.getVideoName());
                            }
                        }
                        infoList.clear();
                        showSetSuccessTip();
                    }
                }
            });

        }
    }


    /**
     * Callers pass 0 after a failure and 2 after a confirmed live wallpaper.
     */
    private void setWallpaperInView(int actionType, String vid) {
        EventTracker.trackEvent("setWallpaper", String.valueOf(actionType), vid, "", "");
    }


    /**
     * On 200 the list entry is marked liked and its count raised by one locally, the page updated
     * and EventVideoLike posted so the opening list can mirror it; autoCollect adds a toast and a
     * report. Without network it returns before any request.
     */
    private void videoLike(boolean autoCollect) {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        Call call = ApiClient.getInstance().likeVideo(mVid);
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                if (200 == response.getCode()) {

                    // Skipped while no page is current.
                    if (mCurrentPosition < mVideoList.size() && mCurrentPosition != -1) {
                        mVideoList.get(mCurrentPosition).setIsLike(1);
                        int likeNum = mVideoList.get(mCurrentPosition).getLikeCountI();
                        int new_likeNum = likeNum + 1;
                        mVideoList.get(mCurrentPosition).setLikeCountI(new_likeNum);
                    }
                    VideoPageViewHolder.updateLikeState(mVideoPageViewHolder, true);
                    isLike = 1;
                    if (autoCollect) {
                        ToastUtil.showLongToast(BaseApp.getContext(), "收藏成功");
                        CallShowReporter.report(5, -1, mVid, 0L);
                    }
                    if (mCurrentPosition < mVideoList.size() && mCurrentPosition != -1) {
                        EventVideoLike eventVideoLike = new EventVideoLike(mCurrentPosition, formType, mVid, true);
                        eventVideoLike.setEntity(mVideoList.get(mCurrentPosition));
                        EventBus.getDefault().post(eventVideoLike);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object throwable) {

            }


        });
    }

    /**
     * 弹出分享的弹框
     */
    private void showSharePopView() {
        // Besides sliding the panel in, it renders an off-screen card with a QR code for the share
        // link and the rounded cover; shareBitmap is produced only once Glide delivers the cover.
        if (mSharePopView != null) {
            mSharePopView.startAnimation(mShareShowAction);
            mSharePopView.setVisibility(View.VISIBLE);

            // The card is inflated without a parent and never attached; ShareManager turns it into
            // a bitmap.
            final View itemView = LayoutInflater.from(this).inflate(R.layout.layout_share_shortview, null);
            //设置二维码
            ImageView qrImg = itemView.findViewById(R.id.icon_qr);

            // The QR code encodes the share link with the vid and device id, 57 dp square.
            String share_url = "http://h5.example/share_video.html?vid=" + mVid + "&platform=WEIXIN&deviceid=" + CommonUtil.getDeviceId();
            int qrSize = DensityUtil.dipToPx(this, 57.0F);
            Bitmap bitmap = QrCodeUtil.createQrCode(share_url, qrSize, qrSize);
            qrImg.setImageBitmap(bitmap);

            final ImageView bgImg = itemView.findViewById(R.id.img_bg_id);

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.common_default_bg)
                    .error(R.drawable.common_default_bg)
                    .transform(new RoundedCornersTransformation(BaseApp.getContext(), 8));
            // The placeholder and error images are the same default, rounded by 8, so a failed
            // cover load shows the default image on the card.
            Glide.with(this)
                    .load(currImageUrl)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            bgImg.setImageDrawable(resource);
                            shareBitmap = ShareManager.getInstance().createShareBitmap(VideoPlayActivity.this, itemView);
                        }
                    });
        }
    }

    /**
     * Opens the share-to-unlock dialog with this activity as listener and prepares the same share
     * card as showSharePopView, so the WEIXIN_CIRCLE option has an image to send.
     */
    @SuppressLint("CheckResult")
    private void showShare2Unlock() {
        mUnlockDialog = new PermissionDialog(this);
        mUnlockDialog.createDialog(this);
        final View itemView = LayoutInflater.from(this).inflate(R.layout.layout_share_shortview, null);
        //设置二维码
        ImageView qrImg = itemView.findViewById(R.id.icon_qr);

        String share_url = "http://h5.example/share_video.html?vid=" + mVid + "&platform=WEIXIN&deviceid=" + CommonUtil.getDeviceId();
        int qrSize = DensityUtil.dipToPx(this, 57.0F);
        Bitmap bitmap = QrCodeUtil.createQrCode(share_url, qrSize, qrSize);
        qrImg.setImageBitmap(bitmap);

        final ImageView bgImg = itemView.findViewById(R.id.img_bg_id);

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.common_default_bg)
                .error(R.drawable.common_default_bg)
                .transform(new RoundedCornersTransformation(BaseApp.getContext(), 8));

        Glide.with(this)
                .load(currImageUrl)
                .apply(requestOptions)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        bgImg.setImageDrawable(resource);
                        shareBitmap = ShareManager.getInstance().createShareBitmap(VideoPlayActivity.this, itemView);
                    }
                });


    }

    /**
     * 设置成功提示弹窗
     */
    private void showSuccessDialog() {
        new CallSetTipDialog(this).show(R.drawable.ld_permission_last_step_tip, "设置成功啦", "", "", "",
                new CallSetTipDialog.OnTipClickListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onClose() {

                    }
                });
    }

    /**
     * Opens the automatic repair screen under request 16; its closeType decides what follows.
     */
    private void skipToFixPermission() {
        startActivityForResult(new Intent(this, AutoPermissionActivity.class), 16);
    }

    /**
     * 分离视频中的音乐
     */
    private void spliteMusic(String videoPath, final String vid) {
        // Fallback when there is no music url or its download failed: extracts the audio of the
        // downloaded video into RING_DIR/<vid>.mp3 on a new thread, and MusicExtractTask sets the
        // ringtone on success. Without the video file it stops with a toast.
        if (!FileUtils.isFileExists(videoPath)) {
            ToastUtil.showToast(BaseApp.getContext(), "铃声提取失败！");
            return;
        }
        // Status 104 with no title, for the extraction.
        showDownloadDialog(104, null);
        try {
            // The task runs on its own thread; its results come back through runOnUiThread.
            new Thread(new MusicExtractTask(videoPath, Constants.RING_DIR + vid + ".mp3")).start();
        } catch (Exception e) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                ToastUtil.showToast(BaseApp.getContext(), "铃声提取失败！");
            }
        }
    }


    /**
     * Runs on every onResume and acts only after StayInDyReceiver recorded this video's vid: the
     * pending value is cleared, the receiver unregistered, the temporary file deleted and the
     * share credited with its own toast.
     */
    private void unlockVideoByVid() {
        if (!TextUtils.isEmpty(AppConfig.getPendingShareVid()) && !TextUtils.isEmpty(mVid) &&
                mVid.equals(AppConfig.getPendingShareVid())) {
            // 之前分享到朋友  返回了  的情况
            unLockVid = AppConfig.getPendingShareVid();
            // Cleared before anything else so a second onResume does not credit the share again.
            AppConfig.setPendingShareVid("");

            // Unregistered here so that the next Douyin share through requestShare registers a
            // fresh receiver.
            if (stayInDyRecevier != null) {
                unregisterReceiver(stayInDyRecevier);
                stayInDyRecevier = null;
            }

            if (douyinShareSavePath != null && FileUtils.isFileExists(douyinShareSavePath)) {
                FileUtils.deleteFile(douyinShareSavePath);
            }

            if (mUnlockDialog != null && mUnlockDialog.isShowing()) {
                mUnlockDialog.dismiss();
                ToastUtil.showLongToast(BaseApp.getContext(), "解锁成功");
            } else {
                ToastUtil.showLongToast(BaseApp.getContext(), "分享成功");
            }
            // Count and lock are updated only with a holder; without one unLockVid keeps the vid
            // so showVideo can clear the locks later.
            if (mVideoPageViewHolder != null && mVideoPageViewHolder.shareNumView != null) {
                currentShareCount++;
                unLockVid = "";
                mVideoPageViewHolder.shareNumView.setTextSize(14);
                mVideoPageViewHolder.shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
                mVideoPageViewHolder.shareNumView.setText(CommonUtil.formatCount(currentShareCount));
                share2Unlock();
            }
        }
    }

    /**
     * Sets the current video as live wallpaper from VIDEO_DIR/<vid>, the same file the call show
     * download writes, so a file fetched by either flow serves both; when missing it is downloaded
     * first.
     */
    private void startDownloadWallPaper() {
        if (mCurrentVideoInfoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(mCurrentVideoInfoBean.getUrl())) {
            ToastUtil.showToast(BaseApp.getContext(), "下载路径错误！");
            return;
        }
        String vid = mCurrentVideoInfoBean.getVid();
        String path = Constants.VIDEO_DIR + vid;
        if (FileUtils.isFileExists(path)) {
            CommonUtil.setVideoWallpaper(VideoPlayActivity.this, path, mCurrentVideoInfoBean.getVid());
        } else {
            if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            // Like the other video downloads, a dialog already showing means a transfer is running
            // and this one is dropped.
            if (downloadDialog != null && downloadDialog.isShowing()) {
                return;
            }

            try {
                downloadId = PRDownloader
                        .download(mCurrentVideoInfoBean.getUrl(), Constants.VIDEO_DIR, mCurrentVideoInfoBean.getVid())
                        .build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {

                            }
                        })
                        .setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {

                            }
                        })
                        .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        })
                        .setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {
                                if (progress.totalBytes <= 0) return;
                                long p = progress.currentBytes * 100 / progress.totalBytes;
                                downloadDialog.setProgress((int) p);
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // Only an existing file is applied as wallpaper; the dialog closes
                                // and success is reported.
                                if (FileUtils.isFileExists(path)) {
                                    CommonUtil.setVideoWallpaper(VideoPlayActivity.this, path, mCurrentVideoInfoBean.getVid());
                                    if (downloadDialog != null) {
                                        downloadDialog.dismiss();
                                    }
                                    statisticsDownload(0, mVid, "S");
                                }
                            }

                            @Override
                            public void onError(com.downloader.Error e) {
                                if (downloadDialog != null) {
                                    downloadDialog.dismiss();
                                }
                                ToastUtil.showLongToast(BaseApp.getContext(), "下载失败");
                                if (FileUtils.isFileExists(path)) {
                                    FileUtils.deleteFile(path);
                                }
                                statisticsDownload(0, mVid, "F");
                            }
                        });
                showDownloadDialog(103, null);
            } catch (Exception e) {
                if (FileUtils.isFileExists(path)) {
                    FileUtils.deleteFile(path);
                }
                statisticsDownload(0, mVid, "F");
            }
        }
    }

    /**
     * 统计下载次数
     */
    private void statisticsDownload(final int type, String vid, String status) {
        // Type 0 is a video file and 1 a music file; status is "S" for success and "F" for
        // failure.
        EventTracker.trackEvent("download", String.valueOf(type), vid, "", "", status);
    }

    /**
     * 视频铃声
     */
    private void startDownloadVideoAudio() {
        // Gets the ringtone audio for setCallRing: an existing RING_DIR/<vid>.mp3 is used at once,
        // otherwise the music url is downloaded; with no url, or when that download fails, the
        // audio is extracted from the downloaded video instead.
        if (mCurrentVideoInfoBean == null) {
            return;
        }
        final VideoInfoBean b = mCurrentVideoInfoBean;
        // No music url: a toast, the dialog closed, and extraction from the video file.
        if (TextUtils.isEmpty(b.getMusicUrl())) {
            ToastUtil.showToast(BaseApp.getContext(), "视频音乐路径错误！");
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            Logger.debug("音乐下载路径错误，从视频里分离音乐");
            spliteMusic(Constants.VIDEO_DIR + b.getVid(), b.getVid());
            return;
        }
        String name = b.getVid() + ".mp3";
        final String musicPath = Constants.RING_DIR + name;
        // The file name is the vid, so a file already here is reused without a download.
        if (FileUtils.isFileExists(musicPath)) {
            Logger.debug("音乐文件已存在，直接设置铃声");
            setCallRing(musicPath, mCurrentVideoInfoBean.getTitle());
        } else {
            if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            try {
                PRDownloader
                        .download(b.getMusicUrl(), Constants.RING_DIR, name)
                        .build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {

                            }
                        })
                        .setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {

                            }
                        })
                        .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        })
                        .setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {
                                if (progress.totalBytes <= 0) return;
                                long p = progress.currentBytes * 100 / progress.totalBytes;
                                downloadDialog.setProgress((int) p);
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                Logger.debug("下载音乐完成");
                                // The ringtone is set only while the dialog and context exist and
                                // the file arrived; success is then reported.
                                if (downloadDialog != null && mContext != null) {
                                    if (FileUtils.isFileExists(musicPath)) {
                                        setCallRing(musicPath, mCurrentVideoInfoBean.getTitle());
                                        statisticsDownload(1, mVid, "S");
                                    }
                                }
                            }

                            @Override
                            public void onError(com.downloader.Error e) {
                                Logger.debug("下载音乐出错");
                                if (downloadDialog != null) {
                                    downloadDialog.dismiss();
                                }

                                if (FileUtils.isFileExists(musicPath)) {
                                    FileUtils.deleteFile(musicPath);
                                }
                                Logger.debug("音乐下载出错，从视频里分离音乐");
                                // The music download failed, so the audio is taken from the video
                                // file, which exists only when the call show download ran first.
                                spliteMusic(Constants.VIDEO_DIR + b.getVid(), b.getVid());
                                statisticsDownload(1, mVid, "F");
                            }
                        });
                showDownloadDialog(103, null);
            } catch (Exception e) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                if (FileUtils.isFileExists(musicPath)) {
                    FileUtils.deleteFile(musicPath);
                }
                statisticsDownload(1, mVid, "F");
            }
        }
    }

    /**
     * 处理来电秀任务
     */
    private void startDownloadCallShowVideo() {
        // Entry to the setting itself once permissions are in place. Ringtone-only (23) needs
        // storage permission and uses or fetches the mp3; the other types use VIDEO_DIR/<vid> when
        // present or download it, and hand the file to dealCallShow.
        if (mCurrentVideoInfoBean == null) {
            return;
        }
        // Video info is saved to UserManager only when no contacts were picked.
        if (infoList == null || infoList.size() == 0) {
            UserManager.getInstance().saveVideoInfo(mCurrentVideoInfoBean);
        }
        String vid = mCurrentVideoInfoBean.getVid();
        final String videoPath = Constants.VIDEO_DIR + vid;
        final String musicPath = Constants.RING_DIR + vid + ".mp3";
        if (23 == setType) {
            // 如果是铃声
            if (PermissionChecker2.hasStoragePermission()) {
                // Without storage permission the ringtone-only path ends without a message.
                if (FileUtils.isFileExists(musicPath)) {
                    setCallRing(musicPath, mCurrentVideoInfoBean.getTitle());
                } else {
                    startDownloadVideoAudio();
                }

            }
        } else {
            // 如果是视频
            if (FileUtils.isFileExists(videoPath)) {
                // An existing file skips the download; the vid doubles as the audio file name in
                // dealCallShow.
                dealCallShow(videoPath, vid);
            } else {
                if (TextUtils.isEmpty(mCurrentVideoInfoBean.getUrl())) {
                    ToastUtil.showToast(BaseApp.getContext(), "下载路径错误！");
                    return;
                }
                if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                    ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                    return;
                }
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    return;
                }
                try {
                    downloadId = PRDownloader
                            .download(mCurrentVideoInfoBean.getUrl(), Constants.VIDEO_DIR, mCurrentVideoInfoBean.getVid())
                            .build()
                            .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                @Override
                                public void onStartOrResume() {
                                }
                            })
                            .setOnPauseListener(new OnPauseListener() {
                                @Override
                                public void onPause() {
                                }
                            })
                            .setOnCancelListener(new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            })
                            .setOnProgressListener(new OnProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    if (progress.totalBytes <= 0) return;
                                    long p = progress.currentBytes * 100 / progress.totalBytes;
                                    downloadDialog.setProgress((int) p);
                                }
                            })
                            .start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    if (FileUtils.isFileExists(videoPath)) {
                                        dealCallShow(videoPath, vid);
                                        statisticsDownload(0, mVid, "S");
                                    }
                                }

                                @Override
                                public void onError(com.downloader.Error e) {
                                    if (downloadDialog != null) {
                                        downloadDialog.dismiss();
                                    }
                                    ToastUtil.showLongToast(BaseApp.getContext(), "下载失败");
                                    if (FileUtils.isFileExists(videoPath)) {
                                        FileUtils.deleteFile(videoPath);
                                    }
                                    statisticsDownload(0, mVid, "F");
                                }
                            });
                    showDownloadDialog(103, null);
                } catch (Exception e) {
                    if (FileUtils.isFileExists(videoPath)) {
                        FileUtils.deleteFile(videoPath);
                    }
                    statisticsDownload(0, mVid, "F");
                }

            }
        }

    }

    /**
     * Starts this screen without the list extras that initParms and onNewIntent read.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VideoPlayActivity.class));
    }


    /**
     * Fetches fresh details for mVid and applies them 200 ms later on the main thread. On 200 the
     * decrypted bean becomes mCurrentVideoInfoBean and is bound to the current holder; formTypes
     * 129 and 148 also shrink the list to this one video. On 201 the page is emptied, playback
     * stopped and a not-found view shown.
     */
    @SuppressLint("CheckResult")
    private void videoLoad() {
        Call<ResponseDate<VideoInfoBean>> networkCall = ApiClient.getInstance().getVideoInfo(mVid);
        NetRequestCallList.add(networkCall);
        networkCall.enqueue(new ResponseCallback<ResponseDate<VideoInfoBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<VideoInfoBean>> call, ResponseDate<VideoInfoBean> response) {
                // The delay runs on an io scheduler and the result is observed on the main thread,
                // so the holder is updated on the main thread.
                io.reactivex.Observable.just(1).delay(200L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> {
                            try {
                                // Exceptions thrown while applying the result are caught below and
                                // printed, so a bad payload leaves the page as it was.
                                if (200 == response.getCode() && response.getData() != null) {
                                    Gson gson = new Gson();
                                    VideoInfoBean videoBean = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), new VideoInfoTypeToken(this).getType());
                                    Logger.info("hrx", "--新的数据--" + videoBean.getShareCountI()+"-str-"+videoBean.getShareCount());
                                    if (videoBean != null) {
                                        mCurrentVideoInfoBean = videoBean;
                                        currImageUrl = mCurrentVideoInfoBean.getImg1();
                                        // For these two form types the list holds just the video
                                        // from the server after this.
                                        if ((formType == 129 || formType == 148) && mVideoList != null) {
                                            mVideoList.clear();
                                            mVideoList.add(mCurrentVideoInfoBean);
                                        }
                                        currentShareCount = videoBean.getShareCountI();
                                        Logger.info("hrx", "--currentShareCount--" + currentShareCount);
                                        // bindVideoInfo also shows the page bars and resumes
                                        // playback unless sound is off.
                                        mVideoPageViewHolder.bindVideoInfo(videoBean);
                                    }
                                } else if (201 == response.getCode()) {
                                    // Status 201 replaces the video with an empty view and hides
                                    // the bottom bar, download button and side panel.
                                    if (mVideoPageViewHolder.previewContainer != null) {
                                        if (mVideoPageViewHolder.previewContainer.getChildCount() != 0) {
                                            mVideoPageViewHolder.previewContainer.removeAllViews();
                                        }
                                        mVideoPageViewHolder.bottomView.setVisibility(View.GONE);
                                        mVideoPageViewHolder.downloadButton.setVisibility(View.GONE);
                                        mVideoPageViewHolder.infoLayout.setVisibility(View.GONE);
                                        PlayerManager.getInstance().stop();
                                        ErrorTipView.create().showEmptyView(mVideoPageViewHolder.previewContainer, "该视频找不到了");
                                    }
                                }
                            } catch (Exception e) {
                                System.out.println("发生异常:" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                );
            }

            @Override
            public void onFailure(Call<ResponseDate<VideoInfoBean>> call, Object errInfo) {
                Logger.info("hrx", "--错误--" + errInfo);
            }
        });
    }

    /**
     * Mirror of videoLike: on 200 the entry is unmarked and its count lowered by one, and
     * EventVideoLike is posted with mPlayPosition as index, before the page and isLike are updated
     * and a toast shown.
     */
    private void videoUnLike() {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showErrorToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        Call<ResponseDate> networkCall = ApiClient.getInstance().unlikeVideo(mVid);
        NetRequestCallList.add(networkCall);
        networkCall.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate httpResponse) {

                if (200 == httpResponse.getCode()) {
                    if (mCurrentPosition < mVideoList.size() && mCurrentPosition != -1) {
                        mVideoList.get(mCurrentPosition).setIsLike(0);
                        int liked = mVideoList.get(mCurrentPosition).getLikeCountI() - 1;
                        mVideoList.get(mCurrentPosition).setLikeCountI(liked);
                        EventVideoLike eventLike = new EventVideoLike(mPlayPosition, formType, mVid, false);
                        eventLike.setEntity(mVideoList.get(mCurrentPosition));
                        EventBus.getDefault().post(eventLike);
                    }
                    VideoPageViewHolder.updateLikeState(mVideoPageViewHolder, false);
                    isLike = 0;
                    ToastUtil.showToast(BaseApp.getContext(), "取消收藏");
                }
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object errInfo) {

            }
        });
    }

    /**
     * Sees every touch before the views do: a release outside the open share panel closes it and
     * sets isShowOtherView, and the event still goes on to the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (mSharePopView != null && mSharePopView.getVisibility() == View.VISIBLE) {
            if (!isTouchPointInView(mSharePopView, x, y)) {
                //getX getRawX 相对于手机屏幕
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    hideSharePopView();
                    isShowOtherView = true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void doBusiness(Context mContext) {
        BaseApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // PlayerManager's lock is cleared 1.5 s after this runs.
                PlayerManager.getInstance().isLocked = false;
            }
        }, 1500L);
    }

    /**
     * Transparent status bar with light icons over the video; a failure is only logged.
     */
    @Override
    public void initImmersionBar() {

        super.initImmersionBar();
        try {
            mImmersionBar
                    .fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("initImmersionBar出错");
        }

    }

    /**
     * Reads start position, formType, tag flag, vid and page number from the launch intent, fills
     * mVideoList from the cache kept for that formType, drops null entries and points
     * mCurrentPosition at the entry whose vid is mVid; it also decides isSetCallShow from the
     * saved settings.
     */
    @Override
    public void initParms(Bundle parms) {
        Logger.debug("初始化视频参数");
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (parms != null) {
            mCurrentPosition = extras.getInt("POSITION", 0);
            formType = extras.getInt("FORMTYPPE");
            formTagOrChannel = extras.getBoolean("FORMTAGORCHANNEL", false);
            if (extras.getString("VID") != null) {
                mVid = extras.getString("VID");
            }
            mPageNo = extras.getInt("PAGENO", 1);
        }
        mVideoList.clear();
        // Only formTypes 100, 101 and 148 assign a channel; the others keep the field's current
        // value. Each formType reads the list its opening screen cached under that key.
        if (formType == 100) {
            mVideoList.addAll(VideoCacheManager.getInstance().getVideos(100));
            channel = 1000;
        } else if (formType == 101) {
            mVideoList.addAll(VideoCacheManager.getInstance().getVideos(101));
            channel = 1001;
        } else if (formType == 102) {
            mVideoList.addAll(VideoCacheManager.getInstance().getVideos(102));
        } else if (formType == 124) {
            mVideoList.addAll(VideoCacheManager.getInstance().getVideos(124));
        } else if (formType == 125) {
            mVideoList.addAll(VideoCacheManager.getInstance().getVideos(125));
        } else if (formType == 110) {
            mVideoList.addAll(VideoCacheManager.getInstance().getVideos(110));
        } else if (formType == 129) {
            mVideoList.addAll(VideoCacheManager.getInstance().getVideos(129));
        } else if (formType == 148) {
            mVideoList.addAll(VideoCacheManager.getInstance().getVideos(148));
            channel = 1003;
        } else {
            mVideoList.addAll(VideoCacheManager.getInstance().getVideos(this.formType));
        }
        // Removing shifts later entries down, so i is stepped back to recheck the entry that moved
        // into i; if the vid occurs twice, the last match wins.
        for (int i = 0; i < mVideoList.size(); i++) {
            //过滤垃圾数据， 防止出现空指针
            if (mVideoList.get(i) == null) {
                mVideoList.remove(i);
                i--;
            } else {
                if (mVid.equals(mVideoList.get(i).getVid())) {
                    mCurrentPosition = i;
                }
            }
        }
        // A copy in the list's own order: the pager opens at mCurrentPosition, and the screen
        // that opened it scrolls and refreshes its list by the positions this screen reports.
        mVideoList = (LinkedList<VideoInfoBean>) ListUtils.reorderFrom(0, mVideoList);
        // The adapter exists only when this runs after initView; it then re-reads the count and
        // rebinds all live pages.
        if (mPagerAdapter != null) {
            mPagerAdapter.refresh(true);
        }
        Logger.debug("视频VID：" + mVid);
        // Registers for the load-more, login and unlock events handled below.
        registerEventBus(this);
        // The play timer is created here; loadVideo's READY state starts it.
        mVideoProcessUpdater = new PlayTimeHandler();
        PhoneNumberBean tempPhoneNumber = null;
        // Only one saved contact row with a video path is needed, so the loop stops at the first
        // one.
        List<PhoneNumberBean> allPhoneNumber = LitePal.findAll(PhoneNumberBean.class);
        for (int i = 0; i < allPhoneNumber.size(); i++) {
            if (!TextUtils.isEmpty(allPhoneNumber.get(i).getVideoPath())) {
                tempPhoneNumber = allPhoneNumber.get(i);
                break;
            }
        }
        if ((!TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) && FileUtils.isFileExists(UserManager.getInstance().getVideoPath())) || tempPhoneNumber != null) {
            isSetCallShow = true;
        } else {
            isSetCallShow = false;
        }

    }

    @Override
    public void initView(View view) {
        // The screen stays on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViewPager();
        // The one player container is inflated without a parent; loadVideo adds it to the page
        // being played.
        mVideoFloatContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.short_video_view_player, null);
        mVideoPlayerView = mVideoFloatContainer.findViewById(R.id.video_player_view);
        initVideoPlayer();
        initSharePopView();

    }

    /**
     * Dispatches on request code. 137 and 27 act on any result code, the permission, repair and
     * picker flows only on RESULT_OK, and a cancelled contact pick (18) counts as a failed set.
     * UMShareAPI receives OK results for its share callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 137) {
            /*关闭对话框*/
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            // The last path segment is reported only when the saved path has a slash and no .mp4;
            // e.g. /x/videos/123 reports 123. A live wallpaper that is not set clears the saved
            // path.
            if (CommonUtil.isLiveWallpaperSet(VideoPlayActivity.this)) {
                ToastUtil.showSuccessToast(BaseApp.getContext(), "设置成功");
                String path = AppConfig.getWallpaperPath();
                if (!TextUtils.isEmpty(path) && path.contains("/") && !path.contains(".mp4")) {
                    String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                    setWallpaperInView(2, name);
                }
            } else {
                AppConfig.setWallpaperPath("");
            }
        }

        if (27 == requestCode) {
            // The theme screen may leave no player; if so, the view is bound again and the current
            // entry replayed and reported.
            if (PlayerManager.getInstance().player == null) {
                if (mVideoList != null && (mPlayPosition < mVideoList.size())) {
                    initVideoPlayer();
                    PlayerManager.getInstance().play(mVideoList.get(mPlayPosition).getUrl());
                    CallShowReporter.report(3, 1, VidUtils.parseVid(mVideoList.get(mPlayPosition).getVid()), 0L);
                }
            }
        }
        if (resultCode == RESULT_OK) {
            Logger.debug("ldvideo", requestCode + " ?");
            // Once all repair permissions are granted, sets whichever file is already there: the
            // mp3 for setType 23, the video file for the others. A missing file does nothing.
            if (14 == requestCode) {
                if (PermissionChecker2.isAllGranted()) {
                    if (mCurrentVideoInfoBean != null) {
                        String path;
                        String title = mCurrentVideoInfoBean.getVid();
                        String folderPath = Constants.VIDEO_DIR + title;
                        String ringPath = Constants.RING_DIR + title + ".mp3";
                        if (setType == 23) {
                            path = ringPath;
                            if (FileUtils.isFileExists(path)) {
                                setCallRing(path, mCurrentVideoInfoBean.getTitle());
                            }
                        } else {
                            path = folderPath;
                            if (FileUtils.isFileExists(path)) {
                                dealCallShow(path, title);
                            }
                        }
                    }
                }
            }
            if (16 == requestCode) {

                if (intent != null) {
                    // closeType 1 means the repair screen was closed (failure, or the first-close
                    // tip); 2 opens the manual steps; 3 runs the set flow again when everything is
                    // granted, else reopens the manual steps after 800 ms; 4 leaves preview and
                    // runs the set flow again.
                    int closeType = intent.getIntExtra("closeType", -1);
                    if (closeType == 1) {
                        if (AppConfig.isAutoFixTipShown()) {
                            showSetFailTip();
                        } else {
                            showFirstCloseAutoFixPermissionTip();
                        }

                    } else if (closeType == 2) {
                        showAccessbilityInterruptDialog();

                    } else if (closeType == 3) {
                        if (!PermissionChecker2.isAllGranted()) {
                            Logger.info("ldvideo", "还有权限没有开启");
                            BaseApp.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAccessbilityInterruptDialog();
                                }
                            }, 800L);
                        } else {
                            // isSetCall is true only during this call, which makes
                            // showSetSuccessTip offer the target chooser again.
                            isSetCall = true;
                            checkPermissionAndSetCallshow(false);
                            EventTracker.reportPermissionFixed(String.valueOf(1));
                            isSetCall = false;
                        }
                    } else if (closeType == 4) {
                        if (mVideoPageViewHolder != null) {
                            VideoPageViewHolder.exitPreviewFor(mVideoPageViewHolder);
                        }
                        isSetCall = true;
                        checkPermissionAndSetCallshow(false);
                        isSetCall = false;
                    }
                }
            }

            if (17 == requestCode) {
                if (intent != null) {
                    int closeType = intent.getIntExtra("closeType", -1);
                    // Same closeType meanings from the manual steps screen: 1 closed, 2 finished.
                    if (closeType == 1) {
                        if (AppConfig.isAutoFixTipShown()) {
                            showSetFailTip();
                        } else {
                            showFirstCloseAutoFixPermissionTip();
                        }

                    } else if (closeType == 2) {
                        // Counted as fixed only when all are granted, but the set flow runs again
                        // either way.
                        if (PermissionChecker2.isAllGranted()) {
                            EventTracker.reportPermissionFixed(String.valueOf(2));
                        }
                        checkPermissionAndSetCallshow(false);
                    }
                }
            }
            /*通讯录返回*/
            if (18 == requestCode) {
                Logger.debug("ldvideo", "UserListToResult");
                if (intent != null) {
                    // The picked contact ids replace infoList, then the must-permission check runs
                    // with the flag off, leading on to the repair check and setting.
                    infoList = intent.getStringArrayListExtra("infoList");
                    checkPermissionAndSetCallshow(false);
                }
            }
            if (28 == requestCode) {
                activityRequestCode = requestCode;
                if (intent != null) {
                    int closeType = intent.getIntExtra("closeType", -1);
                    Logger.debug("ldvideo", closeType + " closeTyep");
                    // Results from the permission screen share one shape: closeType 2 asks again,
                    // 1 gives up, 3 means the user went to system settings, and onResume then
                    // retries with forbidPermission.
                    if (closeType == 2 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        String[] deniedPermissises = intent.getStringArrayExtra("deniedPermissions");
                        Logger.debug("ldvideo", deniedPermissises[0] + "permissionIndex");
                        if (deniedPermissises != null && deniedPermissises.length > 0) {
                            checkDownloadPermission();
                        }
                    } else if (closeType == 1) {
                        ToastUtil.showToast(BaseApp.getContext(), "下载失败");
                    } else if (closeType == 3 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        isSkipToSystemSetting = true;
                        forbidPermission = intent.getStringArrayExtra("deniedPermissions");
                    }
                }
            }
            // 21 is the wallpaper storage request; asking again re-runs the camera or storage
            // request on the current page.
            if (21 == requestCode) {
                if (intent != null) {
                    int closeType = intent.getIntExtra("closeType", -1);
                    if (closeType == 2 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        String[] permissions = intent.getStringArrayExtra("deniedPermissions");
                        if (permissions != null && permissions.length > 0) {
                            VideoPageViewHolder.requestCameraOrDownloadFor(mVideoPageViewHolder);
                        }
                    } else if (closeType == 1) {
                        showSetFailTip();
                    } else if (closeType == 3 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        isSkipToSystemSetting = true;
                        forbidPermission = intent.getStringArrayExtra("deniedPermissions");
                    }
                }
            }
            // 20 is the Douyin storage request; asking again calls shareToDouyin.
            if (20 == requestCode) {
                activityRequestCode = requestCode;
                if (intent != null) {
                    int closeType = intent.getIntExtra("closeType", -1);
                    if (closeType == 2 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        String[] permissions = intent.getStringArrayExtra("deniedPermissions");
                        if (permissions != null && permissions.length > 0) {
                            shareToDouyin();
                        }
                    } else if (closeType == 1) {
                        ToastUtil.showToast(BaseApp.getContext(), "分享失败");
                    } else if (closeType == 3 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        isSkipToSystemSetting = true;
                        forbidPermission = intent.getStringArrayExtra("deniedPermissions");
                    }
                }
            }
            // 15 and 26 also serve the camera request from preview, marked by the previewCamera
            // extra. On a retry the order is: camera, contacts for type 25, the preview wallpaper
            // request, then the must list, with the set dialog only for 26.
            if (15 == requestCode || 26 == requestCode) {
                activityRequestCode = requestCode;
                if (intent != null) {
                    String previewCamera = null;
                    if (intent.getStringExtra("previewCamera") != null) {
                        previewCamera = intent.getStringExtra("previewCamera");
                    }
                    int closeType = intent.getIntExtra("closeType", -1);
                    if (closeType == 2 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        String[] permissions = intent.getStringArrayExtra("deniedPermissions");
                        if (permissions != null && permissions.length > 0) {
                            if (previewCamera != null) {
                                if (mVideoPageViewHolder != null) {
                                    mVideoPageViewHolder.requestCameraPermission();
                                }
                            } else if (setPeopleType == 25) {
                                checkIsCanRead();
                            } else if (isPreview) {
                                VideoPageViewHolder.requestCameraOrDownloadFor(mVideoPageViewHolder);
                            } else if (26 == requestCode) {
                                requestMustPermission(permissions, true);
                            } else {
                                requestMustPermission(permissions, false);
                            }
                        }
                    } else if (closeType == 1) {
                        // A closed camera request from preview does not count as a failed set.
                        if (previewCamera == null) {
                            showSetFailTip();
                        }
                    } else if (closeType == 3 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        // isPreviewCamera tells onResume to ask for the camera again rather than
                        // the must list.
                        isSkipToSystemSetting = true;
                        forbidPermission = intent.getStringArrayExtra("deniedPermissions");
                        if (previewCamera != null) {
                            isPreviewCamera = true;
                        } else {
                            isPreviewCamera = false;
                        }
                    }
                }
            }
            // A successful result from the ad unlock request lifts the ad lock.
            if (22 == requestCode) {
                ad2UnLock();
            }
            // Only OK results reach the share SDK here.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        } else if (resultCode == 0) {
            // Result code 0 is RESULT_CANCELED; a cancelled contact pick ends the set as failed.
            if (18 == requestCode) {
                showSetFailTip();
            }
        }

    }

	@Override
	public int bindLayout() {
		return R.layout.activity_video_play;
	}

	/**
	 * Handles the list refresh: an event with isRequestMoreDate false and this formType's channel
	 * id means the cache changed, so mVideoList is replaced from it (formType 129 keeps its list)
	 * and the adapter re-reads the count and rebinds every live holder.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventBus(EventRequestMoreVideo more) {
		if (!more.isRequestMoreDate()) {
			int channelId = more.getChannelId();
			if (channelId == formType) {
				switch (formType) {
					case 100:
						mVideoList = VideoCacheManager.getInstance().getVideos(100);
						break;
					case 101:
						mVideoList = VideoCacheManager.getInstance().getVideos(101);
						break;
					case 102:
						mVideoList = VideoCacheManager.getInstance().getVideos(102);
						break;
					case 124:
						mVideoList = VideoCacheManager.getInstance().getVideos(124);
						break;
					case 125:
						mVideoList = VideoCacheManager.getInstance().getVideos(125);
						break;
					case 110:
						mVideoList = VideoCacheManager.getInstance().getVideos(110);
						break;
					// 129 keeps its current list; the reorder and refresh below still run.
					case 129:
						break;

					default:
						mVideoList = VideoCacheManager.getInstance().getVideos(formType);
						break;
				}
				mVideoList = (LinkedList<VideoInfoBean>) ListUtils.reorderFrom(0, mVideoList);
				if (mPagerAdapter != null) {
					mPagerAdapter.refresh(true);
				}
			}
		}
	}

	/**
	 * After a successful login, the preview resumes its pending action and the guide is shown
	 * again when it exists.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventBus(String msg) {
		if (msg.equals("loginSuccess") && UserManager.getInstance().isLogin()) {
			if (mVideoPageViewHolder != null && mVideoPageViewHolder.previewView != null) {
				mVideoPageViewHolder.previewView.resumePendingAction();
			}
			if (mGuideDialog != null) mGuideDialog.show();
		}
	}

	/**
	 * Result of requestUnlockVideo after a fully watched reward ad.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventBus(EventAdUnLock event) {
		if (event.isUnlock()) {
			ad2UnLock();
		} else {
			ToastUtil.showToast(BaseApp.getContext(), "解锁失败");
		}
	}

	/**
	 * PermissionDialog listener methods: each share from the unlock dialog reports the share,
	 * starts it, tracks the click and, on success, credits the share (lifting the lock) and closes
	 * the dialog.
	 */
	@Override
	public void onClickZoneShare() {
		requestShare(mVid, SHARE_MEDIA.QZONE);
		ShareManager.getInstance().shareLink(this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.QZONE, new ShareManager.ShareCallback() {
			@Override
			public void onShareSuccess() {
				onShareSuccessd("解锁成功");
				if (mUnlockDialog != null) mUnlockDialog.dismiss(); //自动关闭对话框
			}
		});
		EventTracker.trackEvent("click", "share", "", channel != 0 ? "" + (channel) : "", "", "4");
	}

	@Override
	public void onClickWxShare() {
		requestShare(mVid, SHARE_MEDIA.WEIXIN);
		ShareManager.getInstance().shareLink(this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.WEIXIN, new ShareManager.ShareCallback() {
			@Override
			public void onShareSuccess() {
				onShareSuccessd("解锁成功");
				if (mUnlockDialog != null) mUnlockDialog.dismiss(); //自动关闭对话框
			}
		});
		EventTracker.trackEvent("click", "share", "", channel != 0 ? "" + (channel) : "", "", "1");
	}

	@Override
	public void onClickWxCircleShare() {
		requestShare(mVid, SHARE_MEDIA.WEIXIN_CIRCLE);
		// Sends shareBitmap, which showShare2Unlock builds once the cover has loaded.
		ShareManager.getInstance().shareImage(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap, new ShareManager.ShareCallback() {
			@Override
			public void onShareSuccess() {
				onShareSuccessd("解锁成功");
				if (mUnlockDialog != null) mUnlockDialog.dismiss(); //自动关闭对话框
			}
		});
		EventTracker.trackEvent("click", "share", "", channel != 0 ? "" + (channel) : "", "", "2");
	}

	@Override
	public void onClickQqShare() {
		requestShare(mVid, SHARE_MEDIA.QQ);
		// The current count is shown in the number style before the QQ share; success then raises
		// it.
		mVideoPageViewHolder.shareNumView.setTextSize(14);
		mVideoPageViewHolder.shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
		mVideoPageViewHolder.shareNumView.setText(CommonUtil.formatCount(currentShareCount));
		ShareManager.getInstance().shareLink(this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.QQ, new ShareManager.ShareCallback() {
			@Override
			public void onShareSuccess() {
				onShareSuccessd("解锁成功");
				if (mUnlockDialog != null) mUnlockDialog.dismiss(); //自动关闭对话框
			}
		});
		EventTracker.trackEvent("click", "share", "", channel != 0 ? "" + (channel) : "", "", "3");
	}

	/**
	 * The Douyin outcome arrives later through onNewIntent or the stay receiver, which close the
	 * dialog, so nothing is dismissed here.
	 */
	@Override
	public void onClickDouyinShare() {
		requestShare(mVid, "DOUYIN");
		shareToDouyin();
		EventTracker.trackEvent("click", "share", "", channel != 0 ? "" + (channel) : "", "", "5");
	}

	//上传分享结果
	public void requestShare(String vid, String media) {
		// The receiver is registered once, on the first Douyin share, and stays until onDestroy.
		// Only its broadcast records the pending vid; one left from an earlier share is cleared here.
		if (stayInDyRecevier == null) {
			// The receiver is created only once; requestShare(String, SHARE_MEDIA) never registers
			// it.
			stayInDyRecevier = new StayInDyReceiver();
			IntentFilter taskFilter = new IntentFilter();
			taskFilter.addAction("com.aweme.opensdk.action.stay.in.dy");
			registerReceiver(stayInDyRecevier, taskFilter);
			AppConfig.setPendingShareVid("");
		}
		// The server gets the share with count 1; its answer is only logged.
		ApiClient.getInstance().shareVideo(vid, media, 1).enqueue(new ResponseCallback<ResponseDate>() {
			@Override
			public void onSuccess(Call<ResponseDate> call, ResponseDate data) {
				if (200 == data.getCode()) {
					Logger.info("dev", "sendShare" + data.toString() + "请求新的数据====");
				}
			}

			@Override
			public void onFailure(Call<ResponseDate> call, Object error) {
				Logger.info("dev", "onFail" + error);
			}
		});
	}

	//上传分享结果
	public void requestShare(String vid, SHARE_MEDIA media) {
		// The enum's string form is sent as the media name; the answer is only logged.
		ApiClient.getInstance().shareVideo(vid, media.toString(), 1).enqueue(new ResponseCallback<ResponseDate>() {
			@Override
			public void onSuccess(Call<ResponseDate> call, ResponseDate data) {
				if (200 == data.getCode()) {
					Logger.info("dev", "sendShare" + data.toString() + "请求新的数据====");
				}
			}

			@Override
			public void onFailure(Call<ResponseDate> call, Object error) {
				Logger.info("dev", "onFail" + error);
			}
		});
	}

	/**
	 * Lifts a share lock on the current page: the bean gets shareLock 2, the icon goes, and in
	 * preview the contact panel is redrawn without the lock flag. No effect on a page without one.
	 */
	public void share2Unlock() {
		if (mVideoPageViewHolder.needShareUnlock) {
			mVideoPageViewHolder.videoInfo.setShareLock(2);
			mVideoPageViewHolder.needShareUnlock = false;
			mVideoPageViewHolder.lockIcon.setVisibility(View.GONE);
			if (isPreview) {
				mVideoPageViewHolder.previewView.showContactWithPermission(false, false);
			}
		}
	}

	/**
	 * Reports a call show step; the last field is 4 in preview and 1 otherwise. From the callers:
	 * 0 failed, 1 succeeded, 2, 3 and 6 are the chosen mode, 4 and 5 everyone or contacts, 7 the
	 * button press.
	 */
	public void setCallShowInView(int resultCode, String vid) {
		if (isPreview) {
			EventTracker.trackEvent("setCall", String.valueOf(resultCode), vid, "", "", "4");
		} else {
			EventTracker.trackEvent("setCall", String.valueOf(resultCode), vid, "", "", "1");
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			int code = intent.getIntExtra("code", 1);
			// A share app's return carries code; anything other than 1 is a share outcome handed
			// to onShareResult.
			if (code != 1) {
				if (onShareVideoListener != null) {
					onShareVideoListener.onShareResult(intent);
				}
			}
		}
		// Only a list launch carries the list extras; a Douyin answer (isSuccess, code) keeps the
		// page and list this screen shows.
		if (intent != null && intent.hasExtra("FORMTYPPE")) {
			Bundle bundle = intent.getExtras();
			mCurrentPosition = bundle.getInt("POSITION", 0);
			formType = bundle.getInt("FORMTYPPE");
			if (bundle.getString("VID") != null) {
				mVid = bundle.getString("VID");
			}
			mPageNo = bundle.getInt("PAGENO", 1);
			// Only formType 148 replays on a new launch: the cached list replaces mVideoList and
			// the entry at POSITION plays, without rebuilding the pager.
			if (formType == 148) {
				mVideoList = VideoCacheManager.getInstance().getVideos(148);
				channel = 1003;
				PlayerManager.getInstance().play(mVideoList.get(mCurrentPosition).getUrl());
				CallShowReporter.report(3, 1, VidUtils.parseVid(mCurrentVideoInfoBean.getVid()), 0L);
				videoLoad();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// While shieldBack is set, Back is consumed and nothing happens.
				if (shieldBack)
					return true;
				finishActivity();
				return true;

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("VideoPlayActivity onResume");
		// The default dialer request is reported once on return.
		if (setCallApp) {
			setCallApp = false;
			EventTracker.trackDefaultDialerReturn();
		}
		// Retries the flow that sent the user to system settings, chosen by activityRequestCode
		// and isPreviewCamera; for the must list, type 25 retries without the target chooser and
		// every other type with it.
		if (isSkipToSystemSetting) {
			isSkipToSystemSetting = false;
			if (forbidPermission != null && forbidPermission.length > 0) {
				if (activityRequestCode == 20) {  //分享判断
					shareToDouyin();
				} else if (activityRequestCode == 28) {  //判断权限
					checkDownloadPermission();
				} else if (isPreviewCamera) {
					isPreviewCamera = false;
					if (mVideoPageViewHolder != null) {
						mVideoPageViewHolder.requestCameraPermission();
					}
				} else {
					if (setPeopleType == 25) {
						requestMustPermission(forbidPermission, false);
					} else {
						requestMustPermission(forbidPermission, true);
					}
				}
			}
		}
		// When Utils.is_vivo(), AutoFixService's dialog is dismissed and the Back block from
		// onStop is lifted after one second.
		if (Utils.is_vivo()) {
			AutoFixService.dismissDialog();
			BaseApp.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					shieldBack = false;
				}
			}, 1000L);
		}
		// Runs last so a share the user has just come back from is credited.
		unlockVideoByVid();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Accumulated play seconds are reported only for logged-in users; onStop then sets the
		// total back to 0.
		if (UserManager.getInstance().isLogin() && mPlayDuration > 0) {
			CallShowReporter.report(4, -1, "", mPlayDuration);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug("VideoPlayActivity onStart");
		// After a stop, camera videos stay paused with the player taken off the page; other videos
		// resume with playTime reset.
		if (activityIsStop) {
			if (mCurrentVideoInfoBean != null) {
				if (mCurrentVideoInfoBean.isCameraType()) {
					PlayerManager.getInstance().pause();
					mVideoPageViewHolder.loadingView.hide();
					VideoPageViewHolder.showBottomBarFor(mVideoPageViewHolder);
					mVideoPageViewHolder.previewContainer.removeView(mVideoFloatContainer);
				} else {
					playTime = 0;
					PlayerManager.getInstance().resume();
				}
			}
		}
		activityIsStop = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// The play total is reset here, after onPause has reported it.
		mPlayDuration = 0;
		Logger.debug("ldvideo", "onStop");
		activityIsStop = true;
		// Blocks Back on devices where Utils.is_vivo() until onResume lifts it.
		if (Utils.is_vivo()) {
			shieldBack = true;
		}
		PlayerManager.getInstance().pause();
		if (mVideoProcessUpdater != null) {
			mVideoProcessUpdater.stopTimer();
		}
		if (mCurrentVideoInfoBean != null) {
			// Play rate for the video left in the background; e.g. playTime 30 over getDura 60
			// formats as "0.50".
			float p = ((float) playTime) / mCurrentVideoInfoBean.getDura();
			DecimalFormat df = new DecimalFormat("0.00");
			String proportion = df.format(p);
			EventTracker.trackEvent("play", mVid, playTime + "", proportion, String.valueOf(channel));
		}
	}

	/**
	 * Releases what this screen holds: audio focus, event bus, permission callbacks, queued ad
	 * messages, the shared player, the stay receiver, the share SDK and the play timer.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		AudioEndHold();
		unregisterEventBus(this);
		PermissionUtil.clearCallback();
		mHandler.removeMessages(10003);
		PlayerManager.getInstance().release();
		AudioEndHold();
		if (stayInDyRecevier != null) {
			unregisterReceiver(stayInDyRecevier);
			stayInDyRecevier = null;
		}
		UMShareAPI.get(this).release();
		if (mVideoProcessUpdater != null) {
			mVideoProcessUpdater.stopTimer();
		}
	}

	/**
	 * Each focus gain may show the guide; initGuideView does nothing once it has been marked
	 * shown.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			initGuideView();
		}
	}

	/**
	 * Called when the unlock dialog is closed; it just dismisses it.
	 */
	@Override
	public void onClose() {
		if (mUnlockDialog != null) mUnlockDialog.dismiss();
	}

	/**
	 * Pager adapter over mVideoList with a cached count. Ad entries get the draw-ad layout and a
	 * VideoAdHolder, others the video layout and a VideoPageViewHolder; holders are kept by
	 * position so mHandler and notifyDataSetChanged can reach live pages.
	 */
	public class VideoPagerAdapter extends PagerAdapter {
		/**
		 * When true, the next notifyDataSetChanged rebinds every live video holder to its list
		 * entry; it is cleared afterwards.
		 */
		public boolean needRefresh;
		public SparseArray<VideoPageViewHolder> videoHolders = new SparseArray<>();
		public SparseArray<VideoAdHolder> adHolders = new SparseArray<>();
		public Context context;
		/**
		 * Changed only in the constructor and refresh, so list changes stay invisible to the pager
		 * until refresh is called.
		 */
		public int count;


		public VideoPagerAdapter(Context context) {
			this.context = context;
			this.count = mVideoList.size();
		}

		public void refresh(boolean needRefresh) {
			count = mVideoList.size();
			this.needRefresh = needRefresh;
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// Only video holders are removed here; ad holders stay in adHolders.
			if (videoHolders != null && videoHolders.indexOfKey(position) >= 0) {
				videoHolders.remove(position);
			}
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view;
			// Positions at or beyond the list size, possible before refresh, fall through to the
			// video layout.
			if (position < mVideoList.size() && mVideoList.get(position).isAd()) {
				Logger.debug("当前广告索引:" + position);
			}
			if (position < mVideoList.size() && mVideoList.get(position).isAd()) {
				view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_advert_draw, null);
				// The id is the position, which the transformer compares with mCurrentPosition.
				view.setId(position);
				container.addView(view);
				final VideoAdHolder holder = new VideoAdHolder(view);
				// Stored under a key so getTag() stays null for ad pages.
				view.setTag(R.layout.item_advert_draw, holder);
				adHolders.put(position, holder);
				final FrameLayout contentLayout = holder.contentLayout;
				String adpos = "adpos_2961900981";
				// Even positions use the draw2 slot and odd ones draw1, each with a fixed fallback
				// id.
				if (position % 2 == 0) {
					if (AdConfig.adPositions.get("homepage_draw2") != null) {
						adpos = AdConfig.adPositions.get("homepage_draw2");
					}
				} else {
					if (AdConfig.adPositions.get("homepage_draw1") != null) {
						adpos = AdConfig.adPositions.get("homepage_draw1");
					}
				}
				//开始加载广告
				AdLoader.load(adpos, new AbsAdBusinessCallback() {
					@Override
					public void onAdLoadError(String posId, String errMsg) {
						super.onAdLoadError(posId, errMsg);
						isLoading = false;
					}

					@Override
					public void onAdLoaded(AdInfoModel adInfoModel) {
						super.onAdLoaded(adInfoModel);
						isLoad = true;
						View adView = adInfoModel.view;
						adInfoModel.addInContainer(contentLayout);
						isLoading = false;
						Logger.debug("ldvideo", (position + 2) + " " + mCurrentPosition + "  " + mPlayPosition);
					}
				});
			} else {
				//两页之后是广告时，预加载该广告
				if ((position < mVideoList.size() - 2) && mVideoList.get(position + 2).isAd()) {
					// Position p preloads for the ad at p + 2, which has the same parity, so the
					// same slot rule picks the ad's own slot.
					String adpos = "adpos_2961900981";
					if (position % 2 == 0) {
						if (AdConfig.adPositions.get("homepage_draw2") != null) {
							adpos = AdConfig.adPositions.get("homepage_draw2");
						}
					} else {
						if (AdConfig.adPositions.get("homepage_draw1") != null) {
							adpos = AdConfig.adPositions.get("homepage_draw1");
						}
					}
					AdLoader.preload(adpos);
				}

				view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_video_play_view, null);
				// Same id rule as ad pages.
				view.setId(position);
				container.addView(view);
				VideoPageViewHolder holder = new VideoPageViewHolder(view);
				// Positions past the list get a holder with nothing bound.
				if (position < mVideoList.size()) {
					holder.showVideo(mVideoList.get(position));
					holder.updatePreviewState();
				}
				view.setTag(holder);
				videoHolders.put(position, holder);
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Besides the pager update, every live video holder refreshes preview state, share icon
		 * and bubble, and is rebound to its entry when needRefresh is set.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			for (int i = 0; i < videoHolders.size(); i++) {
				int id = videoHolders.keyAt(i);
				VideoPageViewHolder holder = videoHolders.get(id);

				if (needRefresh && id < mVideoList.size()) {
					holder.showVideo(mVideoList.get(id));
				}

				holder.updatePreviewState();
				holder.updateShareIconVisibility();
				holder.updateThemeBubble();
			}
			needRefresh = false;
		}
	}

    /**
     * Binds one video page's views and handles its buttons. It reads and changes the activity's
     * shared state (isPreview, mVid, the current bean and counts), so its actions apply to the
     * current video, and the activity-level flags affect all holders.
     */
    public class VideoPageViewHolder implements View.OnClickListener {
        public RelativeLayout overlayLayout;
        public RelativeLayout bottomView;
        public FrameLayout previewContainer;
        public CameraSurfaceView cameraView;
        public ImageView coverImage;
        public TextView collectNumView, shareNumView, authorView, titleText;
        public ImageView downloadButton, collectButton;
        public LinearLayout infoLayout;
        public LoadingView loadingView;
        public Button actionButton;
        public PreviewCallPlayViewAB previewView;
        public ImageView lockIcon;//视频需要解锁才能设置时的提示图标

        public RelativeLayout bubbleContainer;
        public ImageView bubbleIcon;
        public ImageView bubbleCloseButton;

        /**
         * From shareLock 1; blocks the set and wallpaper actions until a credited share.
         */
        public boolean needShareUnlock;
        /**
         * From adLock 1 with the server ad lock switch at 1; ad unlocking also needs needAd.
         */
        public boolean adLocked;
        /**
         * Entry last bound by showVideo; the preview and camera checks read it.
         */
        public VideoInfoBean videoInfo;

        public ValueAnimator collapseAnimator = ValueAnimator.ofInt(130, DensityUtil.dipToPx(BaseApp.getContext(), 40.0f));
        public ValueAnimator expandAnimator = ValueAnimator.ofInt(40, DensityUtil.dipToPx(BaseApp.getContext(), 130.0f));

        public ImageView shareImg;
        public Button closeBtn;
        public LinearLayout collectView;
        public LinearLayout shareView;
        public LinearLayout liveWallpaperView;

        /**
         * The cover shows only for a camera video outside preview; it is hidden otherwise. It
         * reads the activity's current bean, not this holder's entry.
         */
        private void refreshBottomView() {
            if (isPreview || !mCurrentVideoInfoBean.isCameraType()) {
                coverImage.setVisibility(View.GONE);
            } else {
                showBottomPanel();
            }

        }

        private void showBottomPanel() {
            coverImage.setVisibility(View.VISIBLE);
        }

        private void showBottomView() {
            coverImage.setVisibility(View.VISIBLE);
        }


        public VideoPageViewHolder(View view) {
            shareView = ViewUtils.findView(view, R.id.share_view);
            shareImg = ViewUtils.findView(view, R.id.share_button);
            shareNumView = ViewUtils.findView(view, R.id.share_num);
            coverImage = ViewUtils.findView(view, R.id.img_bg_id);
            closeBtn = ViewUtils.findView(view, R.id.btn_close);
            overlayLayout = ViewUtils.findView(view, R.id.content_view);
            bottomView = ViewUtils.findView(view, R.id.buttom_view);
            infoLayout = ViewUtils.findView(view, R.id.right_view);
            titleText = ViewUtils.findView(view, R.id.video_title);
            authorView = ViewUtils.findView(view, R.id.video_author);
            collectView = ViewUtils.findView(view, R.id.collect_view);
            collectButton = ViewUtils.findView(view, R.id.collect_button);
            collectNumView = ViewUtils.findView(view, R.id.collect_num);
            actionButton = ViewUtils.findView(view, R.id.set_callshow_btn);
            loadingView = ViewUtils.findView(view, R.id.loading_view);


            previewView = ViewUtils.findView(view, R.id.preview_view);
            downloadButton = ViewUtils.findView(view, R.id.btn_download);
            previewContainer = ViewUtils.findView(view, R.id.video_content_id);
            lockIcon = ViewUtils.findView(view, R.id.set_call_show_lock);
            liveWallpaperView = ViewUtils.findView(view, R.id.livewallpaper_view);
            bubbleContainer = ViewUtils.findView(view, R.id.theme_bubble_view);
            bubbleIcon = ViewUtils.findView(view, R.id.theme_bubble_icon);
            bubbleCloseButton = ViewUtils.findView(view, R.id.bubble_close);

            collectView.setOnClickListener(this);
            actionButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            shareView.setOnClickListener(this);
            liveWallpaperView.setOnClickListener(this);
            bubbleCloseButton.setOnClickListener(this);
            bubbleIcon.setOnClickListener(this);
            closeBtn.setOnClickListener(this);

            // The share button starts hidden when preview is on.
            updateShareIconVisibility();
            previewView.setType(105);
            previewView.setOnClickListener(new PreviewCallPlayViewAB.CallShowListener() {
                @Override
                public void onShowRequested() {
                    // With default-dialer support, the settings check runs first; otherwise locks
                    // and the live or static choice are handled directly.
                    if (PermissionChecker2.isDefaultDialerSupported()) {
                        checkSettingsAndSetCallShow();
                    } else {
                        handleShowRequest();
                    }
                }

                private void handleShowRequest() {
                    // Share lock comes first, then the ad lock while ads are enabled.
                    if (needShareUnlock) {
                        showShare2Unlock();
                    } else if (adLocked && needAd) {
                        String adTag = "adpos_7486760041";
                        if (AdPositions.positionMap.get("homepage_laidianxiu") != null) {
                            adTag = AdPositions.positionMap.get("homepage_laidianxiu");
                        }
                        showAd2UnLock(adTag);
                    } else {
                        // Live wallpaper mode goes to the camera or storage request, static mode
                        // to the call show flow.
                        if (previewView.isLiveWallpaper()) {//动态
                            setClickVideo(mVid, "6");
                            requestCameraOrStoragePermissions();
                        } else {//静态
                            setClickVideo(mVid, "7");
                            showCallShowDialog();
                        }
                        setCallShowInView(7, mCurrentVideoInfoBean.getVid());
                    }
                }

                @Override
                public void onClose() {
                    exitPreviewMode();

                }

                @Override
                public void onAnswerRequested() {
                    //不作处理

                }
            });
            new LinearLayoutManager(BaseApp.getContext()).setOrientation(LinearLayoutManager.HORIZONTAL);


            updateThemeBubble();
        }

        // 动态壁纸需要相机或存储权限，拒绝时打开权限说明页
        private void requestCameraOrStoragePermissions() {
            // Camera videos need the camera permission and then open the camera; below API 23 the
            // grant is also confirmed by isCameraAvailable.
            if (mCurrentVideoInfoBean.isCameraType()) {
                PermissionUtil.requestPermissions(VideoPlayActivity.this, 0, new String[]{"android.permission.CAMERA"},
                        new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionDenied() {
                        showCameraPermissionDialog();
                    }

                    @Override
                    public void onPermissionGranted() {
                        // Below API 23 a grant does not prove the camera works, so it is tested
                        // directly.
                        if (Build.VERSION.SDK_INT < 23 && !DeviceUtil.isCameraAvailable()) {
                            showCameraPermissionDialog();
                            return;
                        }
                        CameraHelper.openCamera(VideoPlayActivity.this);
                    }
                });
            } else {
                PermissionUtil.requestPermissions(VideoPlayActivity.this, 0,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionDenied() {
                        List<String> deniedList = new ArrayList<>();
                        ArrayList<String> forbidList = new ArrayList<>();
                        ArrayList<String> requestList = new ArrayList<>();
                        if (!PermissionUtil.hasPermissions(VideoPlayActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                            deniedList.add("android.permission.READ_EXTERNAL_STORAGE");
                        }
                        if (!PermissionUtil.hasPermissions(VideoPlayActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                            deniedList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                        if (deniedList.size() > 0) {
                            int size = deniedList.size();
                            String[] deniedPermissions = new String[size];
                            deniedList.toArray(deniedPermissions);
                            for (int index = 0; index < size; index++) {
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(VideoPlayActivity.this, deniedPermissions[index])) {
                                    forbidList.add(deniedPermissions[index]);
                                    isForbid = true;
                                } else {
                                    requestList.add(deniedPermissions[index]);
                                    isForbid = false;
                                }
                            }
                            Intent intent = new Intent(VideoPlayActivity.this, PermissionMustDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("deniedPermissions", deniedPermissions);
                            bundle.putStringArrayList("forbidList", forbidList);
                            bundle.putStringArrayList("requestList", requestList);
                            bundle.putBoolean("isForbid", isForbid);
                            // requestType marks this as the wallpaper flow for the permission
                            // screen, whose answer returns under 21.
                            bundle.putString("requestType", "wallpaper");
                            intent.putExtras(bundle);
                            VideoPlayActivity.this.startActivityForResult(intent, 21);
                        }
                    }

                    @Override
                    public void onPermissionGranted() {
                        VideoPlayActivity.this.startDownloadWallPaper();
                    }
                });
            }
        }

        /**
         * Gate for devices that support the default dialer: the settings dialog must report 200,
         * then all repair permissions are needed (else the repair tool opens) and default dialer
         * status (else it is requested), before handleSetCallShow runs.
         */
        private void checkSettingsAndSetCallShow() {
            if (!PermissionDialog.isAllGranted(mContext)) {
                Logger.debug("ldvideo", "\u8fd8\u6709\u6743\u9650\u6ca1\u6709\u5f00\u542f");
                PermissionDialog settingDialog = new PermissionDialog(VideoPlayActivity.this);
                settingDialog.show();
                settingDialog.setResultCallback(new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer result) {
                        // Any result other than 200, or null, ends the flow.
                        if (result != null && result.intValue() == 200) {
                            if (!PermissionChecker2.isAllGranted()) {
                                RepairToolActivity.startActivityForResult(VideoPlayActivity.this, "");
                                return;
                            }
                            if (!PermissionChecker2.isDefaultDialer(VideoPlayActivity.this)) {
                                PermissionChecker2.requestDefaultDialer(VideoPlayActivity.this, 2001);
                                return;
                            }
                            handleSetCallShow();
                        }
                    }
                });
            } else {
                if (!PermissionChecker2.isAllGranted()) {
                    RepairToolActivity.startActivityForResult(VideoPlayActivity.this, "");
                    return;
                }
                if (!PermissionChecker2.isDefaultDialer(VideoPlayActivity.this)) {
                    PermissionChecker2.requestDefaultDialer(VideoPlayActivity.this, 2001);
                    return;
                }
                handleSetCallShow();
            }
        }

        /**
         * Clears the shared preview flag and refreshes all holders, then this one.
         */
        private void exitPreviewMode() {
            isPreview = false;
            mPagerAdapter.notifyDataSetChanged();
            updatePreviewState();
        }

        /**
         * Sends the camera permission to the permission screen with the previewCamera marker, so
         * request 15's result asks for the camera again rather than the must list.
         */
        private void showCameraPermissionDialog() {
            ArrayList<String> forbidList = new ArrayList<>();
            ArrayList<String> requestList = new ArrayList<>();
            String[] permissions = {"android.permission.CAMERA"};
            // No rationale to show after a denial means the system will not prompt again, so the
            // camera is listed as forbidden.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(VideoPlayActivity.this, permissions[0])) {
                isForbid = true;
                forbidList.add(permissions[0]);
            } else {
                isForbid = false;
                requestList.add(permissions[0]);
            }
            Intent intent = new Intent(VideoPlayActivity.this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", permissions);
            bundle.putStringArrayList("forbidList", forbidList);
            bundle.putStringArrayList("requestList", requestList);
            bundle.putString("previewCamera", "previewCamera");
            bundle.putBoolean("isForbid", isForbid);
            intent.putExtras(bundle);
            VideoPlayActivity.this.startActivityForResult(intent, 15);
        }

        /**
         * Checks the share lock, then the ad lock while ads are on; either lock opens its unlock
         * offer and stops here. Otherwise the first set in the app's life skips the target
         * chooser, later ones go through showCallShowDialog.
         */
        private void handleSetCallShow() {
            setClickVideo(mVid, "7");
            if (needShareUnlock) {
                showShare2Unlock();
                return;
            }
            if (adLocked && needAd) {
                String adTag = AdPositions.positionMap.get("homepage_laidianxiu") == null ? "adpos_7486760041"
                        : AdPositions.positionMap.get("homepage_laidianxiu");
                showAd2UnLock(adTag);
                return;
            }
            // 首次设置时走引导统计，之后直接弹出设置对话框
            if (AppConfig.isFirstSetCallShow()) {
                // The first-set flag is cleared at once, so the chooser is skipped only on this
                // one set.
                AppConfig.setFirstSetCallShow(false);
                setPeopleType = 24;
                setType = 13;
                String channelText = channel != 0 ? "" + channel : "";
                if (AppConfig.getGuideType() == 2) {
                    EventTracker.trackEvent("click", "guide_b", "", channelText, "", "b7");
                    ClickTracker.trackEvent("cp_dld_click", "guide_b", "b7");
                } else {
                    EventTracker.trackEvent("click", "guide", "", channelText, "", "a7");
                    ClickTracker.trackEvent("cp_dld_click", "guide", "a7");
                }
                if (mCurrentVideoInfoBean != null) {
                    setCallShowInView(3, mCurrentVideoInfoBean.getVid());
                }
                // The first time the video is set for everyone with its sound, without the dialog.
                checkPermissionAndSetCallshow(false);
            } else {
                showCallShowDialog();
            }
            setCallShowInView(7, mCurrentVideoInfoBean.getVid());
        }

        /**
         * Camera videos enter preview only where the camera is usable: below API 23, and on the
         * manufacturer and ROM version matched here, isCameraAvailable must be true. Entering
         * refreshes all holders, then this one, and starts the camera for a camera video.
         */
        private void enterPreviewMode() {
            if (Build.VERSION.SDK_INT < 23 && videoInfo != null && videoInfo.isCameraType()) {
                if (!DeviceUtil.isCameraAvailable()) {
                    return;
                }
            } else if (videoInfo != null && videoInfo.isCameraType() && Build.MANUFACTURER.toLowerCase().contains("oppo")
                    && TextUtils.equals("V3.0", RomInfoManager.getSystemPropertiesByKey("ro.build.version.opporom"))
                    && !DeviceUtil.isCameraAvailable()) {
                return;
            }
            isPreview = true;
            mPagerAdapter.notifyDataSetChanged();
            updatePreviewState();
            refreshCameraShare();
        }

        /**
         * Page buttons act on the current video through mVid and the shared bean.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_close://返回关闭按钮
                    finishActivity();
                    break;
                case R.id.btn_download://保存到本地
                    checkDownloadPermission();
                    break;
                case R.id.share_view://分享

                    setClickVideo(VideoPlayActivity.this.mVid, "5");

                    showSharePopView();
                    break;
                case R.id.collect_view://收藏按钮

                    // isFastDoubleClick drops rapid repeat taps; isLike then picks unlike or like.
                    if (!CommonUtil.isFastDoubleClick()) {
                        if (isLike == 1) {
                            setClickVideo(VideoPlayActivity.this.mVid, "4");
                            videoUnLike();
                        } else {
                            setClickVideo(VideoPlayActivity.this.mVid, "3");
                            videoLike(true);
                        }
                    }

                    break;
                case R.id.bubble_close:
                    // Closing the bubble is stored in AppConfig, so updateThemeBubble keeps it
                    // hidden on every page afterwards.
                    AppConfig.setBubbleClosed(true);
                    bubbleContainer.setVisibility(View.GONE);
                    mPagerAdapter.notifyDataSetChanged();
                    break;
                case R.id.theme_bubble_icon:
                    // Tapping a retracted bubble only expands it and sets playVideoCount back to
                    // 1. Tapping an expanded one opens the theme screen and closes the bubble for
                    // good through AppConfig.
                    if (themeBubbleRetract) {
                        animateBubble(false, true);
                        themeBubbleRetract = false;
                        playVideoCount = 1;
                    } else {
                        AppConfig.setBubbleClosed(true);

                        EventTracker.trackEvent("click","video","","","","ball");

                        Intent intent = new Intent(VideoPlayActivity.this, SpecificThemeActivity.class);
                        // Below API 24 the intent also gets FLAG_ACTIVITY_NEW_TASK.
                        if (Build.VERSION.SDK_INT < 24) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Request 27's result rebinds and replays the player if the theme screen
                        // left none.
                        startActivityForResult(intent, 27);
                        bubbleContainer.setVisibility(View.GONE);
                    }

                    mPagerAdapter.notifyDataSetChanged();
                    break;
                case R.id.livewallpaper_view://设置动态壁纸按钮
                    setClickVideo(mVid, "6");
                    if (needShareUnlock) {//如果需要分享解锁
                        showShare2Unlock();
                    } else if (adLocked && needAd) {  //如果需要广告解锁
                        // Missing config falls back to a fixed position id.
                        String adId = AdPositions.positionMap.get("homepage_dongtaibizhi");
                        if (adId == null) {
                            adId = "adpos_YOUR_POSITION_ID";
                        }
                        /** 广告位以及广告位上的广告接口配置信息 */
                        showAd2UnLock(adId);
                    } else {
                        requestCameraOrStoragePermissions();
                    }
                    break;
                case R.id.set_callshow_btn:// 投放来电秀

                    // Without default-dialer support the set goes straight to handleSetCallShow.
                    if (!PermissionChecker2.isDefaultDialerSupported()) {
                        handleSetCallShow();
                    } else {
                        checkSettingsAndSetCallShow();
                    }
                    break;
            }
        }

        /**
         * Shows the bubble only with server type 1, not closed by the user, and a call show
         * already set; its size follows themeBubbleRetract without animation.
         */
        public void updateThemeBubble() {
            if (app.call.core.config.AppConfig.themeBubbleType == 1 && !AppConfig.isBubbleClosed() && isSetCallShow) {
                bubbleContainer.setVisibility(View.VISIBLE);
                animateBubble(themeBubbleRetract, false);
            } else {
                bubbleContainer.setVisibility(View.GONE);
            }
        }

        /**
         * collapse shrinks the bubble from 130 dp to 40 dp; without animation it switches to the
         * small icon and hides the close button. Expanding does the reverse. Without animation the
         * end state is applied only when the close button shows the bubble is in the other state.
         */
        public void animateBubble(final boolean collapse, boolean withAnim) {
            if (bubbleContainer != null) {
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubbleContainer.getLayoutParams();
                if (collapse) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    // The width animator drives the layout width through ViewSizeHolder.
                    if (withAnim) {
                        ObjectAnimator animatorWidth = ObjectAnimator.ofInt(new ViewSizeHolder(bubbleContainer), "width", DensityUtil.dipToPx(BaseApp.getContext(), 130.0f), DensityUtil.dipToPx(BaseApp.getContext(), 40.0f));
                        animatorSet.playTogether(animatorWidth, collapseAnimator);
                        animatorSet.setDuration(200);
                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The final width is fixed in the layout params and the pager
                                // refreshed once the animation ends.
                                params.width = DensityUtil.dipToPx(VideoPlayActivity.this, 40.0f);
                                bubbleIcon.setImageResource(R.drawable.newyear_theme_bubble_hide);
                                bubbleCloseButton.setVisibility(View.GONE);
                                mPagerAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        animatorSet.start();
                    } else {
                        // A freshly built set is never running, so this only tests the close
                        // button; the collapse is applied 100 ms later.
                        if (!animatorSet.isRunning() && bubbleCloseButton.getVisibility() == View.VISIBLE) {
                            BaseApp.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    params.width = DensityUtil.dipToPx(VideoPlayActivity.this, 40.0f);
                                    bubbleIcon.setImageResource(R.drawable.newyear_theme_bubble_hide);
                                    bubbleCloseButton.setVisibility(View.GONE);
                                }
                            }, 100);
                        }
                    }
                } else {
                    AnimatorSet animatorSet = new AnimatorSet();
                    if (withAnim) {
                        ObjectAnimator animatorWidth = ObjectAnimator.ofInt(new ViewSizeHolder(bubbleContainer), "width", DensityUtil.dipToPx(BaseApp.getContext(), 40.0f), DensityUtil.dipToPx(BaseApp.getContext(), 130.0f));
                        animatorSet.playTogether(expandAnimator, animatorWidth);
                        animatorSet.setDuration(200);
                        animatorSet.start();
                    } else {
                        // The close button's visibility tells the current state; a visible one
                        // means the bubble is already expanded.
                        if (bubbleCloseButton.getVisibility() != View.VISIBLE) {
                            params.width = DensityUtil.dipToPx(VideoPlayActivity.this, 130.0f);
                            bubbleIcon.setImageResource(R.drawable.newyear_theme_bubble);
                            bubbleCloseButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        /**
         * Applies the details from videoLoad: like state, counts and download button, then shows
         * the page bars and resumes playback unless sound is off.
         */
        public void bindVideoInfo(VideoInfoBean videoInfoBean) {
            isLike = videoInfoBean.getIsLike();

            titleText.setText(videoInfoBean.getTitle());
            authorView.setText(videoInfoBean.getNick());
            setLikeCount(videoInfoBean.getLikeCountI());
            /**
             * 判断当前视频是否已经点赞
             * */
            if (videoInfoBean.getIsLike() == 1) {
                collectButton.setSelected(true);
                collectNumView.setSelected(true);
            } else {
                collectButton.setSelected(false);
                collectNumView.setSelected(false);
            }
            updateDownloadButtonVisibility();

            Logger.debug("VideoPlay", "-----3----" + videoInfoBean.getShareCountI());
            // A zero count shows the share label in bold 12 sp instead of a number.
            if (videoInfoBean.getShareCountI() == 0) {
                shareNumView.setTextSize(12);
                shareNumView.setTypeface(Typeface.DEFAULT_BOLD);
                shareNumView.setText("分享");
            } else {
                shareNumView.setTextSize(14);
                shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
                shareNumView.setText(CommonUtil.formatCount(videoInfoBean.getShareCountI()));
            }
            // Uses the activity's current holder, which is the holder this method is called on
            // from videoLoad.
            mVideoPageViewHolder.bottomView.setVisibility(View.VISIBLE);
            mVideoPageViewHolder.downloadButton.setVisibility(View.VISIBLE);
            mVideoPageViewHolder.infoLayout.setVisibility(View.VISIBLE);

            if (!soundIsClose) {
                PlayerManager.getInstance().resume();
            }
        }

        /**
         * Static entry the like and unlike callbacks use.
         */
        public static void updateLikeState(VideoPageViewHolder holder, boolean isLike) {
            holder.updateLikeView(isLike);
        }

        /**
         * Reads the count from the list entry, which the like callback has already adjusted.
         */
        private void updateLikeView(boolean isLike) {
            if (mCurrentPosition < mVideoList.size() && mCurrentPosition != -1) {
                int likeCount = mVideoList.get(mCurrentPosition).getLikeCountI();

                collectNumView.setText(CommonUtil.formatCount(likeCount));
                collectNumView.setTextSize(14);
                collectNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));

                setLikeCount(likeCount);
                if (isLike) {
                    collectButton.setSelected(true);
                    collectNumView.setSelected(true);
                } else {
                    collectButton.setSelected(false);
                    collectNumView.setSelected(false);
                }
            }
        }

        /**
         * Brings the preview panel in line with isPreview. In preview any camera view is released
         * first, then the contact panel shows with the lock flag; leaving preview hides the panel
         * and shows the overlay. It returns early when the panel already matches.
         */
        public void updatePreviewState() {
            if (isPreview) {
                if (cameraView != null) {
                    CameraHelper.release();
                    previewContainer.removeView(cameraView);
                }
                if (previewView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (videoInfo != null && !videoInfo.isCameraType() && cameraView != null) {
                    CameraHelper.release();
                    previewContainer.removeView(cameraView);
                }
                previewView.showContactWithPermission(false, needShareUnlock || adLocked);
                overlayLayout.setVisibility(View.GONE);
            } else {
                if (previewView.getVisibility() == View.GONE) {
                    return;
                }
                if (videoInfo != null && videoInfo.isCameraType() && cameraView != null) {
                    CameraHelper.release();
                    previewContainer.removeView(cameraView);
                    refreshBottomView();
                }
                previewView.hideAll();
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * On grant adds a full-size camera surface to the page and starts the preview, then
         * updates the cover; a denial, or a camera that is not usable below API 23, opens the
         * camera permission screen.
         */
        public void requestCameraPermission() {
            PermissionUtil.requestPermissions(VideoPlayActivity.this, 0, new String[]{"android.permission.CAMERA"}, new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionDenied() {
                    VideoPageViewHolder.onCameraDenied(VideoPageViewHolder.this);
                }

                @Override
                public void onPermissionGranted() {
                    if (Build.VERSION.SDK_INT < 23 && !DeviceUtil.isCameraAvailable()) {
                        VideoPageViewHolder.onCameraDenied(VideoPageViewHolder.this);
                        return;
                    }
                    // The surface is built with the application context.
                    cameraView = new CameraSurfaceView(VideoPlayActivity.this.getApplication());
                    cameraView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    previewContainer.addView(cameraView);
                    CameraHelper.init(VideoPlayActivity.this.getApplication());
                    CameraHelper.startPreview();
                    VideoPageViewHolder.onCameraStarted(VideoPageViewHolder.this);
                }
            });
        }

        /**
         * In preview on a camera video, shows its share count and asks for the camera, which
         * starts the live preview.
         */
        public void refreshCameraShare() {
            if (isPreview) {
                if (videoInfo != null && videoInfo.isCameraType()) {
                    shareNumView.setTextSize(14);
                    shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
                    shareNumView.setText(CommonUtil.formatCount(videoInfo.getShareCountI()));
                    requestCameraPermission();
                }
            }
        }

        /**
         * Camera videos cannot be saved, so the download button is hidden for them.
         */
        public void updateDownloadButtonVisibility() {
            if (videoInfo != null && videoInfo.isCameraType()) {
                downloadButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Binds a list entry: camera videos load their url as the cover and hide download, others
         * load getImg1. It then sets text, counts, tap-to-preview and the lock flags.
         */
        public void showVideo(VideoInfoBean info) {
            videoInfo = info;
            Logger.debug("VideoPlay", "----" + info.toString());
            // The cover is loaded through ImageLoader; for camera videos the url itself is the
            // image source.
            if (videoInfo.isCameraType()) {
                downloadButton.setVisibility(View.GONE);
                ImageLoader.loadWithPlaceholder(BaseApp.getContext(), info.getUrl(), coverImage, R.drawable.common_default_bg);
            } else {
                updateDownloadButtonVisibility();
                ImageLoader.loadImage(BaseApp.getContext(), info.getImg1(), coverImage);
            }
            titleText.setText(info.getTitle());
            authorView.setText(info.getNick());

            setLikeCount(info.getLikeCountI());

            if (info.getIsLike() == 1) {
                collectButton.setSelected(true);
                collectNumView.setSelected(true);
            } else {
                collectButton.setSelected(false);
                collectNumView.setSelected(false);
            }

            if (info.getShareCountI() == 0) {
                shareNumView.setTextSize(12);
                shareNumView.setTypeface(Typeface.DEFAULT_BOLD);
                shareNumView.setText("分享");
            } else {
                shareNumView.setTextSize(14);
                shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
                shareNumView.setText(CommonUtil.formatCount(info.getShareCountI()));
            }

            // Tapping the video area toggles preview mode unless another panel has just been
            // closed by that tap.
            previewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowOtherView || mSetCallView.getVisibility() == View.VISIBLE) {
                        /**
                         * 正在显示其他控件 比如设置来电秀 分享 这样不展示预览页
                         * */
                        Logger.warn("正在显示 分享 设置来电秀 个性按钮");
                        isShowOtherView = false;
                        return;
                    }
                    if (isPreview) {
                        VideoPageViewHolder.exitPreviewFor(VideoPageViewHolder.this);
                    } else {
                        VideoPageViewHolder.enterPreview(VideoPageViewHolder.this);
                    }
                }
            });

            // shareLock 1 locks the video; the ad lock also needs the server switch at 1.
            needShareUnlock = (info.getShareLock() == 1);
            if (info.getAdLock() == 1 && app.call.core.config.AppConfig.adLockEnabled == 1) {
                adLocked = true;
            } else {
                adLocked = false;
            }

            // When the current vid is the one credited from onResume, both locks are dropped once
            // and unLockVid is emptied.
            if (!TextUtils.isEmpty(mVid)) {
                if (mVid.equals(unLockVid)) {
                    needShareUnlock = false;
                    adLocked = false;
                    unLockVid = "";
                }
            }

            // The lock icon shows while either lock holds.
            lockIcon.setVisibility((needShareUnlock || adLocked) ? View.VISIBLE : View.GONE);
        }

        /**
         * True when the preview panel is in live wallpaper mode; showSetFailTip then reports the
         * failure as a wallpaper set.
         */
        public boolean isPreviewReady() {
            return previewView.isLiveWallpaper();
        }

        public void stopPreview() {
            previewView.hideOperation();
        }

        public void setLoading(boolean show) {
            if (loadingView != null) {
                if (!show) {
                    loadingView.hide();
                } else {
                    loadingView.show();
                }
            }
        }

        /**
         * Counts below 1 show the collect label in bold 12 sp, others the formatted number in 14
         * sp with the app font.
         */
        private void setLikeCount(int likeCount) {
            if (likeCount < 1) {
                collectNumView.setText("收藏");
                collectNumView.setTypeface(Typeface.DEFAULT_BOLD);
                collectNumView.setTextSize(12);

            } else {
                collectNumView.setTextSize(14);
                collectNumView.setText(CommonUtil.formatCount(likeCount));
                collectNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
            }
        }

        public void updateShareIconVisibility() {
            // The share button gives way to the preview panel while preview mode is on.
            shareView.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        }

        public static void showBottomBarFor(VideoPageViewHolder holder) {
            holder.showBottomView();
        }

        public static void refreshBottomBarFor(VideoPageViewHolder holder) {
            holder.refreshBottomView();
        }

        public static void enterPreview(VideoPageViewHolder holder) {
            holder.enterPreviewMode();
        }

        public static void exitPreviewFor(VideoPageViewHolder holder) {
            holder.exitPreviewMode();
        }

        public static void requestCameraOrDownloadFor(VideoPageViewHolder holder) {
            holder.requestCameraOrStoragePermissions();
        }

        public static void onCameraDenied(VideoPageViewHolder holder) {
            holder.showCameraPermissionDialog();
        }

        public static void onCameraStarted(VideoPageViewHolder holder) {
            // The camera preview now shows through, so the cover is hidden again.
            holder.refreshBottomView();
        }
    }

    /**
     * Holder for a draw-ad page. Every button apart from close posts 10003 to mHandler, which
     * expands the ad's download area on the current page.
     */
    public class VideoAdHolder implements View.OnClickListener {
        public FrameLayout contentLayout;
        public RelativeLayout contentView;
        public Button closeBtn;
        public LinearLayout bottomView;
        public RelativeLayout adTextView;
        public TextView titleView;
        public Button setCallShowBtn;
        public Button downloadBtn;
        public LinearLayout rightView;
        public LinearLayout collectView;
        public LinearLayout shareview;
        public LinearLayout liveWallpaperView;

        public VideoInfoBean videoInfo;
        public int position;

        public VideoAdHolder(View view) {
            contentLayout = ViewUtils.findView(view, R.id.video_content_id);
            contentView = ViewUtils.findView(view, R.id.content_view);
            closeBtn = ViewUtils.findView(view, R.id.btn_close);
            bottomView = ViewUtils.findView(view, R.id.buttom_view);
            adTextView = ViewUtils.findView(view, R.id.rl_ad_text);
            titleView = ViewUtils.findView(view, R.id.video_title);
            setCallShowBtn = ViewUtils.findView(view, R.id.set_callshow_btn);
            downloadBtn = ViewUtils.findView(view, R.id.btn_ad_download);
            rightView = ViewUtils.findView(view, R.id.right_view);
            collectView = ViewUtils.findView(view, R.id.collect_view);
            shareview = ViewUtils.findView(view, R.id.share_view);
            liveWallpaperView = ViewUtils.findView(view, R.id.livewallpaper_view);

            closeBtn.setOnClickListener(this);
            collectView.setOnClickListener(this);
            setCallShowBtn.setOnClickListener(this);
            shareview.setOnClickListener(this);
            liveWallpaperView.setOnClickListener(this);
        }

        @Deprecated
        public void bind(VideoInfoBean bean, int position) {
            videoInfo = bean;
            Logger.debug("hrx", "----" + bean.toString());
            if (contentLayout.getChildCount() != 0) {
                contentLayout.removeAllViews();
            }
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(titleView);
            clickViewList.add(downloadBtn);
            this.position = position + 1;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_close:
                    finishActivity();
                    break;
                case R.id.collect_view:

                case R.id.set_callshow_btn:
                case R.id.livewallpaper_view:
                case R.id.share_view:
                    // A queued expand is removed first, so repeated taps do not stack animations.
                    mHandler.removeMessages(10003);
                    Message message = mHandler.obtainMessage();
                    message.what = 10003;
                    mHandler.sendMessage(message);
                    break;
            }

        }
    }

    /**
     * Runs CommonUtil.extractAudio on the thread spliteMusic starts; results come back through
     * runOnUiThread, success setting the ringtone from ringPath, failure closing the dialog with a
     * toast.
     */
    public class MusicExtractTask implements Runnable {
        public String videoId;
        public String ringPath;

        /**
         * videoId receives the video file path from spliteMusic.
         */
        public MusicExtractTask(String videoId, String ringPath) {
            this.videoId = videoId;
            this.ringPath = ringPath;
        }

        @Override
        public void run() {
            CommonUtil.extractAudio(videoId, ringPath, new DownloadCallback() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("音乐提取成功");
                            setCallRing(ringPath, mCurrentVideoInfoBean.getTitle());
                        }
                    });
                }

                @Override
                public void onFailure() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("音乐提取失败");
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                                ToastUtil.showToast(BaseApp.getContext(), "设置提取失败！");
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * One-second ticker: each tick adds one to playTime, reports at most one automatic click per
     * list entry, and schedules the next tick.
     */
    public final class PlayTimeHandler extends Handler {

        public PlayTimeHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            // The shared player's position in milliseconds.
            long currentPosition = PlayerManager.getInstance().player.getCurrentPosition();
            playTime++;
            // The automatic click needs more than 3 s of position while the buffering count is
            // exactly 1, and setClick marks the entry so it is reported only once.
            if (currentPosition > 3000 && currentVideoRepeatCount == 1 && mVideoList != null && mPlayPosition < mVideoList.size() && !mVideoList.get(mPlayPosition).isClick()) {
                mVideoList.get(mPlayPosition).setClick(true);
                String chan = "";
                if (channel != 0) {
                    chan = channel + "";
                }
                EventTracker.trackEvent("click", "video", mVideoList.get(mPlayPosition).getVid(), chan, "", "2");
            }
            // Reschedules itself every 1000 ms until stopTimer removes the pending tick.
            sendEmptyMessageDelayed(0, 1000);
        }

        /**
         * Any pending tick is removed first, so repeated READY states keep a single chain running.
         */
        public void startTimer() {
            removeMessages(0);
            sendEmptyMessage(0);
        }
        public void stopTimer() {
            removeMessages(0);
        }
    }
}
