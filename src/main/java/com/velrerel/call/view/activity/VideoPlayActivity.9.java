package com.velrerel.call.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.camera.CameraSurfaceView;
import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.PreviewCallPlayViewAB;
import com.velrerel.call.view.widget.SetCallshowView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import com.velrerel.call.ad.AdConfig;
import com.velrerel.call.ad.AdPositions;
import app.callshow.common.callback.DownloadCallback;
import app.call.core.config.AppConfig;
import app.call.core.config.prefs.AppPrefs;
import app.call.core.media.player.PlayerManager;
import app.call.core.stats.event.EventTracker;
import app.base.core.permission.check.impl.PermissionChecker;
import app.call.core.util.CommonUtil;
import app.call.core.util.FontUtils;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.camera.CameraHelper;
import app.call.core.util.image.ImageLoader;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import com.velrerel.call.view.widget.dialog.PermissionDialog;
import app.debug.log.DebugLog;
import java.util.LinkedList;

public class VideoPlayActivity extends BaseActivity implements PermissionDialog.PermissionDialogListener {

    public String mVid;

    /**
     * 当前视频是否已经点赞
     */
    public int isLike;

    /**
     * 通道
     */
    public int channel;

    @BindView(R.id.set_callshow_view)
    public SetCallshowView mSetCallView;

    public DownloadDialog downloadDialog;
    public VideoInfoBean mCurrentVideoInfoBean;

    // Wraps a view so that ObjectAnimator can animate its layout width and height.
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

