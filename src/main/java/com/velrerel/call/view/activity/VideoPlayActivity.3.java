package com.velrerel.call.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewpager.widget.ViewPager;

import com.velrerel.call.ad.AdConfig;
import app.call.core.ad.AdLoader;
import app.call.core.config.AppConfig;
import app.call.core.config.store.CallShowSettings;
import app.call.core.media.player.PlayerManager;
import app.call.core.stats.event.EventTracker;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import com.velrerel.call.view.widget.dialog.PermissionDialog;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.FontUtils;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.client.core.util.VidUtils;
import app.call.core.util.VideoPlayRecorder;
import app.debug.log.DebugLog;
import butterknife.BindView;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventAdUnLock;
import com.velrerel.call.data.event.EventRequestMoreVideo;
import com.velrerel.call.data.event.EventVideoScrollTo;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.SetCallshowView;
import com.velrerel.call.view.widget.SharePopView;
import com.velrerel.call.view.widget.VerticalViewPager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class VideoPlayActivity extends BaseActivity implements PermissionDialog.PermissionDialogListener {
    @BindView(R.id.view_pager)
    public VerticalViewPager mViewPager;
    @BindView(R.id.set_callshow_view)
    public SetCallshowView mSetCallView;
    @BindView(R.id.share_pop_view)
    public SharePopView mSharePopView;
    public LinkedList<VideoInfoBean> mVideoList = new LinkedList<>();
    public VideoPagerAdapter mPagerAdapter;
    public int mCurrentPosition = -1;
    public int mPlayPosition = -1;
    public String mVid;
    public VideoPageViewHolder mVideoPageViewHolder;
    public boolean soundIsClose = false;
    public int channel;
    public int formType;
    public int playVideoCount = 0;
    public boolean isSetCallShow = false;
    public boolean themeBubbleRetract = false;
    public int isLike;//点赞
    public int currentShareCount = 0;
    public PlayTimeHandler mVideoProcessUpdater;
    public VideoInfoBean mCurrentVideoInfoBean;
    public FrameLayout mVideoFloatContainer;
    public int currentVideoRepeatCount;
    public boolean isLoad = false;
    public boolean isLoading = false;
    /**
     * 当前播放时长
     */
    public int playTime = 0;
    /**
     * 当前视频封面地址
     */
    public String currImageUrl;
    /**
     * 播放累计时长
     */
    public long mPlayDuration;

    private void initViewPager() {
        mPagerAdapter = new VideoPagerAdapter(mContext);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //非当前视频,上报播放时长和进度率
                if (mCurrentPosition != position && mCurrentVideoInfoBean != null
                        && mVideoList != null && mCurrentPosition < mVideoList.size()
                        && !mVideoList.get(mCurrentPosition).isAd()) {
                    // The ratio is formatted to two decimals. For example, a playTime of 15
                    // against a duration of 60 gives "0.25".
                    float playRate = ((float) playTime) / mCurrentVideoInfoBean.getDura();
                    String playProcess = new DecimalFormat("0.00").format(playRate);
                    EventTracker.report("play", mVid, playTime + "", playProcess, channel);
                }
                mCurrentPosition = position;
                VideoPlayRecorder recorder = VideoPlayRecorder.getInstance();
                if (mVideoList != null && mVideoList.size() > 0) {
                    recorder.recordVideo(mVideoList.get(mCurrentPosition).getVid());
                }
                // For an ad page, mPlayPosition is set to the current position, which stops
                // transformPage from loading a video onto it. The running video is paused.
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
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                Logger.debug("ldvideo", "transformPos:" + position);
                // This guards list access while the adapter holds fewer items than the current
                // index.
                if (mCurrentPosition >= mVideoList.size()) {
                    return;
                }
                // Any page movement closes the set-call-show and share popups.
                if (mSetCallView != null && mSetCallView.getVisibility() == View.VISIBLE) {
                    hideSetCallshowView();
                }
                if (mSharePopView != null && mSharePopView.getVisibility() == View.VISIBLE) {
                    hideSharePopView();
                }
                View rootView = page;
                ViewGroup group = (ViewGroup) rootView;
                ViewGroup mVideoContainer = group.findViewById(R.id.video_content_id);

                // Page ids are compared with adapter positions, so each page's id is expected to
                // equal its index. A page sliding off to the left gives up the float container,
                // unless the page before the current one is at index 0 or is an ad.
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

                // This loads only when the current page has fully settled (offset 0) and is not
                // already the played position. loadVideo sets mPlayPosition, so repeated transform
                // callbacks for the same page do not reload it.
                if (page.getId() == mCurrentPosition && position == 0
                        && mCurrentPosition != mPlayPosition) {
                    Logger.debug("hrx", "---a2---");
                    // A View can have only one parent, so the shared float container is detached
                    // from its previous page before loadVideo adds it to this page's container.
                    if (mVideoFloatContainer.getParent() != null
                            && mVideoFloatContainer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mVideoFloatContainer.getParent()).removeView(mVideoFloatContainer);
                        if (mVideoPageViewHolder != null) {
                            VideoPageViewHolder.showBottomBarFor(mVideoPageViewHolder);
                        }
                        Logger.debug("ldvideo", "---a3---");
                    }

                    if (!mVideoList.get(mCurrentPosition).isAd()) {
                        EventBus.getDefault().post(new EventVideoScrollTo(mVideoList.get(mCurrentPosition).getVid(), mCurrentPosition, formType));
                    } else {
                        // An ad page reports the id of the video just before it, together with the
                        // ad's own position. An ad at index 0 posts nothing.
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
                    // The holder must be taken from the page tag before loadVideo, which uses
                    // mVideoPageViewHolder for camera items, bubbles and loading state.
                    mVideoPageViewHolder = (VideoPageViewHolder) group.getTag();
                    PlayerManager.getInstance().stop();
                    loadVideo(mVideoContainer, mCurrentPosition);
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
            // isLoading stays true until the ad callback reports a load or an error.
            isLoading = true;
            adShowInView("1");
            String adCacheId = "YOUR_AD_POSITION_ID";
            // Even positions use homepage_draw2 and odd positions use homepage_draw1. The fixed id
            // stays in use when the key is absent.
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
                    // On success the ad view is placed in the page container, and the adapter
                    // refreshes to show it.
                    isLoad = true;
                    adInfoModel.addInContainer(container);
                    isLoading = false;
                    Logger.info("ldvideo", position + 2 + " " + mCurrentPosition + "  " + mPlayPosition);
                    mPagerAdapter.refresh(false);
                }
            });
        }
    }

    private void loadVideo(ViewGroup container, int position) {
        mPlayPosition = position;
        currentVideoRepeatCount = 0;
        playTime = 0;
        Logger.debug("hrx", "---aload----");
        // A position past the end, or the initial -1, only triggers preloading. No per-video
        // fields are updated.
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
        // Camera-type items are never played. The player is paused and the float container is
        // removed from the preview, but the next item is still preloaded.
        if (mCurrentVideoInfoBean != null && mCurrentVideoInfoBean.isCameraType()) {
            PlayerManager.getInstance().pause();
            mVideoPageViewHolder.loadingView.reset();
            VideoPageViewHolder.showBottomBarFor(mVideoPageViewHolder);
            mVideoPageViewHolder.previewContainer.removeView(mVideoFloatContainer);
            preloadNextVideo();
            return;
        }
        VideoInfoBean videoInfoBean = mVideoList.get(mPlayPosition);
        if (videoInfoBean != null && !videoInfoBean.isAd()) {
            // The player position is in milliseconds and whole seconds are added to the running
            // total. For example, 12500 ms adds 12. A zero position adds nothing.
            long playDuration = PlayerManager.getInstance().getCurrentPosition() / 1000L;
            Logger.info("pause playDuration: " + playDuration);
            Logger.info("pause playDuration: " + videoInfoBean.toString());
            if (playDuration > 0) {
                mPlayDuration += playDuration;
            }
        }
        // The container is cleared first because it must hold only the shared float container.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(mVideoFloatContainer);

        AudioStartHold();
        // An item with an empty url is not played, but the load callback and the preload still
        // run.
        if (TextUtils.isEmpty(mVideoList.get(mPlayPosition).getUrl())) {
            videoLoad();
            preloadNextVideo();
            return;
        }
        PlayerManager.getInstance().addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {

                    case Player.STATE_IDLE:
                        if (!CommonUtil.isNetworkAvailable(BaseApp.getContext())) {
                            ToastUtil.show(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                            mVideoPageViewHolder.setLoading(false);
                        }
                        break;

                    case Player.STATE_READY:
                        // Message 10001 is queued on each buffering event and cancelled once
                        // playback is ready. 10002 follows 100 ms after ready.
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
                        // At the end of a video the watched seconds are added to the total, the
                        // player rewinds to the start and the progress timer stops.
                        PlayerManager.getInstance().seekTo(0);
                        if (mVideoProcessUpdater != null) {
                            mVideoProcessUpdater.stopTimer();
                        }
                        break;

                    case Player.STATE_BUFFERING:
                        // This counts buffering events for the current video and is reset to 0 on
                        // every load.
                        currentVideoRepeatCount++;
                        mHandler.removeMessages(10001);
                        mHandler.sendEmptyMessage(10001);
                        break;
                }
            }
        });
        DebugLog.log("开始播放视频。。。");
        // Muting is applied before play so a new video starts silent when sound is off.
        if (soundIsClose) {
            PlayerManager.getInstance().mute();
        }
        PlayerManager.getInstance().play(mVideoList.get(mPlayPosition).getUrl());
        //视频播放上报
        AppInfoUtil.reportEvent(3, 1, VidUtils.formatVid(mVideoList.get(mPlayPosition).getVid()), 0L);
        playVideoCount++;
        // The theme bubble is shown once per activity, from the fourth played video on, and only
        // when all these flags allow it. themeBubbleRetract is set only if a holder exists, so
        // without one the check repeats on later videos.
        if (playVideoCount >= 4 && AppConfig.showCallShowTheme == 1
                && !CallShowSettings.isCallShowBlocked()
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

    private void onShareSuccessd(String str) {
        // The incremented count is displayed at once, before share2Unlock runs.
        currentShareCount++;
        mVideoPageViewHolder.shareNumView.setTextSize(14);
        mVideoPageViewHolder.shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
        mVideoPageViewHolder.shareNumView.setText(CommonUtil.formatCount(currentShareCount));
        ToastUtil.show(BaseApp.getContext(), str);
        share2Unlock();
    }

    private void preloadNextVideo() {
        // This preloads the item after the played one. At the end of the list nothing is
        // preloaded. Camera-type items are skipped because they are never played.
        int position = mPlayPosition + 1;
        Logger.info("ldvideo", position + " preloadNextVideo");
        if (position < mVideoList.size()) {
            VideoInfoBean videoInfoBean = mVideoList.get(position);
            //拍摄来电秀忽略
            if (videoInfoBean != null && !videoInfoBean.isCameraType()) {
                PlayerManager.getInstance().preload(videoInfoBean.getUrl());
            }
        }
        DebugLog.log("预加载下一个视频");
    }

    private void requestMustPermission(String[] permissions, boolean isReask) {
        PermissionUtil.requestPermissions(this, 0
                , permissions, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Grant and denial go to the same handler, and isReask decides what
                        // follows.
                        dealGroupPermission(isReask);
                    }

                    @Override
                    public void onDenied() {
                        dealGroupPermission(isReask);
                    }
                });
    }

    private void requestUnlockVideo() {
        ApiClient.getInstance().unlockVideo(mVid).enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseData) {
                // Any other code or missing data counts as not unlocked, as does a failed request.
                if (200 == responseData.getCode() && responseData.getData() != null) {
                    Type type = new TypeToken<Object>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Gson turns a bare JSON number read as Object into a Double, so a value of 1
                    // arrives as 1.0 and is converted here. The Integer branch covers any other
                    // numeric type. The video counts as unlocked only when the decrypted value
                    // equals 1.
                    Object obj = gson.fromJson(SecurityUtil.decryptResultDatae(responseData.getData()), type);
                    int mData = 0;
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

}
