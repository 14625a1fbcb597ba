package com.velrerel.call.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.downloader.Progress;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventVideoLike;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.view.widget.SharePopView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.downloader.DownloadException;
import app.downloader.DownloadRequestBuilder;
import app.downloader.OnCancelListener;
import app.downloader.OnDoneListener;
import app.downloader.OnPauseListener;
import app.downloader.OnProgressListener;
import app.downloader.OnStartListener;
import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.call.core.config.prefs.UserPrefs;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.stats.event.EventTracker;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.DensityUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.FontUtils;
import app.call.core.util.QrCodeUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.transform.RoundedCornersTransformation;
import app.base.core.ui.dialog.tip.CallSetTipDialog;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import com.velrerel.call.view.widget.dialog.PermissionDialog;
import app.call.core.util.ShareManager;
import app.debug.log.DebugLog;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class VideoPlayActivity extends BaseActivity implements PermissionDialog.PermissionDialogListener {

    public LinkedList<VideoInfoBean> mVideoList = new LinkedList<>();
    /**
     * -1 means no current item; code reading mVideoList by this index checks both bounds first.
     */
    public int mCurrentPosition = -1;
    public VideoInfoBean mCurrentVideoInfoBean;
    public List<String> infoList = new ArrayList<>();

    @BindView(R.id.share_pop_view)
    public SharePopView mSharePopView;

    public Animation mShareShowAction;
    public int currentShareCount = 0;
    public String mVid;
    public PermissionDialog mUnlockDialog = null;
    public String unLockVid = "";
    public String douyinShareSavePath;
    public Bitmap shareBitmap = null;
    public DownloadDialog downloadDialog;
    public String currImageUrl;
    public int downloadId;

    public VideoPageViewHolder mVideoPageViewHolder;

    public StayInDyReceiver stayInDyRecevier;
    /**
     * 12 is the video call show default; 23 switches startDownloadCallShowVideo to the ringtone
     * path.
     */
    public int setType = 12;//默认选视频来电秀
    public int isLike;
    public int formType;


    private void videoLike(boolean autoCollect) {
        // Without network no request is made.
        if (!CommonUtil.isNetworkAvailable(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        Call call = ApiClient.getInstance().likeVideo(mVid);
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                if (200 == response.getCode()) {

                    // The position is checked again in the callback because -1 means no current
                    // item and the list may have changed while the request was in flight.
                    if (mCurrentPosition < mVideoList.size() && mCurrentPosition != -1) {
                        mVideoList.get(mCurrentPosition).setIsLike(1);
                        int likeNum = mVideoList.get(mCurrentPosition).getLikeCountI();
                        // The local count moves by one, e.g. 41 becomes 42; it is not reloaded
                        // from the server.
                        int new_likeNum = likeNum + 1;
                        mVideoList.get(mCurrentPosition).setLikeCountI(new_likeNum);
                    }
                    // The holder is updated even when the position check fails, so the button can
                    // show liked while the list entry is unchanged.
                    VideoPageViewHolder.updateLikeState(mVideoPageViewHolder, true);
                    isLike = 1;
                    // Only the automatic collect path shows the toast and reports the event; a
                    // manual like stays silent.
                    if (autoCollect) {
                        ToastUtil.showLongToast(BaseApp.getContext(), "收藏成功");
                        AppInfoUtil.reportEvent(5, -1, mVid, 0L);
                    }
                    // The event is posted only for a valid position and carries the updated entry.
                    if (mCurrentPosition < mVideoList.size() && mCurrentPosition != -1) {
                        EventVideoLike eventVideoLike = new EventVideoLike(mCurrentPosition, formType, mVid, true);
                        eventVideoLike.setEntity(mVideoList.get(mCurrentPosition));
                        EventBus.getDefault().post(eventVideoLike);
                    }
                }
            }

            // A failed request changes nothing, so the like state stays as it was.
            @Override
            public void onFailure(Call<ResponseDate> call, Object throwable) {

            }


        });
    }

    /**
     * 弹出分享的弹框
     */
    private void showSharePopView() {
        if (mSharePopView != null) {
            mSharePopView.startAnimation(mShareShowAction);
            mSharePopView.setVisibility(View.VISIBLE);

            // Inflated with no parent and never attached; it is only used to draw the share card
            // into shareBitmap.
            final View itemView = LayoutInflater.from(this).inflate(R.layout.layout_share_shortview, null);
            //设置二维码
            ImageView qrImg = itemView.findViewById(R.id.icon_qr);

            // The QR code encodes the vid and the device id of this install.
            String share_url = "http://h5.example/share_video.html?vid=" + mVid + "&platform=WEIXIN&deviceid=" + CommonUtil.getDeviceId();
            // The QR is square, 57 dp converted to pixels for this screen.
            int qrSize = DensityUtil.dp2px(this, 57.0F);
            Bitmap bitmap = QrCodeUtil.create(share_url, qrSize, qrSize);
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
                            // shareBitmap is set only once the background image has loaded; if the
                            // load fails it is not updated.
                            shareBitmap = ShareManager.getInstance().captureView(VideoPlayActivity.this, itemView);
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    private void showShare2Unlock() {
        // Kept in a field so unlockVideoByVid can tell an unlock share from a plain share.
        mUnlockDialog = new PermissionDialog(this);
        mUnlockDialog.createDialog(this);
        final View itemView = LayoutInflater.from(this).inflate(R.layout.layout_share_shortview, null);
        //设置二维码
        ImageView qrImg = itemView.findViewById(R.id.icon_qr);

        String share_url = "http://h5.example/share_video.html?vid=" + mVid + "&platform=WEIXIN&deviceid=" + CommonUtil.getDeviceId();
        int qrSize = DensityUtil.dp2px(this, 57.0F);
        Bitmap bitmap = QrCodeUtil.create(share_url, qrSize, qrSize);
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
                        shareBitmap = ShareManager.getInstance().captureView(VideoPlayActivity.this, itemView);
                    }
                });


    }

    /**
     * Saves the current vid as a pending unlock, which unlockVideoByVid later consumes.
     */
    public class StayInDyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserPrefs.setUnlockVid(mVid);
        }
    }

    /**
     * 设置成功提示弹窗
     */
    private void showSuccessDialog() {
        new CallSetTipDialog(this).show(R.drawable.ld_permission_last_step_tip, "设置成功啦", "", "", "",
                new CallSetTipDialog.Callback() {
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

    private void skipToFixPermission() {
        // Request code 16 identifies the result from AutoPermissionActivity.
        startActivityForResult(new Intent(this, AutoPermissionActivity.class), 16);
    }

    /**
     * 分离视频中的音乐
     */
    private void spliteMusic(String videoPath, final String vid) {
        // Extraction needs the video already downloaded at videoDir + vid; the result goes to
        // musicDir + vid + ".mp3".
        if (!FileUtils.exists(videoPath)) {
            ToastUtil.showToast(BaseApp.getContext(), "铃声提取失败！");
            return;
        }
        // Mode 104 is the extraction dialog; the downloads use 103.
        showDownloadDialog(104, null);
        try {
            // The try covers only creating and starting the thread; failures inside
            // MusicExtractTask do not reach this catch.
            new Thread(new MusicExtractTask(videoPath, AppConfig.musicDir + vid + ".mp3")).start();
        } catch (Exception e) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                ToastUtil.showToast(BaseApp.getContext(), "铃声提取失败！");
            }
        }
    }


    private void unlockVideoByVid() {
        // Acts only when the vid saved by StayInDyReceiver matches the video now shown, so a share
        // started from another video never unlocks this one.
        if (!TextUtils.isEmpty(UserPrefs.getUnlockVid()) && !TextUtils.isEmpty(mVid) &&
                mVid.equals(UserPrefs.getUnlockVid())) {
            // 之前分享到朋友  返回了  的情况
            unLockVid = UserPrefs.getUnlockVid();
            // The saved vid is cleared before anything else, so the pending unlock is consumed
            // once and a second call does nothing.
            UserPrefs.setUnlockVid("");

            if (stayInDyRecevier != null) {
                // Nulled after unregistering because unregisterReceiver throws
                // IllegalArgumentException for a receiver that is not registered.
                unregisterReceiver(stayInDyRecevier);
                stayInDyRecevier = null;
            }

            if (douyinShareSavePath != null && FileUtils.exists(douyinShareSavePath)) {
                FileUtils.delete(douyinShareSavePath);
            }

            // A showing unlock dialog means the share came from showShare2Unlock; otherwise it was
            // a plain share, and only the toast differs.
            if (mUnlockDialog != null && mUnlockDialog.isShowing()) {
                mUnlockDialog.dismiss();
                ToastUtil.showLongToast(BaseApp.getContext(), "解锁成功");
            } else {
                ToastUtil.showLongToast(BaseApp.getContext(), "分享成功");
            }
            if (mVideoPageViewHolder != null && mVideoPageViewHolder.shareNumView != null) {
                // The count only goes up while the share view exists, e.g. 9 becomes 10 and is
                // shown through formatNumber.
                currentShareCount++;
                unLockVid = "";
                mVideoPageViewHolder.shareNumView.setTextSize(14);
                mVideoPageViewHolder.shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
                mVideoPageViewHolder.shareNumView.setText(CommonUtil.formatNumber(currentShareCount));
                share2Unlock();
            }
        }
    }

    private void startDownloadWallPaper() {
        if (mCurrentVideoInfoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(mCurrentVideoInfoBean.getUrl())) {
            ToastUtil.showToast(BaseApp.getContext(), "下载路径错误！");
            return;
        }
        String vid = mCurrentVideoInfoBean.getVid();
        // The video is stored under its vid with no extension, the same name the download below
        // writes.
        String path = AppConfig.videoDir + vid;
        if (FileUtils.exists(path)) {
            CommonUtil.applyWallpaper(VideoPlayActivity.this, path, mCurrentVideoInfoBean.getVid());
        } else {
            if (!CommonUtil.isNetworkAvailable(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            // While a download dialog is showing a second request is ignored.
            if (downloadDialog != null && downloadDialog.isShowing()) {
                return;
            }

            try {
                // The id is kept in downloadId; the music download below does not store its id.
                downloadId = DownloadRequestBuilder
                        .create(mCurrentVideoInfoBean.getUrl(), AppConfig.videoDir, mCurrentVideoInfoBean.getVid())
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
                                // Whole percent from a long product, e.g. 2,500,000 of 10,000,000
                                // bytes gives 250,000,000 / 10,000,000 = 25.
                                long p = progress.currentBytes * 100 / progress.totalBytes;
                                downloadDialog.setProgress((int) p);
                            }
                        })
                        .setOnDoneListener(new OnDoneListener() {
                            @Override
                            public void onDone() {
                                // Nothing happens unless the file is really at the expected path,
                                // and the dialog is dismissed only in that case.
                                if (FileUtils.exists(path)) {
                                    CommonUtil.applyWallpaper(VideoPlayActivity.this, path, mCurrentVideoInfoBean.getVid());
                                    if (downloadDialog != null) {
                                        downloadDialog.dismiss();
                                    }
                                    statisticsDownload(0, mVid, "S");
                                }
                            }

                            @Override
                            public void onError(DownloadException e) {
                                if (downloadDialog != null) {
                                    downloadDialog.dismiss();
                                }
                                ToastUtil.showLongToast(BaseApp.getContext(), "下载失败");
                                // The partial file is removed so the existence check at the top
                                // does not later take it as a finished video.
                                if (FileUtils.exists(path)) {
                                    FileUtils.delete(path);
                                }
                                statisticsDownload(0, mVid, "F");
                            }
                        });
                // The dialog is shown only after the request is built, so when building throws no
                // dialog is left open.
                showDownloadDialog(103, null);
            } catch (Exception e) {
                if (FileUtils.exists(path)) {
                    FileUtils.delete(path);
                }
                statisticsDownload(0, mVid, "F");
            }
        }
    }

    /**
     * 统计下载次数
     */
    private void statisticsDownload(final int type, String vid, String status) {
        // type 0 marks a video download and 1 a music download; status is "S" for success and "F"
        // for failure.
        EventTracker.track("download", String.valueOf(type), vid, "", "", status);
    }

    /**
     * 视频铃声
     */
    private void startDownloadVideoAudio() {
        if (mCurrentVideoInfoBean == null) {
            return;
        }
        // The bean is held in a final local so the callbacks use the video that was current when
        // the download began.
        final VideoInfoBean b = mCurrentVideoInfoBean;
        // With no music URL the sound is taken from the downloaded video instead.
        if (TextUtils.isEmpty(b.getMusicUrl())) {
            ToastUtil.showToast(BaseApp.getContext(), "视频音乐路径错误！");
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            DebugLog.log("音乐下载路径错误，从视频里分离音乐");
            spliteMusic(AppConfig.videoDir + b.getVid(), b.getVid());
            return;
        }
        String name = b.getVid() + ".mp3";
        final String musicPath = AppConfig.musicDir + name;
        // An existing file at musicDir + vid + ".mp3" is reused, which is the same path
        // spliteMusic writes.
        if (FileUtils.exists(musicPath)) {
            DebugLog.log("音乐文件已存在，直接设置铃声");
            setCallRing(musicPath, mCurrentVideoInfoBean.getTitle());
        } else {
            if (!CommonUtil.isNetworkAvailable(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            try {
                DownloadRequestBuilder
                        .create(b.getMusicUrl(), AppConfig.musicDir, name)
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
                                long p = progress.currentBytes * 100 / progress.totalBytes;
                                downloadDialog.setProgress((int) p);
                            }
                        })
                        .setOnDoneListener(new OnDoneListener() {
                            @Override
                            public void onDone() {
                                DebugLog.log("下载音乐完成");
                                // The ringtone is set only while the dialog and context are still
                                // present.
                                if (downloadDialog != null && mContext != null) {
                                    if (FileUtils.exists(musicPath)) {
                                        setCallRing(musicPath, mCurrentVideoInfoBean.getTitle());
                                        statisticsDownload(1, mVid, "S");
                                    }
                                }
                            }

                            @Override
                            public void onError(DownloadException e) {
                                DebugLog.log("下载音乐出错");
                                if (downloadDialog != null) {
                                    downloadDialog.dismiss();
                                }

                                if (FileUtils.exists(musicPath)) {
                                    FileUtils.delete(musicPath);
                                }
                                DebugLog.log("音乐下载出错，从视频里分离音乐");
                                // A failed music download also falls back to extraction, which
                                // opens its own dialog; the catch below does not fall back.
                                spliteMusic(AppConfig.videoDir + b.getVid(), b.getVid());
                                statisticsDownload(1, mVid, "F");
                            }
                        });
                showDownloadDialog(103, null);
            } catch (Exception e) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                if (FileUtils.exists(musicPath)) {
                    FileUtils.delete(musicPath);
                }
                statisticsDownload(1, mVid, "F");
            }
        }
    }

    /**
     * 处理来电秀任务
     */
    private void startDownloadCallShowVideo() {
        if (mCurrentVideoInfoBean == null) {
            return;
        }
        // The video is added to the user's list only when infoList is empty.
        if (infoList == null || infoList.size() == 0) {
            UserManager.getInstance().addVideo(mCurrentVideoInfoBean);
        }
        String vid = mCurrentVideoInfoBean.getVid();
        final String videoPath = AppConfig.videoDir + vid;
        final String musicPath = AppConfig.musicDir + vid + ".mp3";
        // Only 23 selects the ringtone path; any other setType, including the default 12, takes
        // the video path.
        if (23 == setType) {
            // 如果是铃声
            if (PermissionChecker2.hasStoragePermission()) {
                if (FileUtils.exists(musicPath)) {
                    setCallRing(musicPath, mCurrentVideoInfoBean.getTitle());
                } else {
                    startDownloadVideoAudio();
                }

            }
        } else {
            // 如果是视频
            if (FileUtils.exists(videoPath)) {
                dealCallShow(videoPath, vid);
            } else {
                if (TextUtils.isEmpty(mCurrentVideoInfoBean.getUrl())) {
                    ToastUtil.showToast(BaseApp.getContext(), "下载路径错误！");
                    return;
                }
                if (!CommonUtil.isNetworkAvailable(BaseApp.getContext())) {
                    ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                    return;
                }
                // While a download dialog is showing a second request is ignored.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    return;
                }
                try {
                    downloadId = DownloadRequestBuilder
                            .create(mCurrentVideoInfoBean.getUrl(), AppConfig.videoDir, mCurrentVideoInfoBean.getVid())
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
                                    long p = progress.currentBytes * 100 / progress.totalBytes;
                                    downloadDialog.setProgress((int) p);
                                }
                            })
                            .setOnDoneListener(new OnDoneListener() {
                                @Override
                                public void onDone() {
                                    if (FileUtils.exists(videoPath)) {
                                        dealCallShow(videoPath, vid);
                                        statisticsDownload(0, mVid, "S");
                                    }
                                }

                                @Override
                                public void onError(DownloadException e) {
                                    if (downloadDialog != null) {
                                        downloadDialog.dismiss();
                                    }
                                    ToastUtil.showLongToast(BaseApp.getContext(), "下载失败");
                                    if (FileUtils.exists(videoPath)) {
                                        FileUtils.delete(videoPath);
                                    }
                                    statisticsDownload(0, mVid, "F");
                                }
                            });
                    showDownloadDialog(103, null);
                } catch (Exception e) {
                    if (FileUtils.exists(videoPath)) {
                        FileUtils.delete(videoPath);
                    }
                    statisticsDownload(0, mVid, "F");
                }

            }
        }

    }

    /**
     * Starts the screen with no extras, so the list and current video are not set by this call.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VideoPlayActivity.class));
    }

}