        public void setHeight(int height) {
            view.getLayoutParams().height = height;
            // Changing the params alone is not redrawn until a layout pass is requested.
            view.requestLayout();
        }

        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }

    public LinkedList<VideoInfoBean> mVideoList = new LinkedList<>();

    /**
     * -1 means no current video. updateLikeView skips its update while it is -1.
     */
    public int mCurrentPosition = -1;
    public int mPlayPosition = -1;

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

        public boolean needShareUnlock;
        public boolean adLocked;
        public VideoInfoBean videoInfo;

        public ValueAnimator collapseAnimator = ValueAnimator.ofInt(130, CommonUtil.dp2px(BaseApp.getContext(), 40.0f));
        public ValueAnimator expandAnimator = ValueAnimator.ofInt(40, CommonUtil.dp2px(BaseApp.getContext(), 130.0f));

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

                    // Taps that CommonUtil.isFastClick reports as too fast are dropped, so one tap
                    // cannot send two like/unlike calls. isLike == 1 means already liked, so the
                    // tap toggles.
                    if (!CommonUtil.isFastClick()) {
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
                    AppPrefs.setBubbleClosed(true);
                    bubbleContainer.setVisibility(View.GONE);
                    mPagerAdapter.notifyDataSetChanged();
                    break;
                case R.id.theme_bubble_icon:
                    // Tapping a retracted bubble only expands it and sets playVideoCount back to
                    // 1. Tapping an expanded one opens the theme screen and closes the bubble for
                    // good through AppPrefs.
                    if (themeBubbleRetract) {
                        animateBubble(false, true);
                        themeBubbleRetract = false;
                        playVideoCount = 1;
                    } else {
                        AppPrefs.setBubbleClosed(true);

                        EventTracker.track("click","video","","","","ball");

                        Intent intent = new Intent(VideoPlayActivity.this, SpecificThemeActivity.class);
                        // The new-task flag is added only below API 24. The result comes back
                        // under request code 27.
                        if (Build.VERSION.SDK_INT < 24) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivityForResult(intent, 27);
                        bubbleContainer.setVisibility(View.GONE);
                    }

                    mPagerAdapter.notifyDataSetChanged();
                    break;
                case R.id.livewallpaper_view://设置动态壁纸按钮
                    setClickVideo(mVid, "6");
                    // The share lock is checked before the ad lock. The ad path also needs needAd,
                    // which is read once when the activity is created.
                    if (needShareUnlock) {//如果需要分享解锁
                        showShare2Unlock();
                    } else if (adLocked && needAd) {  //如果需要广告解锁
                        String adId = AdPositions.positions.get("homepage_dongtaibizhi");
                        // When the position map has no entry, a fixed id is passed instead, so
                        // showAd2UnLock never gets null.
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

                    // Without call permission the set-callshow action runs first. The settings
                    // check runs only once the permission is held.
                    if (!PermissionChecker.hasCallPermission()) {
                        setCallShowAction();
                    } else {
                        checkSettingsAndSetCallShow();
                    }
                    break;
            }
        }

        public void updateThemeBubble() {
            // The bubble shows only for bubble type 1, when the user has not closed it and
            // isSetCallShow is set. Otherwise it is hidden.
            if (AppConfig.themeBubbleType == 1 && !AppPrefs.isBubbleClosed() && isSetCallShow) {
                bubbleContainer.setVisibility(View.VISIBLE);
                animateBubble(themeBubbleRetract, false);
            } else {
                bubbleContainer.setVisibility(View.GONE);
            }
        }

        public void animateBubble(final boolean collapse, boolean withAnim) {
            if (bubbleContainer != null) {
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubbleContainer.getLayoutParams();
                if (collapse) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    if (withAnim) {
                        // Width goes from 130 dp to 40 dp in device pixels, e.g. 390 px to 120 px
                        // at density 3, over 200 ms.
                        ObjectAnimator animatorWidth = ObjectAnimator.ofInt(new ViewSizeHolder(bubbleContainer), "width", CommonUtil.dp2px(BaseApp.getContext(), 130.0f), CommonUtil.dp2px(BaseApp.getContext(), 40.0f));
                        animatorSet.playTogether(animatorWidth, collapseAnimator);
                        animatorSet.setDuration(200);
                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // Pins the final width in the params so the collapsed size stays
                                // after the animator ends. The icon and close button switch only
                                // at the end.
                                params.width = CommonUtil.dp2px(VideoPlayActivity.this, 40.0f);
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
                        // Acts only while the close button is visible, i.e. while the bubble is
                        // expanded. The change is applied 100 ms later on the app handler.
                        if (!animatorSet.isRunning() && bubbleCloseButton.getVisibility() == View.VISIBLE) {
                            BaseApp.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    params.width = CommonUtil.dp2px(VideoPlayActivity.this, 40.0f);
                                    bubbleIcon.setImageResource(R.drawable.newyear_theme_bubble_hide);
                                    bubbleCloseButton.setVisibility(View.GONE);
                                }
                            }, 100);
                        }
                    }
                } else {
                    AnimatorSet animatorSet = new AnimatorSet();
                    if (withAnim) {
                        ObjectAnimator animatorWidth = ObjectAnimator.ofInt(new ViewSizeHolder(bubbleContainer), "width", CommonUtil.dp2px(BaseApp.getContext(), 40.0f), CommonUtil.dp2px(BaseApp.getContext(), 130.0f));
                        animatorSet.playTogether(expandAnimator, animatorWidth);
                        animatorSet.setDuration(200);
                        animatorSet.start();
                    } else {
                        // Without animation, the bubble expands only if it is currently collapsed,
                        // judged by the close button being hidden.
                        if (bubbleCloseButton.getVisibility() != View.VISIBLE) {
                            params.width = CommonUtil.dp2px(VideoPlayActivity.this, 130.0f);
                            bubbleIcon.setImageResource(R.drawable.newyear_theme_bubble);
                            bubbleCloseButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        public void bindVideoInfo(VideoInfoBean videoInfoBean) {
            // Copies the like state to the activity field that the collect button reads on its
            // next tap.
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
            // A share count of 0 shows the label in place of a number, the same way setLikeCount
            // treats likes.
            if (videoInfoBean.getShareCountI() == 0) {
                shareNumView.setTextSize(12);
                shareNumView.setTypeface(Typeface.DEFAULT_BOLD);
                shareNumView.setText("分享");
            } else {
                shareNumView.setTextSize(14);
                shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
                shareNumView.setText(CommonUtil.formatCount(videoInfoBean.getShareCountI()));
            }
            mVideoPageViewHolder.bottomView.setVisibility(View.VISIBLE);
            mVideoPageViewHolder.downloadButton.setVisibility(View.VISIBLE);
            mVideoPageViewHolder.infoLayout.setVisibility(View.VISIBLE);

            // Playback resumes only while sound is not closed.
            if (!soundIsClose) {
                PlayerManager.getInstance().play();
            }
        }

        public static void updateLikeState(VideoPageViewHolder holder, boolean isLike) {
            holder.updateLikeView(isLike);
        }

        private void updateLikeView(boolean isLike) {
            // Does nothing when no video is current (-1) or the index is past the list end. The
            // count comes from the list entry, not from videoInfo.
            if (mCurrentPosition < mVideoList.size() && mCurrentPosition != -1) {
                int likeCount = mVideoList.get(mCurrentPosition).getLikeCountI();

                collectNumView.setText(CommonUtil.formatCount(likeCount));
                collectNumView.setTextSize(14);
                collectNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));

                // Overrides the text set just above when the count is below 1.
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

        public void updatePreviewState() {
            if (isPreview) {
                // Entering preview always releases any camera view first. The return below then
                // skips the rest if the preview is already showing.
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
                previewView.showPreview(false, needShareUnlock || adLocked);
                overlayLayout.setVisibility(View.GONE);
            } else {
                // Leaving preview is a no-op when the preview is already hidden. The camera is
                // released here only for camera-type videos.
                if (previewView.getVisibility() == View.GONE) {
                    return;
                }
                if (videoInfo != null && videoInfo.isCameraType() && cameraView != null) {
                    CameraHelper.release();
                    previewContainer.removeView(cameraView);
                    onCameraViewRemoved();
                }
                previewView.hidePreview();
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

        public void requestCameraPermission() {
            PermissionUtil.requestPermissions(VideoPlayActivity.this, 0, new String[]{"android.permission.CAMERA"}, new PermissionUtil.PermissionCallback() {
                @Override
                public void onDenied() {
                    VideoPageViewHolder.onCameraDenied(VideoPageViewHolder.this);
                }

                @Override
                public void onGranted() {
                    // Below API 23 a permission is granted at install, so a grant does not prove
                    // the camera can open. Availability is checked instead.
                    if (Build.VERSION.SDK_INT < 23 && !CameraHelper.isCameraAvailable()) {
                        VideoPageViewHolder.onCameraDenied(VideoPageViewHolder.this);
                        return;
                    }
                    // The view is added before CameraHelper.init and startPreview. -1, -1 is
                    // MATCH_PARENT for both sides.
                    cameraView = new CameraSurfaceView(VideoPlayActivity.this.getApplication());
                    cameraView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    previewContainer.addView(cameraView);
                    CameraHelper.init(VideoPlayActivity.this.getApplication());
                    CameraHelper.startPreview();
                    VideoPageViewHolder.onCameraStarted(VideoPageViewHolder.this);
                }
            });
        }

        public void refreshCameraShare() {
            // Runs only in preview mode and only for camera-type videos. It shows the share count
            // without the zero check used elsewhere.
            if (isPreview) {
                if (videoInfo != null && videoInfo.isCameraType()) {
                    shareNumView.setTextSize(14);
                    shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
                    shareNumView.setText(CommonUtil.formatCount(videoInfo.getShareCountI()));
                    requestCameraPermission();
                }
            }
        }

        public void updateDownloadButtonVisibility() {
            if (videoInfo != null && videoInfo.isCameraType()) {
                downloadButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
            }
        }

        public void showVideo(VideoInfoBean info) {
            // videoInfo must be set before updateDownloadButtonVisibility, which reads it.
            videoInfo = info;
            Logger.debug("VideoPlay", "----" + info.toString());
            // Camera-type videos load their cover from getUrl with a default background and never
            // show the download button. Other videos use getImg1.
            if (videoInfo.isCameraType()) {
                downloadButton.setVisibility(View.GONE);
                ImageLoader.load(BaseApp.getContext(), info.getUrl(), coverImage, R.drawable.common_default_bg);
            } else {
                updateDownloadButtonVisibility();
                ImageLoader.load(BaseApp.getContext(), info.getImg1(), coverImage);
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

            previewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While another panel is up, the first tap is swallowed and clears
                    // isShowOtherView. Only the next tap toggles preview.
                    if (isShowOtherView || mSetCallView.getVisibility() == View.VISIBLE) {
                        /**
                         * 正在显示其他控件 比如设置来电秀 分享 这样不展示预览页
                         * */
                        DebugLog.warn("正在显示 分享 设置来电秀 个性按钮");
                        isShowOtherView = false;
                        return;
                    }
                    if (isPreview) {
                        VideoPageViewHolder.exitPreview(VideoPageViewHolder.this);
                    } else {
                        VideoPageViewHolder.enterPreview(VideoPageViewHolder.this);
                    }
                }
            });

            // Only a value of exactly 1 counts as locked, for the share flag as for the ad flag.
            needShareUnlock = (info.getShareLock() == 1);
            // The ad lock needs both the video's own flag and the global switch set to 1.
            if (info.getAdLock() == 1 && AppConfig.adLockEnabled == 1) {
                adLocked = true;
            } else {
                adLocked = false;
            }

            if (!TextUtils.isEmpty(mVid)) {
                // A matching unLockVid lifts both locks for this video once. It is then reset to
                // "" so the unlock does not carry over to the next bind.
                if (mVid.equals(unLockVid)) {
                    needShareUnlock = false;
                    adLocked = false;
                    unLockVid = "";
                }
            }

            lockIcon.setVisibility((needShareUnlock || adLocked) ? View.VISIBLE : View.GONE);
        }

        public boolean isPreviewReady() {
            return previewView.isLiveWallpaper();
        }

        public void stopPreview() {
            previewView.hideOperation();
        }

        public void setLoading(boolean show) {
            // Safe to call before loadingView is bound; it then does nothing.
            if (loadingView != null) {
                if (!show) {
                    loadingView.hide();
                } else {
                    loadingView.show();
                }
            }
        }

        private void setLikeCount(int likeCount) {
            // Zero or negative counts show the bold 12 sp label. Positive counts use 14 sp
            // formatted numbers in the custom font.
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
    }

    public VideoPageViewHolder mVideoPageViewHolder;

    public VideoPagerAdapter mPagerAdapter;

    public boolean isPreview;

    public boolean soundIsClose = false;

    public class StayInDyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Records whatever mVid holds when the broadcast arrives.
            AppPrefs.recordStayInDy(VideoPlayActivity.this.mVid);
        }
    }

    public boolean needAd = AdConfig.isAdEnabled();
    public boolean isShowOtherView = false;
    public int playVideoCount = 0;

    public class MusicExtractTask implements Runnable {
        public String videoId;
        public String ringPath;

        public MusicExtractTask(String videoId, String ringPath) {
            this.videoId = videoId;
            this.ringPath = ringPath;
        }

        @Override
        public void run() {
            // Both callbacks hop to the UI thread before touching views.
            CommonUtil.downloadMusic(videoId, ringPath, new DownloadCallback() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.log("音乐提取成功");
                            // The title is read from mCurrentVideoInfoBean when the callback runs,
                            // not from videoId.
                            setCallRing(ringPath, mCurrentVideoInfoBean.getTitle());
                        }
                    });
                }

                @Override
                public void onFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.log("音乐提取失败");
                            // The failure toast appears only when a download dialog exists.
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                                ToastUtil.show(BaseApp.getContext(), "设置提取失败！");
                            }
                        }
                    });
                }
            });
        }
    }

    public int currentVideoRepeatCount;//表示当前是第几次循环这个视频

    public boolean isSetCallShow = false;

    public boolean themeBubbleRetract = false;

    public String unLockVid = "";
    public int playTime = 0;
    public final class PlayTimeHandler extends Handler {

        public PlayTimeHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            long currentPosition = PlayerManager.getInstance().player.getCurrentPosition();
            playTime++;
            // Reports the watch event at most once per video. It requires more than 3000 ms of
            // playback on the first pass of the loop and an unflagged entry at mPlayPosition.
            // setClick(true) then blocks repeats on later ticks.
            if (currentPosition > 3000 && currentVideoRepeatCount == 1 && mVideoList != null && mPlayPosition < mVideoList.size() && !mVideoList.get(mPlayPosition).isClick()) {
                mVideoList.get(mPlayPosition).setClick(true);
                String chan = "";
                // Channel 0 is sent as an empty string, while any other value is sent as text,
                // e.g. 7 becomes "7".
                if (channel != 0) {
                    chan = channel + "";
                }
                EventTracker.track("click", "video", mVideoList.get(mPlayPosition).getVid(), chan, "", "2");
            }
            // Re-arms itself every 1000 ms, so playTime counts roughly one per second until
            // stopTimer removes the pending message.
            sendEmptyMessageDelayed(0, 1000);
        }

        public void startTimer() {
            // Clears any pending tick first so only one self-rescheduling chain runs. Calling this
            // twice without it would double the tick rate.
            removeMessages(0);
            sendEmptyMessage(0);
        }
        public void stopTimer() {
            removeMessages(0);
        }
    }
}
