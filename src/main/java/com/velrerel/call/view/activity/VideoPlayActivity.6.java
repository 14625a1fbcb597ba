package com.velrerel.call.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.data.event.EventVideoLike;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.SharePopView;
import com.umeng.socialize.UMShareAPI;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import app.debug.log.DebugLog;
import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.stats.event.EventTracker;
import app.call.core.media.player.PlayerManager;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.base.core.permission.check.impl.PermissionChecker;
import app.main.common.ui.model.VideoInfoTypeToken;
import app.shared.core.ui.widget.ErrorTipView;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import com.velrerel.call.view.widget.dialog.PermissionDialog;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.main.common.util.ListUtils;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;
import app.client.core.util.VidUtils;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Call;

/**
 * 视频播放页，传入一组同类型(如同一标签下,同一频道的Video数据列表)数据
 */
public class VideoPlayActivity extends BaseActivity implements PermissionDialog.PermissionDialogListener {
    public LinkedList<VideoInfoBean> mVideoList = new LinkedList<>();//列表资源
    public VideoInfoBean mCurrentVideoInfoBean;
    public int mCurrentPosition = -1;
    public int mPlayPosition = -1;//当前播放的视频项
    public VideoPageViewHolder mVideoPageViewHolder;
    public FrameLayout mVideoFloatContainer;
    public PlayTimeHandler mVideoProcessUpdater;
    public PlayerView mVideoPlayerView;
    public int formType;
    public String mVid;
    public int mPageNo;
    public boolean formTagOrChannel = false;
    public List<String> infoList = new ArrayList<String>();

    public int channel;//频道ID
    @BindView(R.id.share_pop_view)
    public SharePopView mSharePopView;//分享bar
    public boolean isShowOtherView = false;//控制分享bar show/hide
    public boolean isSetCallShow = false;//控制检查铃声设置的情况
    public VideoPagerAdapter mPagerAdapter;
    public DownloadDialog downloadDialog;
    public String currImageUrl;
    public int currentShareCount = 0;
    public int setType = 12;
    public int setPeopleType = 24;
    public String[] forbidPermission;
    public boolean isSkipToSystemSetting = false;//是否跳转到系统设置界面标记符
    public int activityRequestCode;
    public boolean isPreviewCamera = false;//是否是预览页设置人像归属地
    public boolean isSetCall = false;
    public int isLike;


