package com.velrerel.call.view.activity;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import com.downloader.Progress;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gyf.immersionbar.ImmersionBar;
import com.velrerel.accessibility.Utils;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventClearAd;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.view.widget.SetCallshowView;
import com.velrerel.call.view.widget.SharePopView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;

import app.downloader.DownloadException;
import app.downloader.OnCancelListener;
import app.downloader.OnDoneListener;
import app.downloader.OnPauseListener;
import app.downloader.OnProgressListener;
import app.downloader.OnStartListener;
import app.downloader.DownloadRequestBuilder;
import app.debug.log.DebugLog;
import com.velrerel.call.ad.AdConfig;
import app.call.core.ad.AdManager;
import app.call.core.config.AppConfig;
import lib.app.core.config.prefs.PrefsManager;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.call.core.media.player.PlayerManager;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import lib.app.core.service.call.check.CallShowChecker;
import app.client.core.util.VidUtils;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;
import app.call.core.util.FontUtils;
import app.call.core.util.CommonUtil;
import lib.app.core.util.CallShowReporter;
import app.call.core.util.FileUtils;
import app.call.core.util.ShareManager;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import app.call.common.ui.dialog.guide.GuideDialog;
import com.velrerel.call.view.widget.dialog.PermissionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class VideoPlayActivity extends BaseActivity implements PermissionDialog.PermissionDialogListener {


    public PlayerView mVideoPlayerView;
    @BindView(R.id.share_pop_view)
    public SharePopView mSharePopView;
    @BindView(R.id.set_callshow_view)
    public SetCallshowView mSetCallView;

    public VideoPageViewHolder mVideoPageViewHolder;
    public VideoInfoBean mCurrentVideoInfoBean;
    public DownloadDialog downloadDialog;

    public String mVid;//视频vid
    public GuideDialog mGuideDialog;
    public boolean isForbid;//点击允许权限是否禁止过

    public Animation mShareShowAction;
    public Animation mShareHiddenAction;

    public List<String> infoList = new ArrayList<>();
    public int currentShareCount = 0;
    public int downloadId;

    public String[] mustPermissions;

    public Bitmap shareBitmap = null;
    public int setType = 12;
    public int setPeopleType = 24;

    public int channel;


    /**
     * Applies the downloaded video as the call show. When CallShowChecker is unavailable nothing
     * is set, and only the download dialog is closed.
     */
    private void dealCallShow(String videoPath, String audioName) {
        if (CallShowChecker.isAvailable()) {
            //只给选中的联系人设置
            if (infoList != null && infoList.size() != 0 && setPeopleType == 25) {
                setVideoToContacts(videoPath, mCurrentVideoInfoBean.getTitle());
                // An empty vid is stored as "" rather than passed on as it is.
                PrefsManager.saveContactsVid(TextUtils.isEmpty(mCurrentVideoInfoBean.getVid()) ? "" : mCurrentVideoInfoBean.getVid());
                CallShowReporter.report(2, -1, VidUtils.toId(mCurrentVideoInfoBean.getVid()), 0L);
            } else {
                setCallVideo(videoPath, mCurrentVideoInfoBean.getTitle(), mCurrentVideoInfoBean.getVid());
            }
            // setType 12 sets the video only and is the only branch that clears the chosen
            // contacts. 13 also sets a ringtone, and the success tip then comes from that path,
            // not from here.
            if (12 == setType) {
                infoList.clear();
                showSetSuccessTip();
            } else if (13 == setType) {
                //同时设置铃声，本地没有音频则先下载
                String audioPath = AppConfig.ringtoneDir + audioName + ".mp3";
                if (FileUtils.exists(audioPath)) {
                    setCallRing(audioPath, mCurrentVideoInfoBean.getTitle());
                } else {
                    startDownloadVideoAudio();
                }
            }
        } else {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }
    }

    //================================权限开始==============================================

    private void dealGroupPermission(boolean isSetCall) {
        // Denied permissions are split in two. Those that can still be asked for go to
        // needRequestList. Those where the system no longer shows a rationale go to guideList.
        ArrayList<String> needRequestList = new ArrayList<>();//需要请求动态权限的数组 && 之前拒绝未选择禁止的组
        ArrayList<String> guideList = new ArrayList<>();//得到用户设置禁止权限组数组
        //获取拒绝的权限组
        List<String> deniedPer = checkDeniedPermission();

        if (deniedPer.size() > 0) {
            int size = deniedPer.size();
            String[] deniedPerArr = new String[size];
            deniedPer.toArray(deniedPerArr);
            for (int i = 0; i < size; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPerArr[i])) {
                    guideList.add(deniedPerArr[i]);
                    // isForbid is overwritten on each pass, so after the loop it holds the result
                    // for the last denied permission only.
                    isForbid = true;
                } else {
                    needRequestList.add(deniedPerArr[i]);
                    isForbid = false;
                }

            }
            // The whole denied array and both split lists go to the dialog activity under these
            // keys, which it must read by the same names.
            Intent intent = new Intent(this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", deniedPerArr);
            bundle.putStringArrayList("forbidList", guideList);
            bundle.putStringArrayList("requestList", needRequestList);
            bundle.putBoolean("isForbid", isForbid);
            intent.putExtras(bundle);
            // The request codes keep the set-call-show flow (26) apart from the download flow (15)
            // when the result comes back.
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
        if (mCurrentVideoInfoBean == null) {
            return;
        }
        String fileName = mCurrentVideoInfoBean.getVid() + ".mp4";
        // The file is saved as DCIM/<vid>.mp4 under external storage.
        File sdCardDir = Environment.getExternalStorageDirectory();
        File appCacheFile = new File(sdCardDir.getAbsolutePath() + "/DCIM");
        final String fullFileName = appCacheFile.getAbsolutePath() + "/" + fileName;
        if (TextUtils.isEmpty(mCurrentVideoInfoBean.getUrl())) {
            ToastUtil.show(BaseApp.getContext(), "下载路径错误！");
            return;
        }
        //判断网络
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.show(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            return;
        }
        try {
            // The download record is sent and its result is not used. The file download goes ahead
            // whatever it returns.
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
            downloadId = DownloadRequestBuilder.download(mCurrentVideoInfoBean.getUrl(), appCacheFile.getAbsolutePath(), fileName)
                    .build()
                    .setOnStartListener(new OnStartListener() {
                        @Override
                        public void onStart() {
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
                            // Multiplying before dividing keeps integer precision. For example,
                            // 512 of 2048 bytes gives 25. The long type keeps large byte counts
                            // from overflowing.
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            downloadDialog.setProgress((int) progressPercent);

                        }
                    })
                    .start(new OnDoneListener() {
                        @Override
                        public void onDone() {
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            // Success is only reported when the file is really on disk.
                            if (FileUtils.exists(fullFileName)) {
                                ToastUtil.showSuccess(BaseApp.getContext(), "下载成功");
                                statisticsDownload(0, mVid, "S");
                                // The media scan makes the new file show up in the gallery.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + fullFileName)));
                            }
                        }

                        @Override
                        public void onError(DownloadException error) {
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            ToastUtil.showError(BaseApp.getContext(), "下载失败");
                            // A partial file is removed so a later attempt starts clean.
                            if (FileUtils.exists(fullFileName)) {
                                FileUtils.delete(fullFileName);
                            }
                            statisticsDownload(0, mVid, "F");
                        }
                    });
            // The dialog is shown after the download has started, and any progress callback relies
            // on it.
            showDownloadDialog(103, "下载中");
        } catch (Exception exception) {
            // If setting up the download throws, the same cleanup and failure stat as onError
            // apply.
            if (FileUtils.exists(fullFileName)) {
                FileUtils.delete(fullFileName);
            }
            statisticsDownload(0, mVid, "F");
        }

    }

    /**
     * Back closes one overlay per press, the set-call view before the share panel. Only when
     * neither is visible is the clear-ad event posted and the screen finished with RESULT_OK.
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
            // The slide-out animation is started before the view is hidden with GONE.
            mSharePopView.startAnimation(mShareHiddenAction);
            mSharePopView.setVisibility(View.GONE);
        }
    }

    private void increateDownloadCount() {
        if (mCurrentVideoInfoBean == null) {
            return;
        }
        Call<ResponseDate> call002 = ApiClient.getInstance().increaseDownloadCount(mCurrentVideoInfoBean.getVid());
        NetRequestCallList.add(call002);
        call002.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                // The free-download toast shows only for code 200. Failures are silent.
                if (response != null && response.getCode() == 200) {
                    ToastUtil.show(BaseApp.getContext(), "获取2次免费下载机会");
                }
            }

            @Override
            public void onFailure(Call call, Object result) {

            }
        });
    }

    /**
     * If the config has no entry for this ad position, a fixed fallback id is used.
     */
    private void initDownloadAd() {
        AdManager.loadRewardAd(AdConfig.adPositions.get("homepage_xiazaishipin") == null ? "adpos_7864809041" : AdConfig.adPositions.get("homepage_xiazaishipin"), new AbsAdBusinessCallback() {
            // The reward is granted only if the ad video played to the end before closing. Closing
            // early gives neither extra downloads nor the download.
            public boolean videoCompleted = false;

            @Override
            public void onAdLoadError(String adId, String msg) {
                super.onAdLoadError(adId, msg);
                // A failed load clears any earlier completion, so no reward can follow.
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
                    // The count is raised before the download is started.
                    increateDownloadCount();
                    downloadVideo();
                }
            }
        });
    }

    private void initGuideView() {
        // The guide appears only once, until PrefsManager marks it shown, and only with a video
        // loaded.
        if (!PrefsManager.isGuideShown() && mCurrentVideoInfoBean != null) {

            // The dialog is built once and reused. Its click listener is set again on every call.
            if (mGuideDialog == null) {
                mGuideDialog = new GuideDialog(this);
                // On API 22 the dialog keeps its default status bar styling.
                if (Build.VERSION.SDK_INT != 22) {
                    ImmersionBar.with(this, mGuideDialog).fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(false).init();
                }
            }
            mGuideDialog.setOnClickListener(new GuideDialog.OnGuideClickListener() {
                @Override
                public void onContinueClick() {
                    // Playback is paused before downloading or asking for permissions.
                    PlayerManager.getInstance().pause();
                    if (null != mCurrentVideoInfoBean) {
                        // Up to API 25 the download starts directly. From API 26 the permission
                        // check runs first.
                        if (Build.VERSION.SDK_INT <= 25) {
                            downloadVideo();
                        } else {
                            dealGroupPermission(false);
                        }

                    }
                }
            });
            if (!isFinishing()) {
                mGuideDialog.showGuide();
            }
            //点击引导点展示
            if (PrefsManager.isGuideClickPending()) {
                PrefsManager.setGuideClickPending(false);
                // A channel of 0 is sent as an empty string, e.g. 7 gives "7".
                String channel_code = channel == 0 ? "" : channel + "";
                // AB group 2 reports the b variant of the events. Every other group reports the a
                // variant.
                if (PrefsManager.getAbGroup() == 2) {
                    EventTracker.track("click", "guide_b", "", channel_code, "", "b6");
                    ClickTracker.track("cp_dld_click", "guide_b", "b6");
                } else {
                    EventTracker.track("click", "guide", "", channel_code, "", "a6");
                    ClickTracker.track("cp_dld_click", "guide", "a6");
                }

            }

        }
    }

    private void initPermission() {
        // ANSWER_PHONE_CALLS exists only from API 26, so it is requested only there. CAMERA is
        // added only for camera-type videos.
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
                // Below API 26, CALL_PHONE is added only when Utils.is_xiaomi() is true.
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

    private void initSharePopView() {

        Logger.debug("hrx", "--vid--" + mVid);

        // Slides in from one view height below its place to its resting place over 300 ms. The
        // hide animation reverses this.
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
                // Each share platform reports its own content code to tracking, from "1" for this
                // one up to "5" for the video share.
                ShareManager.getInstance().shareLink(VideoPlayActivity.this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.WEIXIN, new ShareManager.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        onShareSuccessd("分享成功");
                    }
                });
                String channel_code = channel == 0 ? "" : channel + "";
                EventTracker.trackWithContent("click", "share", "", channel_code, "", "1", "video", "");
            }

            @Override
            public void onPyqShareClick() {
                Logger.debug("hrx", "--onPYQShare--");
                hideSharePopView();
                requestShare(mVid, SHARE_MEDIA.WEIXIN_CIRCLE);
                // This platform gets shareBitmap as an image, not a link.
                ShareManager.getInstance().shareImage(VideoPlayActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap, new ShareManager.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        onShareSuccessd("分享成功");
                    }
                });
                String channel_code = channel == 0 ? "" : channel + "";
                EventTracker.trackWithContent("click", "share", "", channel_code, "", "2", "video", "");
            }

            @Override
            public void onQqShareClick() {
                hideSharePopView();
                requestShare(mVid, SHARE_MEDIA.QQ);
                // Only this branch redraws the share count, showing currentShareCount before the
                // share is made.
                mVideoPageViewHolder.shareNumView.setTextSize(14);
                mVideoPageViewHolder.shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
                mVideoPageViewHolder.shareNumView.setText(CommonUtil.formatCount(currentShareCount));
                Logger.debug("hrx", "--onQQShare--");
                ShareManager.getInstance().shareLink(VideoPlayActivity.this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.QQ, new ShareManager.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        onShareSuccessd("分享成功");
                    }
                });
                String channel_code = channel == 0 ? "" : channel + "";
                EventTracker.trackWithContent("click", "share", "", channel_code, "", "3", "video", "");
            }

            @Override
            public void onZoneShareClick() {
                Logger.debug("hrx", "--onZONEShare--");
                hideSharePopView();
                requestShare(mVid, SHARE_MEDIA.QZONE);
                Logger.debug("hrx", "-----1----");
                ShareManager.getInstance().shareLink(VideoPlayActivity.this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.QZONE, new ShareManager.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        onShareSuccessd("分享成功");
                    }
                });
                String channel_code = channel == 0 ? "" : channel + "";
                EventTracker.trackWithContent("click", "share", "", channel_code, "", "4", "video", "");
            }

            @Override
            public void onDouyinShareClick() {
                hideSharePopView();
                requestShare(mVid, "DOUYIN");
                ShareManager.getInstance().shareVideo(VideoPlayActivity.this, mCurrentVideoInfoBean, onShareVideoListener);
                String channel_code = channel == 0 ? "" : channel + "";
                EventTracker.trackWithContent("click", "share", "", channel_code, "", "5", "video", "");
            }

            @Override
            public void onClose() {
                hideSharePopView();
            }
        });
    }

    private void initUnLockAd(String adId) {
        // Playback is stopped while the unlock ad runs.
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
                // Unlock is requested only after the ad video completed. Closing earlier leaves
                // the video locked.
                if (videoCompleted) {
                    PlayerManager.getInstance().pause();
                    requestUnlockVideo();
                }
            }

        });
    }

    private void initVideoPlayer() {
        DebugLog.log("初始化视频播放器");
        // The shared player instance is attached to this screen's view.
        PlayerManager.getInstance().attach(mVideoPlayerView, null);
    }
}