    @SuppressLint("CheckResult")
    private void videoLoad() {
        Call<ResponseDate<VideoInfoBean>> networkCall = ApiClient.getInstance().getVideoInfo(mVid);
        NetRequestCallList.add(networkCall);
        networkCall.enqueue(new ResponseCallback<ResponseDate<VideoInfoBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<VideoInfoBean>> call, ResponseDate<VideoInfoBean> response) {
                h.a.z.just(1).delay(200L, TimeUnit.MILLISECONDS).subscribeOn(h.a.b1.b.c())
                        .observeOn(h.a.q0.d.a.a()).subscribe(integer -> {
                            try {
                                // Only a 200 code with a non-null payload is parsed. The payload
                                // is decrypted with SecurityUtil before Gson reads it. Any other
                                // code except 201 leaves the screen unchanged.
                                if (200 == response.getCode() && response.getData() != null) {
                                    Gson gson = new Gson();
                                    VideoInfoBean videoBean = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), new VideoInfoTypeToken(this).getType());
                                    Logger.info("hrx", "--新的数据--" + videoBean.getShareCountI()+"-str-"+videoBean.getShareCount());
                                    if (videoBean != null) {
                                        mCurrentVideoInfoBean = videoBean;
                                        currImageUrl = mCurrentVideoInfoBean.getImg1();
                                        // For formType 129 or 148 the list is replaced by the
                                        // single fetched item, so paging for these sources only
                                        // ever holds this one video.
                                        if ((formType == 129 || formType == 148) && mVideoList != null) {
                                            mVideoList.clear();
                                            mVideoList.add(mCurrentVideoInfoBean);
                                        }
                                        // The share count shown is taken from this fresh response,
                                        // not from the cached list entry.
                                        currentShareCount = videoBean.getShareCountI();
                                        Logger.info("hrx", "--currentShareCount--" + currentShareCount);
                                        mVideoPageViewHolder.bindVideoInfo(videoBean);
                                    }
                                } else if (201 == response.getCode()) {
                                    if (mVideoPageViewHolder.previewContainer != null) {
                                        if (mVideoPageViewHolder.previewContainer.getChildCount() != 0) {
                                            mVideoPageViewHolder.previewContainer.removeAllViews();
                                        }
                                        mVideoPageViewHolder.bottomView.setVisibility(View.GONE);
                                        mVideoPageViewHolder.downloadButton.setVisibility(View.GONE);
                                        mVideoPageViewHolder.infoLayout.setVisibility(View.GONE);
                                        PlayerManager.getInstance().stop();
                                        ErrorTipView.getInstance().show(mVideoPageViewHolder.previewContainer, "该视频找不到了");
                                    }
                                }
                            } catch (Exception e) {
                                // Parse or binding errors are only printed, so the page keeps
                                // whatever it showed before.
                                System.out.println("发生异常:" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                );
            }

            @Override
            public void onFailure(Call<ResponseDate<VideoInfoBean>> call, Object errInfo) {
                // Failures are only logged; the user sees no message.
                Logger.info("hrx", "--错误--" + errInfo);
            }
        });
    }

    private void videoUnLike() {
        // Without a network the request is never sent, and neither the like state nor the count
        // changes.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showError(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        Call<ResponseDate> networkCall = ApiClient.getInstance().unlikeVideo(mVid);
        NetRequestCallList.add(networkCall);
        networkCall.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate httpResponse) {

                if (200 == httpResponse.getCode()) {
                    // -1 means no current item. The bounds check keeps get() from throwing when
                    // the list has shrunk since the position was chosen.
                    if (mCurrentPosition < mVideoList.size() && mCurrentPosition != -1) {
                        mVideoList.get(mCurrentPosition).setIsLike(0);
                        int liked = mVideoList.get(mCurrentPosition).getLikeCountI() - 1;
                        mVideoList.get(mCurrentPosition).setLikeCountI(liked);
                        // The event carries mPlayPosition and formType so that screens holding the
                        // same list can update their copy of this item.
                        EventVideoLike eventLike = new EventVideoLike(mPlayPosition, formType, mVid, false);
                        eventLike.setEntity(mVideoList.get(mCurrentPosition));
                        EventBus.getDefault().post(eventLike);
                    }
                    // The like button and isLike are reset on every 200 reply, even when the list
                    // entry could not be updated.
                    VideoPageViewHolder.updateLikeState(mVideoPageViewHolder, false);
                    isLike = 0;
                    ToastUtil.show(BaseApp.getContext(), "取消收藏");
                }
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object errInfo) {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are relative to the screen, which is what isTouchPointInView is given
        // here.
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
        // The player's lock is released 1.5 s after the page starts.
        BaseApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerManager.getInstance().isLocked = false;
            }
        }, 1500L);
    }

    @Override
    public void initImmersionBar() {

        super.initImmersionBar();
        // A failure while styling the status bar is logged and swallowed so the page still opens.
        try {
            mImmersionBar
                    .fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("initImmersionBar出错");
        }

    }

    @Override
    public void initParms(Bundle parms) {
        DebugLog.log("初始化视频参数");
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (parms != null) {
            // POSITION defaults to 0 and PAGENO to 1. The position is overwritten below when a
            // list entry's vid matches mVid.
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
        // value. 129 and 148 read the same collection list.
        if (formType == 100) {
            mVideoList.addAll(VideoCacheManager.getInstance().getCategoryVideos());
            channel = 1000;
        } else if (formType == 101) {
            mVideoList.addAll(VideoCacheManager.getInstance().getInformationVideos());
            channel = 1001;
        } else if (formType == 102) {
            mVideoList.addAll(VideoCacheManager.getInstance().getImagePagerVideos());
        } else if (formType == 124) {
            mVideoList.addAll(VideoCacheManager.getInstance().getSpecialTopicVideos());
        } else if (formType == 125) {
            mVideoList.addAll(VideoCacheManager.getInstance().getShortVideos());
        } else if (formType == 110) {
            mVideoList.addAll(VideoCacheManager.getInstance().getStarVideos());
        } else if (formType == 129) {
            mVideoList.addAll(VideoCacheManager.getInstance().getCollectionVideos());
        } else if (formType == 148) {
            mVideoList.addAll(VideoCacheManager.getInstance().getCollectionVideos());
            channel = 1003;
        } else {
            mVideoList.addAll(VideoCacheManager.getInstance().getVideosByType(this.formType));
        }
        // When an entry is removed, i is stepped back so the element that shifts into slot i is
        // not skipped. For example, in [a, null, b], removing at i=1 and then testing i=1 again
        // reaches b. If several entries match, the last one becomes mCurrentPosition.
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
        // The cast requires reorderFrom to return a LinkedList; any other List type throws
        // ClassCastException here.
        mVideoList = (LinkedList<VideoInfoBean>) ListUtils.reorderFrom(mCurrentPosition, mVideoList);
        if (mPagerAdapter != null) {
            mPagerAdapter.refresh(true);
        }
        DebugLog.log("视频VID：" + mVid);
        registerEventBus(this);
        mVideoProcessUpdater = new PlayTimeHandler();
        PhoneNumberBean tempPhoneNumber = null;
        // The scan stops at the first stored number that has a non-empty video path.
        List<PhoneNumberBean> allPhoneNumber = LitePal.findAll(PhoneNumberBean.class);
        for (int i = 0; i < allPhoneNumber.size(); i++) {
            if (!TextUtils.isEmpty(allPhoneNumber.get(i).getVideoPath())) {
                tempPhoneNumber = allPhoneNumber.get(i);
                break;
            }
        }
        // Either a user video path that exists on disk or one such stored number is enough to mark
        // the call show as set.
        if ((!TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) && FileUtils.exists(UserManager.getInstance().getVideoPath())) || tempPhoneNumber != null) {
            isSetCallShow = true;
        } else {
            isSetCallShow = false;
        }

    }

    @Override
    public void initView(View view) {
        // Keeps the screen on for as long as this page's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViewPager();
        // Inflated with no parent, so the player container can later be attached to whichever page
        // is playing.
        mVideoFloatContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.short_video_view_player, null);
        mVideoPlayerView = mVideoFloatContainer.findViewById(R.id.video_player_view);
        initVideoPlayer();
        initSharePopView();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes 137 and 27 are handled whatever the resultCode is. All later codes are
        // checked only for RESULT_OK.
        if (requestCode == 137) {
            /*关闭对话框*/
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            if (CommonUtil.isLiveWallpaperSet(VideoPlayActivity.this)) {
                ToastUtil.showSuccess(BaseApp.getContext(), "设置成功");
                String path = AppConfig.getWallpaperPath();
                // Only a path with a directory part and without ".mp4" is passed on, as its last
                // segment. For example, "/a/b/clip.png" becomes "clip.png".
                if (!TextUtils.isEmpty(path) && path.contains("/") && !path.contains(".mp4")) {
                    String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                    setWallpaperInView(2, name);
                }
            } else {
                // If the live wallpaper is not set, the saved path is cleared.
                AppConfig.setWallpaperPath("");
            }
        }

        if (27 == requestCode) {
            // The player is rebuilt and restarted only if it was released while the other screen
            // was open.
            if (PlayerManager.getInstance().player == null) {
                if (mVideoList != null && (mPlayPosition < mVideoList.size())) {
                    initVideoPlayer();
                    PlayerManager.getInstance().play(mVideoList.get(mPlayPosition).getUrl());
                    AppInfoUtil.report(3, 1, VidUtils.toId(mVideoList.get(mPlayPosition).getVid()), 0L);
                }
            }
        }
        if (resultCode == RESULT_OK) {
            Logger.debug("ldvideo", requestCode + " ?");
            if (14 == requestCode) {
                if (PermissionChecker.isAllGranted()) {
                    if (mCurrentVideoInfoBean != null) {
                        String path;
                        String title = mCurrentVideoInfoBean.getVid();
                        String folderPath = Constants.VIDEO_DIR + title;
                        String ringPath = Constants.RING_DIR + title + ".mp3";
                        // setType 23 selects the ring file; any other value selects the video
                        // folder. In both cases nothing happens when the file is missing.
                        if (setType == 23) {
                            path = ringPath;
                            if (FileUtils.exists(path)) {
                                setCallRing(path, mCurrentVideoInfoBean.getTitle());
                            }
                        } else {
                            path = folderPath;
                            if (FileUtils.exists(path)) {
                                dealCallShow(path, title);
                            }
                        }
                    }
                }
            }
            if (16 == requestCode) {

                if (intent != null) {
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
                        // If permissions are still missing, the interrupt dialog is shown again
                        // after 800 ms.
                        if (!PermissionChecker.isAllGranted()) {
                            Logger.info("ldvideo", "还有权限没有开启");
                            BaseApp.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAccessbilityInterruptDialog();
                                }
                            }, 800L);
                        } else {
                            // isSetCall is true only for the duration of this call, so
                            // checkPermissionAndSetCallshow can tell that it is being run from
                            // here.
                            isSetCall = true;
                            checkPermissionAndSetCallshow(false);
                            EventTracker.track(String.valueOf(1));
                            isSetCall = false;
                        }
                    } else if (closeType == 4) {
                        // The preview is left before the call show is applied.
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
                    if (closeType == 1) {
                        if (AppConfig.isAutoFixTipShown()) {
                            showSetFailTip();
                        } else {
                            showFirstCloseAutoFixPermissionTip();
                        }

                    } else if (closeType == 2) {
                        // The event is tracked only when all permissions are granted, but the
                        // setup is attempted either way.
                        if (PermissionChecker.isAllGranted()) {
                            EventTracker.track(String.valueOf(2));
                        }
                        checkPermissionAndSetCallshow(false);
                    }
                }
            }
            /*通讯录返回*/
            if (18 == requestCode) {
                Logger.debug("ldvideo", "UserListToResult");
                if (intent != null) {
                    // The selected contacts replace infoList before the call show is applied.
                    infoList = intent.getStringArrayListExtra("infoList");
                    checkPermissionAndSetCallshow(false);
                }
            }
            if (28 == requestCode) {
                // activityRequestCode is recorded for 28, 20, 15 and 26, but not for 21.
                activityRequestCode = requestCode;
                if (intent != null) {
                    int closeType = intent.getIntExtra("closeType", -1);
                    Logger.debug("ldvideo", closeType + " closeTyep");
                    // In these permission results, closeType 2 retries the action, 1 reports
                    // failure, and 3 stores the denied permissions and flags a trip to system
                    // settings.
                    if (closeType == 2 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        String[] deniedPermissises = intent.getStringArrayExtra("deniedPermissions");
                        Logger.debug("ldvideo", deniedPermissises[0] + "permissionIndex");
                        if (deniedPermissises != null && deniedPermissises.length > 0) {
                            checkDownloadPermission();
                        }
                    } else if (closeType == 1) {
                        ToastUtil.show(BaseApp.getContext(), "下载失败");
                    } else if (closeType == 3 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        isSkipToSystemSetting = true;
                        forbidPermission = intent.getStringArrayExtra("deniedPermissions");
                    }
                }
            }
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
                        ToastUtil.show(BaseApp.getContext(), "分享失败");
                    } else if (closeType == 3 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        isSkipToSystemSetting = true;
                        forbidPermission = intent.getStringArrayExtra("deniedPermissions");
                    }
                }
            }
            if (15 == requestCode || 26 == requestCode) {
                activityRequestCode = requestCode;
                if (intent != null) {
                    String previewCamera = null;
                    if (intent.getStringExtra("previewCamera") != null) {
                        previewCamera = intent.getStringExtra("previewCamera");
                    }
                    int closeType = intent.getIntExtra("closeType", -1);
                    // For 15 and 26 the retry follows a fixed priority: camera preview first, then
                    // setPeopleType 25, then preview mode, then the request code.
                    if (closeType == 2 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        String[] permissions = intent.getStringArrayExtra("deniedPermissions");
                        if (permissions != null && permissions.length > 0) {
                            if (previewCamera != null) {
                                if (mVideoPageViewHolder != null) {
                                    mVideoPageViewHolder.openPreviewCamera();
                                }
                            } else if (setPeopleType == 25) {
                                checkIsCanRead();
                            } else if (mVideoPageViewHolder.isPreviewMode()) {
                                VideoPageViewHolder.requestCameraOrDownloadFor(mVideoPageViewHolder);
                            } else if (26 == requestCode) {
                                requestMustPermission(permissions, true);
                            } else {
                                requestMustPermission(permissions, false);
                            }
                        }
                    } else if (closeType == 1) {
                        // A failure from the camera preview shows no tip.
                        if (previewCamera == null) {
                            showSetFailTip();
                        }
                    } else if (closeType == 3 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        isSkipToSystemSetting = true;
                        forbidPermission = intent.getStringArrayExtra("deniedPermissions");
                        // Records whether the settings trip came from the camera preview.
                        if (previewCamera != null) {
                            isPreviewCamera = true;
                        } else {
                            isPreviewCamera = false;
                        }
                    }
                }
            }
            if (22 == requestCode) {
                ad2UnLock();
            }
            // Share results are forwarded to UMShareAPI only when the result is RESULT_OK.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        } else if (resultCode == 0) {
            if (18 == requestCode) {
                showSetFailTip();
            }
        }

    }


}
