/*
 * Shows a group of call-show videos in a swipeable pager and, on request, installs the whole group
 * as the incoming-call video, either keeping the system ringtone or setting the group's audio as
 * ringtone. The inflated player container mVideoFloatContainer is moved between pages by the page
 * transformer, which calls loadVideo to start playback and preload the next URL once a page
 * settles. The static mVideoPageViewHolder points at the playing page's cover and spinner, and
 * both the player listeners and PlayerHandler update it. Setting the show is a chain: login and
 * gold-unlock check, runtime permissions, helper permission activities answered in
 * onActivityResult, then sequential downloads of missing files. dealCallShow then stores the video
 * paths and either finishes or obtains an audio file (download or extraction) for RingSetter.
 */
package com.velrerel.call.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.downloader.Progress;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.accessibility.Utils;
import com.velrerel.call.data.bean.CallshowRringBean;
import com.velrerel.call.data.bean.ChangeVideoBean;
import com.velrerel.call.data.bean.ScoreBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventCsGroupSetCall;
import com.velrerel.call.data.event.EventRequestCallGroup;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.service.AutoFixService;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.SetCallshowView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.callshow.common.callback.DownloadCallback;
import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.call.core.config.Constants;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.call.core.media.player.PlayerManager;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.stats.event.EventTracker;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.AppSession;
import app.callshow.common.util.AudioFocusHelper;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.ThemeHelper;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.callshow.common.util.RingSetter;
import app.call.core.util.ToastUtil;
import app.call.core.util.ViewUtils;
import app.call.core.util.image.ImageLoader;
import app.base.core.ui.dialog.tip.CallSetTipDialog;
import lib.shared.core.ui.view.dialog.NotEnoughGoldDialog;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import app.callshow.common.view.component.dialog.GoldDeblockDialog;
import app.call.core.ui.activity.LoginLauncher;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Overrides the BaseActivity hooks initParms, bindLayout, initView and doBusiness; ButterKnife
 * binds the annotated fields below to views of activity_change_video_play.
 */
public class ChangeVideoPlayActivity extends BaseActivity {

    /**
     * One page per entry of mVideoList; each page view carries its position as its view id, which
     * the transformer and destroyItem rely on.
     */
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.set_callshow_btn)
    public Button mSetCallshowBtn;
    @BindView(R.id.total_size)
    public TextView mTotalSize;
    @BindView(R.id.tv_title)
    public TextView mTitle;
    @BindView(R.id.tv_num)
    public TextView mCount;
    @BindView(R.id.tv_index)
    public TextView mIndex;
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    /**
     * Its selected state mirrors soundIsClose through setSoundWitch.
     */
    @BindView(R.id.mute_switch)
    public ImageView mMuteSwitch;
    /**
     * Visible while isLock is true; hidden after a successful unlock or an unlocked refresh event.
     */
    @BindView(R.id.set_call_show_lock)
    public ImageView mLockView;

    /**
     * Bottom panel with the two ring choices; it slides in and out with mShowAction and
     * mHiddenAction.
     */
    @BindView(R.id.set_callshow_view)
    public SetCallshowView mSetCallView;

    /**
     * While true, the back key is consumed without closing; set in onStop on devices matched by a
     * Utils vendor check and cleared 1000 ms after onResume.
     */
    public boolean shieldBack;
    /**
     * Group passed in the "ChangeCallBean" extra; besides filling mVideoList, its total and
     * downloaded byte counters drive the group download progress.
     */
    public ChangeVideoBean changeVideoBean;
    public List<VideoInfoBean> mVideoList = new ArrayList<>();
    /**
     * Created lazily on first use and reused; its listener is replaced on every show.
     */
    public GoldDeblockDialog mGoldDeblockDialog;
    //当前的Item位置
    public int mCurrentPosition = -1;
    //实际播放位置
    public int mPlayPosition = -1;

    //当前的视频Id
    public String mVid;

    /**
     * Item at mPlayPosition; onStart reads it to decide whether to resume playback or detach the
     * player.
     */
    public VideoInfoBean mCurrentVideoInfoBean;

    //主要实现 列表 播放器解耦
    public static VideoPageViewHolder mVideoPageViewHolder;

    public VideoPagerAdapter mPagerAdapter;

    /**
     * Inflated once and never attached at creation; loadVideo adds it to the playing page, and a
     * view can have only one parent, so it is detached before each move.
     */
    public FrameLayout mVideoFloatContainer;

    public PlayerView mVideoPlayerView;

    /**
     * Muted state; reapplied before every play call because each new media item is started fresh.
     */
    public boolean soundIsClose;
    /**
     * Carries the loading messages from the player listener in loadVideo to the shared page
     * holder.
     */
    public PlayerHandler mHandler = new PlayerHandler(this);
    /**
     * msg_show_loading and msg_dismiss_loading are the only message codes PlayerHandler reacts to.
     */
    public static final int msg_show_loading = 10001;
    public static final int msg_dismiss_loading = 10002;

    //设置类型，是保持原来的铃声还是使用视频铃声,即根据按钮的状态判断
    public int setType = 13;
    //保持默认铃声
    public static final int KEEY_SYSTEM_RING = 12;
    //使用视频铃声
    public static final int USE_VIDOE_RING = 13;

    public Animation mShowAction;
    public Animation mHiddenAction;
    /**
     * Created lazily in showDownloadDialog and shared by the video download, audio download and
     * audio extraction steps.
     */
    public DownloadDialog downloadDialog;

    /*下载状态*/
    public int downloadId;

    /**
     * Set in onStop and cleared at the end of onStart, so playback is restarted only when
     * returning from a stop, not on the first start.
     */
    public boolean activityIsStop;
    /*重新下载的次数*/
    public int reTryDownload = 0;

    /*音乐焦点*/
    public AudioFocusHelper mAudioHold;

    /*权限相关*/
    public String[] mustPermissions;
    /**
     * Denied permissions handed back by the must-permission dialog when the user chose system
     * settings; onResume requests them again.
     */
    public String[] forbidPermission;
    /**
     * Written when a SKIP_TO_MUST_PERMISSION result arrives.
     */
    public int activityRequestCode;
    /**
     * Overwritten for every denied permission in dealGroupPermission, so after the loop it
     * reflects only the last one checked.
     */
    public boolean isForbid;

    //标识是否从设置默认应用
    public boolean setCallApp = false;

    //标识是否从系统设置页面回来
    public boolean isSkipToSystemSetting = false;

    //页面跳转的请求码
    public static final int SKIP_TO_REPAIR_PERMISSION = 14;
    /**
     * SKIP_TO_MUST_PERMISSION, SKIP_TO_AUTO_PERMISSION and SKIP_TO_HAND_PERMISSION are the request
     * codes matched in onActivityResult.
     */
    public static final int SKIP_TO_MUST_PERMISSION = 15;
    public static final int SKIP_TO_AUTO_PERMISSION = 16;
    public static final int SKIP_TO_HAND_PERMISSION = 17;
    public static final int SHARE_SKIP_TO_MUST_PERMISSION = 20;

    /*解锁**/
    public boolean isLock;
    /**
     * Group id and unlock price passed to the gold dialog; both are refreshed from
     * VideoCacheManager when an EventRequestCallGroup arrives.
     */
    public String current_id;
    public int current_score;

    /**
     * Lays content under a transparent status bar with light icons; any exception from the bar
     * setup is only logged, so the screen still opens.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        try {
            mImmersionBar
                    .fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .keyboardMode(32)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("initImmersionBar出错");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_change_video_play;
    }

    /**
     * Copies the group's videos into mVideoList, reads the lock flag from local storage by group
     * id rather than from the bean, and starts on page 0.
     */
    @Override
    public void initParms(Bundle parms) {
        changeVideoBean = (ChangeVideoBean) getIntent().getSerializableExtra("ChangeCallBean");
        if (changeVideoBean != null) {
            mVideoList.addAll(changeVideoBean.getVideos());
        }
        current_id = changeVideoBean.getId();
        current_score = changeVideoBean.getScore();
        isLock = app.shared.core.config.store.AppConfig.isVideoLocked(current_id);

        // Needed for onMessageEventBus to receive refresh events; onDestroy unregisters it.
        registerEventBus(this);
        mCurrentPosition = 0;
    }

    @Override
    public void initView(View contentView) {
        // Keeps the display on while this screen is in front so video playback isn't interrupted
        // by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViewPager();
        // Inflated with a null parent so loadVideo can add it to whichever page becomes current.
        mVideoFloatContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.short_video_view_player
                , null);
        mVideoPlayerView = mVideoFloatContainer.findViewById(R.id.video_player_view);
        initVideoPlayer();
        initSetCallshowView();

        // Example: a group with setCount 120 and 5 videos shows "120人在用", and the index reads "1"
        // next to "/5" for page 0.
        mCount.setText(String.format("%d人在用", changeVideoBean.getSetCount()));
        mTitle.setText(changeVideoBean.getTitle());
        mTotalSize.setText("/" + changeVideoBean.getVideos().size());
        mIndex.setText(String.valueOf(mCurrentPosition + 1));

        if(isLock){
            mLockView.setVisibility(View.VISIBLE);
        }else{
            mLockView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the shared player to this screen's PlayerView; onStart calls it again before replaying
     * after a stop.
     */
    private void initVideoPlayer() {
        PlayerManager.getInstance().bindPlayerView(mVideoPlayerView, null);
    }

    /**
     * The show animation moves the panel from one full height of itself below its place up to its
     * place; the hide animation does the reverse, both over 300 ms.
     */
    private void initSetCallshowView(){
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

		 mHiddenAction = new TranslateAnimation(
             Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
             Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		 mHiddenAction.setDuration(300);

        // Both ring choices hide the panel, record setType and then start the permission chain;
        // close only hides.
        mSetCallView.setOnClickListener(new SetCallshowView.OnCallshowClickListener(){

            @Override
            public void onKeepSystemRingClick() {
                hideSetCallshowView();
                setType = KEEY_SYSTEM_RING;
                checkPermissionAndSetCallshow();
            }

            @Override
            public void onUseVideoRingClick() {
                hideSetCallshowView();
                setType = USE_VIDOE_RING;
                checkPermissionAndSetCallshow();
            }

            @Override
            public void onClose() {
                hideSetCallshowView();
            }
        });
    }

    /**
     * Page selection only updates the index and covers the old page; the switch of playback to the
     * new page happens in the transformer once that page is centred.
     */
    @SuppressLint("WrongConstant")
    private void initViewPager() {
        mPagerAdapter = new VideoPagerAdapter(mContext);
        // ViewPager raises limits below 1 to 1, so the neighbouring pages are still created.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentPosition = position;
                // At this point the shared holder still belongs to the page that was playing, so
                // its cover goes back over the stopped video.
                mVideoPageViewHolder.showCover();
                mIndex.setText(String.valueOf(mCurrentPosition + 1));
            }
        });

        // mCurrentPosition is 0 here, set in initParms.
        mViewPager.setCurrentItem(mCurrentPosition);
        // Called for every attached page on scroll and layout; position is the page's offset in
        // page widths, 0 when centred and negative when to the left.
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                Logger.debug("ldvideo", "transformPos:" + position);
                ViewGroup contentContainer = (ViewGroup) page;
                ViewGroup viewGroup = contentContainer.findViewById(R.id.video_content_id);
                // Detaches the player from pages that moved left of the current one; the extra
                // condition requires the current index to be at least 2, so for current 3 and page
                // id 2 at -1.0 the player is removed and the cover shown.
                if (position < 0 && page.getId() != mCurrentPosition && (mCurrentPosition - 1) > 0) {
                    //释放正在播放的
                    if (viewGroup.getChildCount() > 0) {
                        viewGroup.removeView(mVideoFloatContainer);
                        mVideoPageViewHolder.showCover();
                    }


                }
                //当滑动到正在浮现的页面
                if (page.getId() == mCurrentPosition && position == 0 && mCurrentPosition != mPlayPosition) {
                    // The container must leave its old page first, otherwise adding it to the new
                    // page throws IllegalStateException because it already has a parent.
                    if (mVideoFloatContainer.getParent() != null && mVideoFloatContainer.getParent() instanceof
                            ViewGroup) {
                        ((ViewGroup) mVideoFloatContainer.getParent()).removeView(mVideoFloatContainer);
                        mVideoPageViewHolder.showCover();
                    }
                    // 从复用中取出视频播放容器
                    mVideoPageViewHolder = (VideoPageViewHolder) contentContainer.getTag();
                    loadVideo(viewGroup, mCurrentPosition);
                    // getItemPosition is not overridden, so PagerAdapter's default
                    // POSITION_UNCHANGED keeps the existing pages instead of recreating them.
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Records the play position, moves the shared player into the page, requests audio focus,
     * installs a state listener, plays the URL and preloads the following item.
     */
    private void loadVideo(final ViewGroup viewGroup, int position) {
        mPlayPosition = position;

        // For an out-of-range position only the preload runs: with mPlayPosition equal to the size
        // nothing is preloaded, and with -1 item 0 is preloaded.
        if (mPlayPosition >= mVideoList.size() || mPlayPosition == -1) {
            preloadNextVideo();
            return;
        }

        mVid = mVideoList.get(mPlayPosition).getVid();
        mCurrentVideoInfoBean = mVideoList.get(mPlayPosition);

        // Clears the page's content area so the shared container is its only child.
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        viewGroup.addView(mVideoFloatContainer);

        // Each call creates a new AudioFocusHelper and replaces mAudioHold, so onDestroy abandons
        // focus through the latest one.
        AudioStartHold();
        // With an empty URL the container is still attached and the preload still runs, but
        // nothing is played.
        if (!TextUtils.isEmpty(mVideoList.get(mPlayPosition).getUrl())) {
            // The listener is replaced on every load, so only the current page reacts to player
            // states.
            PlayerManager.getInstance().setPlayerListener(new Player.Listener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    switch (playbackState) {
                        // Removing a pending show message before sending keeps at most one queued.
                        case Player.STATE_BUFFERING:
                            //显示加载中
                            mHandler.removeMessages(msg_show_loading);
                            mHandler.sendEmptyMessage(msg_show_loading);
                            break;

                        // A show message still queued from buffering is dropped so it cannot
                        // reopen the spinner after the 100 ms dismissal hides the cover.
                        case Player.STATE_READY:
                            mHandler.removeMessages(msg_show_loading);
                            //延迟去隐藏封面
                            mHandler.sendEmptyMessageDelayed(msg_dismiss_loading, 100);
                            break;
                        // Idle with no network shows an error and stops the spinner; idle while
                        // connected changes nothing.
                        case Player.STATE_IDLE:
                            if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                                ToastUtil.showErrorToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string
                                        .net_work_error));
                                mVideoPageViewHolder.setLoading(false);
                            }
                            break;
                        case Player.STATE_ENDED:
                            PlayerManager.getInstance().seekTo(0);// 从头开始播放
                            break;
                        default:
                            break;
                    }
                }
            });
            Logger.debug("开始播放视频。。。");
            // Muting before play makes the new item start silent when the user has muted earlier.
            if (soundIsClose) {
                PlayerManager.getInstance().mute();
            }
            PlayerManager.getInstance().play(mVideoList.get(mPlayPosition).getUrl());
        }

        preloadNextVideo();
    }

    /**
     * Static so pending messages do not keep the activity alive through an implicit outer
     * reference; it works on the static holder and checks it for null because onDestroy clears it.
     */
    public static class PlayerHandler extends Handler {
        public WeakReference<ChangeVideoPlayActivity> activityRef;

        public PlayerHandler(ChangeVideoPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msg_show_loading:
                    if (mVideoPageViewHolder != null) {
                        mVideoPageViewHolder.setLoading(true);
                    }
                    break;
                case msg_dismiss_loading:
                    if (mVideoPageViewHolder != null) {
                        mVideoPageViewHolder.hideCover();
                        mVideoPageViewHolder.setLoading(false);
                    }
                    break;
            }
        }
    }

    /**
     * 预加载
     */
    private void preloadNextVideo() {
        // Example: while playing index 2 of 5, index 3 is preloaded; while playing index 4 of 5,
        // nextIndex 5 reaches the size and nothing happens.
        int nextIndex = mPlayPosition + 1;
        if (nextIndex >= mVideoList.size()) {
            return;
        }
        VideoInfoBean videoBean = mVideoList.get(nextIndex);
        // Camera-type items are skipped since they have no URL to preload here.
        if (videoBean == null || videoBean.isCameraType()) {
            return;
        }
        PlayerManager.getInstance().preload(videoBean.getUrl());
    }


    /**
     * Handles the close button, the mute toggle and the set-call-show button.
     */
    @OnClick({R.id.btn_close, R.id.mute_switch, R.id.set_callshow_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finishActivity();
                break;
            case R.id.mute_switch:
                // Toggles only while mVideoPlayerView exists, which is what
                // checkMediaPlayerInvalid returns; only muting shows a toast.
                if (checkMediaPlayerInvalid()) {
                    soundIsClose = !soundIsClose;
                    setSoundWitch();
                    if (soundIsClose) {
                        PlayerManager.getInstance().mute();
                        ToastUtil.showIconToast(BaseApp.getContext(), "已静音", R.drawable.sound_close);
                    } else {
                        PlayerManager.getInstance().unmute();
                    }
                }
                break;
            case R.id.set_callshow_btn:

                // Requires login; a locked group refreshes the session and offers the gold unlock,
                // an unlocked one slides in the ring panel. Not logged in opens the login screen,
                // and nothing continues automatically afterwards.
                if (UserManager.getInstance().isLogin()) {
                    if (isLock) {
                        AppSession.refresh();
                        showGoldDeblockDialog("showgroup", current_id, current_score);
                    } else {
                        showSetCallshowView();
                    }
                } else {
                    LoginLauncher.start(this);
                }
                break;
        }
    }

    /**
     * The first close or back press dismisses a visible panel; only when it is hidden does the
     * activity finish.
     */
    private void finishActivity() {
        if(mSetCallView != null && mSetCallView.getVisibility() == View.VISIBLE){
            hideSetCallshowView();
        }else{
            finish();
        }
    }

    private void setSoundWitch() {
        if (mMuteSwitch != null) {
            mMuteSwitch.setSelected(soundIsClose);
        }
    }

    /**
     * Returns true when the player view exists.
     */
    private boolean checkMediaPlayerInvalid() {
        return mVideoPlayerView != null;
    }

    /**
     * Views of one page: the cover image over the content area that receives the shared player,
     * plus the loading spinner.
     */
    public class VideoPageViewHolder {
        public FrameLayout contentContainer;
        public ImageView cover;
        public LoadingView loadingView;
        public VideoInfoBean video;

        public VideoPageViewHolder(View root) {
            cover = (ImageView) ViewUtils.findView(root, R.id.img_bg_id);
            loadingView = (LoadingView) ViewUtils.findView(root, R.id.loading_view);
            contentContainer = (FrameLayout) ViewUtils.findView(root, R.id.video_content_id);
        }

        private void showCover() {
            cover.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the item's img1 as the cover until playback reaches STATE_READY.
         */
        public void bindVideo(VideoInfoBean info) {
            this.video = info;
            ImageLoader.loadImage(BaseApp.getContext(), info.getImg1(), cover);
        }

        private void hideCover() {
            cover.setVisibility(View.GONE);
        }

        /**
         * Ignores the call when the layout has no loading view.
         */
        public void setLoading(boolean isLoading) {
            if (loadingView != null) {
                if (!isLoading)
                    loadingView.hide();
                else
                    loadingView.show();
            }
        }
    }


    /**
     * Count is a snapshot of mVideoList's size taken at construction or in refreshCount, so later
     * list changes are invisible until refreshCount runs.
     */
    public class VideoPagerAdapter extends PagerAdapter {

        public Context context;
        public SparseArray<VideoPageViewHolder> holders = new SparseArray<>();

        public VideoPagerAdapter(Context context) {
            this.context = context;
            this.count = mVideoList.size();
        }

        public int count;

        public void refreshCount() {
            this.count = mVideoList.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates a fresh page each time; the view id equals the position so the transformer can
         * compare page.getId() with mCurrentPosition and destroyItem can find the view again.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_change_video_play_view,
                    null);
            //绑定position
            view.setId(position);
            container.addView(view);
            VideoPageViewHolder holder = new VideoPageViewHolder(view);
            // Pages beyond the list (count larger than the list) stay unbound with an empty cover.
            if (position < mVideoList.size()) {
                holder.bindVideo(mVideoList.get(position));
            }
            view.setTag(holder);
            holders.put(position, holder);
            return view;
        }

        /**
         * Looks the page up by the id set in instantiateItem and removes it from the pager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = container.findViewById(position);
            container.removeView(view);
            if (holders != null && holders.size() > position) {
                holders.remove(position);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Checks the network, then asks the server to unlock with gold; a 200 reply with data updates
     * the user's score, and only the "showgroup" type also clears the lock locally and opens the
     * ring panel.
     */
    private void deblockGoods(String type, String id) {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showErrorToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }

        ApiClient.getInstance().unlockByScore(type, id).enqueue(new ResponseCallback<ResponseDate<ScoreBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<ScoreBean>> call, ResponseDate<ScoreBean> response) {
                if (response != null) {
                    if (response.getCode() == 200 && response.getData() != null) {
                        // The payload arrives encrypted and is decrypted to JSON before Gson
                        // parses it into a ScoreBean.
                        String decrypt = SecurityUtil.decryptResultDatae(response.getData());
                        ScoreBean scoreBean = new Gson().fromJson(decrypt, new TypeToken<ScoreBean>() {
                        }.getType());
                        //总金币
                        UserManager.getInstance().setScore(scoreBean.getScore());
                        if ("showgroup".equals(type)) {
                            ToastUtil.showSuccessToast(BaseApp.getContext(), "解锁成功");
                            app.shared.core.config.store.AppConfig.setVideoLock(id, false);
                            isLock = false;
                            mLockView.setVisibility(View.GONE);
                            showSetCallshowView();
                        }
                    }
                    // Checked separately from 200: code 450 opens the not-enough-gold dialog.
                    if (response.getCode() == 450) {
                        new NotEnoughGoldDialog(ChangeVideoPlayActivity.this).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<ScoreBean>> call, Object error) {
                // Shows the failure object's text as a toast when it is non-empty.
                if (!TextUtils.isEmpty(error.toString())) {
                    ToastUtil.showToast(BaseApp.getContext(), error.toString());
                }
            }
        });
    }


    /**
     * Stores the group title and one local path per video, VIDEO_DIR plus vid in list order; for
     * vids "a" and "b" that is VIDEO_DIR+"a" and VIDEO_DIR+"b". dealCallShow calls it only after
     * download has found every file present.
     */
    private void setCallVideo() {
        if (changeVideoBean != null) {
            List<VideoInfoBean> videos = changeVideoBean.getVideos();
            UserManager.getInstance().setVideoName(changeVideoBean.getTitle());
            if (videos != null) {
                List<String> videosPathList = new ArrayList<>();
                for (VideoInfoBean item : videos) {
                    String filePath = Constants.VIDEO_DIR + item.getVid();
                    videosPathList.add(filePath);
                }
                app.shared.core.config.store.AppConfig.setChangeCallVideoUrls(videosPathList);
            }
        }
    }

    /**
     * Builds mustPermissions by API level: from API 26 six permissions including call log and
     * answering calls; below that, devices matched by a Utils vendor check get four and others
     * three.
     */
    private void getPermissions() {
        // ANSWER_PHONE_CALLS exists only from API 26, which is why it appears only in this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mustPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.READ_PHONE_STATE
                    , Manifest.permission.CALL_PHONE
                    , Manifest.permission.READ_CALL_LOG
                    , Manifest.permission.ANSWER_PHONE_CALLS
            };
        } else {

            if (Utils.is_xiaomi()) {
                mustPermissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.CALL_PHONE
                };
            } else {
                mustPermissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.READ_PHONE_STATE
                };
            }
        }
    }

    /*------------------------------------------权限相关------------------------------------------start*/
    private void requestMustPermission(String[] permission) {
        // Grant and denial both go to dealGroupPermission, which re-reads the actual permission
        // state instead of trusting the callback.
        PermissionUtil.requestPermissions(this, 0, permission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                dealGroupPermission();
            }

            @Override
            public void onPermissionDenied() {
                dealGroupPermission();
            }
        });
    }

    /**
     * Splits still-denied permissions into those that can be requested again and those the system
     * will no longer prompt for, and hands both lists to PermissionMustDialogActivity; with
     * nothing denied it moves on to the extra checks.
     */
    private void dealGroupPermission() {
        ArrayList<String> forbidList = new ArrayList<String>();
        ArrayList<String> requestList = new ArrayList<String>();
        List<String> deniedList = checkDeniedPermission();
        if (deniedList.size() > 0) {
            int size = deniedList.size();
            String[] permissions = new String[size];
            deniedList.toArray(permissions);
            for (int i = 0; i < size; i++) {
                // After a denial, shouldShowRequestPermissionRationale returns false when the
                // system will not prompt again, so such permissions can only be granted from
                // system settings.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    forbidList.add(permissions[i]);
                    isForbid = true;
                } else {
                    requestList.add(permissions[i]);
                    isForbid = false;
                }
            }

            Intent intent = new Intent(this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            // deniedPermissions holds every denied permission; forbidList and requestList split
            // the same set.
            bundle.putStringArray("deniedPermissions", permissions);
            bundle.putStringArrayList("forbidList", forbidList);
            bundle.putStringArrayList("requestList", requestList);
            bundle.putBoolean("isForbid", isForbid);
            intent.putExtras(bundle);
            // The dialog's answer returns to onActivityResult under SKIP_TO_MUST_PERMISSION.
            startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
        } else {
            checkToFixPermission();
        }
    }

    /**
     * Builds mustPermissions lazily, then checks each permission on its own so the result lists
     * exactly the missing ones in mustPermissions order.
     */
    private List<String> checkDeniedPermission() {//返回被禁止的权限
        List<String> deniedList = new ArrayList<>();
        List<String> permissions = deniedList;
        if (mustPermissions == null) {
            getPermissions();
        }
        for (String permission : mustPermissions) {
            if (!PermissionUtil.hasPermissions(this, new String[]{permission})) {
                deniedList.add(permission);
            }
        }
        return permissions;
    }

    /**
     * Runtime permissions alone are not enough: when PermissionChecker2 reports anything missing,
     * AutoPermissionActivity runs first; otherwise the download starts.
     */
    private void checkToFixPermission() {
        if (!PermissionChecker2.isAllGranted()) {
            skipToFixPermission();
            return;
        }
        startDownloadCallShowVideo();
    }

    private void skipToFixPermission() {
        Intent intent = new Intent(this, AutoPermissionActivity.class);
        startActivityForResult(intent, SKIP_TO_AUTO_PERMISSION);
    }
/*------------------------------------------权限相关-----------------------------------------end*/


    private void startDownloadCallShowVideo() {
        // Totals the declared sizes of the videos not yet on disk. Example: videos of 4, 6 and 5
        // MB with the first already saved give totalBytes 11 MB, and downloadBytes is reset to 0.
        if (changeVideoBean == null) {
            return;
        }
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showErrorToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }

        long totalBytes = 0;
        List<VideoInfoBean> videos = changeVideoBean.getVideos();
        for (VideoInfoBean info : videos) {
            String vid = info.getVid();
            String filePath = Constants.VIDEO_DIR + vid;
            boolean fileExists = FileUtils.isFileExists(filePath);
            if (!fileExists) {
                totalBytes += info.getVideoSize();
            }
        }
        // totalBytes becomes the denominator of the group progress in download's progress
        // listener.
        changeVideoBean.setTotalBytes(totalBytes);
        changeVideoBean.setDownloadBytes(0);

        // Opens the dialog with status 103, the same status the audio download uses, then starts
        // the sequential download.
        showDownloadDialog(103, null);
        download();
    }


    /**
     * Reports a "setCall" event; the call sites pass 1 for success, 0 for failure, 2 for
     * keep-system-ring and 3 for video-ring.
     */
    public void setCallShowInView(int success, String vid) {
        EventTracker.trackEvent("setCall", String.valueOf(success), vid, "", "", "5");
    }

    /**
     * Truncates the title to 8 characters (for example "ABCDEFGHIJ" becomes "ABCDEFGH"), prefixes
     * it with the app name and a dash, and sets the file as ringtone; any exception counts as a
     * failure.
     */
    private void setCallRing(String path, String name) {

        try {
            if (name.length() > 8) {
                name = name.substring(0, 8);
            }

            CallshowRringBean callshowRringBean = new CallshowRringBean();
            callshowRringBean.setRing_name(AppInfoUtil.getAppName() + "—" + name);
            callshowRringBean.setRing_path(path);
            callshowRringBean.setDate(System.currentTimeMillis());
            final RingSetter ringSetter = new RingSetter();
            // Only a result of 1 counts as success and records the ring name and path for the
            // user; any other value shows the failure tip.
            final int result = ringSetter.setRing(this, callshowRringBean, 1);
            if (result == 1) {
                showSetSuccessTip();

                UserManager.getInstance().setRingName(changeVideoBean.getTitle());
                UserManager.getInstance().setRingPath(path);
            } else {
                showSetFailTip();
            }
        } catch (Exception e) {
            showSetFailTip();
        }
    }

    /**
     * Clears the first-set flag, closes the dialog, may offer the default-dialer tip, bumps the
     * group's local use count, notifies other screens and the server, and records success.
     */
    private void showSetSuccessTip() {

        app.shared.core.config.store.AppConfig.setFirstSetCallShow(false);
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }


        // The tip counter is raised before the check, so from 0 the tip can appear on successes
        // that bring it to 1, 2 and 3, and not once it reaches 4.
        if (AppConfig.defaultCallTipOn) {
            int setCount = app.shared.core.config.store.AppConfig.getDefaultCallTipCount();
            app.shared.core.config.store.AppConfig.setDefaultCallTipCount(++setCount);
        }
        //API 23 以上且未设为默认来电应用时提示，计数达到4后不再提示
        if (AppConfig.defaultCallTipOn && Build.VERSION.SDK_INT > 23 && !PermissionChecker2.isDefaultDialer(this) && app.shared.core.config.store.AppConfig.getDefaultCallTipCount() < 4) {
            showDefaultCallPhoneTip();
        }

        ToastUtil.showSuccessToast(BaseApp.getContext(), "设置成功");

        // The local count goes up by one and EventCsGroupSetCall carries the new value to other
        // subscribers.
        if (changeVideoBean != null) {
            setCsGroupCall();
            int setCount = changeVideoBean.getSetCount();
            changeVideoBean.setSetCount(setCount + 1);
            //在原基础上加1
            mCount.setText(String.format("%d人在使用", changeVideoBean.getSetCount()));
            EventCsGroupSetCall callEvenBus = new EventCsGroupSetCall(changeVideoBean.getId(), changeVideoBean.getSetCount());
            EventBus.getDefault().post(callEvenBus);
        }
        setCallShowInView(1, mVid);
    }

    /**
     * Reports the set to the server; the call is also kept in NetRequestCallList together with the
     * screen's other requests.
     */
    private void setCsGroupCall() {
        if (changeVideoBean == null) {
            return;
        }
        Call<ResponseDate> cs_group_call = ApiClient.getInstance().reportCsGroupSet(changeVideoBean.getId());
        NetRequestCallList.add(cs_group_call);

        cs_group_call.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                io.reactivex.Observable.just(1)
                        .delay(200, TimeUnit.MILLISECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(integer -> response.getCode());
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object error) {

            }
        });
    }

    /**
     * Confirm asks the system to make this app the default dialer and sets setCallApp so onResume
     * tracks the return; cancel and close show the same hint toast.
     */
    private void showDefaultCallPhoneTip() {
        new CallSetTipDialog(this)
                .show(R.drawable.ld_permission_change_call, "建议开启来电页面替换权限\n防止来电秀失效哦", "", "下次再说", "立即开启", new CallSetTipDialog.OnTipClickListener() {

                    @Override
                    public void onConfirm() {
                        PermissionChecker2.requestDefaultDialer(ChangeVideoPlayActivity.this);
                        setCallApp = true;
                    }

                    @Override
                    public void onCancel() {

                        ToastUtil.showToast(BaseApp.getContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }

                    @Override
                    public void onClose() {
                        ToastUtil.showToast(BaseApp.getContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }
                });
    }

    /**
     * Closes the dialog, cancels the video download started last through downloadId, and records
     * the failure.
     */
    private void showSetFailTip() {
        ToastUtil.showErrorToast(BaseApp.getContext(), "设置失败");
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }

        PRDownloader.cancel(downloadId);

        EventTracker.reportSetFail();
        setCallShowInView(0, mVid);
    }

    /**
     * Downloads one missing video at a time: it picks the first video whose file is absent and, on
     * completion, calls itself again to pick the next; when no file is missing it goes on to
     * dealCallShow.
     */
    private void download() {
        String url = "";
        String vid = "";
        long fileSize = 0;
        List<VideoInfoBean> videos = changeVideoBean.getVideos();
        for (VideoInfoBean info : videos) {
            vid = info.getVid();
            String filePath = Constants.VIDEO_DIR + vid;
            boolean fileExists = FileUtils.isFileExists(filePath);
            if (!fileExists) {
                url = info.getUrl();
                fileSize = info.getVideoSize();
                break;
            }
        }
        // An empty url after the loop means no missing file was found to fetch, so the group is
        // complete.
        if (TextUtils.isEmpty(url)) {
            //全部已下载
            dealCallShow();
            return;
        }
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        Logger.debug("下载url:" + url);
        // Copied into a final local so the completion callback can add it to the group's
        // downloaded bytes.
        final long finalFileSize = fileSize;
        downloadId = PRDownloader.download(url, Constants.VIDEO_DIR, vid)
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
                        // Group progress is earlier files plus the current file over totalBytes;
                        // with 11 MB total, 6 MB done and 2.75 MB of the current file, 8.75*100/11
                        // gives 79.
                        long totalProgress = changeVideoBean.getDownloadBytes() + progress.currentBytes;
                        long percent = totalProgress * 100 / changeVideoBean.getTotalBytes();
                        downloadDialog.setProgress((int) percent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Logger.debug("下载完成");
                        // Reset on every completed file, so the retry limit counts consecutive
                        // errors.
                        reTryDownload = 0;
                        // Adds the declared size of the finished file rather than the bytes
                        // actually received.
                        long temp_progress = changeVideoBean.getDownloadBytes();
                        temp_progress += finalFileSize;
                        changeVideoBean.setDownloadBytes(temp_progress);
                        download();
                    }

                    @Override
                    public void onError(Error error) {
                        Logger.debug("下载出错");
                        // Errors 1 to 4 retry by calling download again, which picks the first
                        // missing file anew; the fifth consecutive error resets the counter,
                        // closes the dialog and shows a failure toast.
                        reTryDownload++;
                        if (reTryDownload < 5) {
                            download();
                        } else {
                            reTryDownload = 0;
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            ToastUtil.showErrorToast(BaseApp.getContext(), "下载失败，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Re-checks PermissionChecker2 after the downloads; if anything is missing, it closes the
     * dialog and does nothing else. Keep-system-ring ends at the success tip, while video-ring
     * needs an audio file first.
     */
    private void dealCallShow() {
        if (PermissionChecker2.isAllGranted()) {
            setCallVideo();

            if (KEEY_SYSTEM_RING == setType) {
                setCallShowInView(2, mVid);
                showSetSuccessTip();
            } else if (USE_VIDOE_RING == setType) {
                setCallShowInView(3, mVid);

                String vid = changeVideoBean.getId();
                // The ring file is named after the group id, not a video id, so one file serves
                // the whole group.
                String bgVideoPath = Constants.RING_DIR + vid + ".mp3";
                boolean fileExists = FileUtils.isFileExists(bgVideoPath);
                if (fileExists) {
                    setCallRing(bgVideoPath, changeVideoBean.getTitle());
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

    /**
     * Without a music URL it falls back to extracting audio from the first video; an existing ring
     * file is used directly; otherwise the music file is downloaded into RING_DIR.
     */
    private void startDownloadVideoAudio() {
        if (changeVideoBean == null) {
            return;
        }
        String musicUrl = changeVideoBean.getMusicUrl();
        if (TextUtils.isEmpty(musicUrl)) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            ToastUtil.showToast(BaseApp.getContext(), "视频音乐路径错误！");
            spliteMusic();
            return;
        }
        String vName = changeVideoBean.getId() + ".mp3";
        final String vAudio = Constants.RING_DIR + vName;
        //本地如果有的话，就直接设置
        boolean fileExists = FileUtils.isFileExists(vAudio);
        if (fileExists) {
            setCallRing(vAudio, changeVideoBean.getTitle());
            return;
        }

        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        Logger.debug("下载音乐");
        try {
            PRDownloader.download(changeVideoBean.getMusicUrl(), Constants.RING_DIR, vName)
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

                            //当前下载的大小/总大小 乘以100为百分比
                            if (progress.totalBytes <= 0) return;
                            // Example: 300 KB of 1200 KB gives 300*100/1200 = 25.
                            long percent = progress.currentBytes * 100 / progress.totalBytes;
                            downloadDialog.setProgress((int) percent);
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {

                            // The ringtone is set only while the dialog exists, the context is
                            // available and the file is really on disk.
                            if (downloadDialog != null && mContext != null) {
                                if (FileUtils.isFileExists(vAudio)) {
                                    setCallRing(vAudio, changeVideoBean.getTitle());
                                }
                            }
                        }

                        @Override
                        public void onError(Error error) {
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }

                            ToastUtil.showErrorToast(BaseApp.getContext(), "下载视频音乐失败");
                            // A partial file is deleted so the existence checks do not treat it as
                            // a finished ring file later.
                            if (FileUtils.isFileExists(vAudio)) {
                                FileUtils.deleteFile(vAudio);
                            }
                            spliteMusic();
                        }
                    });
            // The dialog is shown after the download is queued, with the same status 103 as the
            // video download.
            showDownloadDialog(103, null);
        } catch (Exception e) {
            // On an exception while queueing, any file left at the target path is removed.
            if (FileUtils.isFileExists(vAudio)) {
                FileUtils.deleteFile(vAudio);
            }
        }
    }


    /**
     * Shows status 104 and extracts the audio of the first video into the group's ring path on a
     * new thread; if that video file is missing, it just closes the dialog.
     */
    private void spliteMusic() {
        //分离音频
        Logger.debug("下载音乐");
        showDownloadDialog(104, null);
        try {
            VideoInfoBean videoInfoBean = changeVideoBean.getVideos().get(0);
            String vid = videoInfoBean.getVid();
            String videoPath = Constants.VIDEO_DIR + vid;
            boolean fileExists = FileUtils.isFileExists(videoPath);
            if (fileExists) {
                // mp4转换为MP3
                new Thread(new MusicSplitTask(videoPath, Constants.RING_DIR + changeVideoBean.getId() + ".mp3")).start();
            } else {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
            }
        } catch (Exception e) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                ToastUtil.showToast(BaseApp.getContext(), "铃声提取失败！");
            }
        }
    }

    /**
     * Runs CommonUtil.extractAudio off the main thread; both callbacks switch back with
     * runOnUiThread because they touch the dialog, toasts and the ringtone setup.
     */
    public class MusicSplitTask implements Runnable {
        public String videoPath;
        public String audioPath;

        public MusicSplitTask(String videoPath, String audioPath) {
            this.videoPath = videoPath;
            this.audioPath = audioPath;
        }

        @Override
        public void run() {
            CommonUtil.extractAudio(videoPath, audioPath, new DownloadCallback() {
                @Override
                public void onFailure() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("从视频里分离音乐失败");
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            ToastUtil.showToast(BaseApp.getContext(), "铃声提取失败！");
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("从视频里分离音乐成功");
                            setCallRing(audioPath, changeVideoBean.getTitle());
                        }
                    });
                }
            });
        }
    }

    /**
     * Reuses one dialog, updates its status, and shows it only while the activity is not
     * finishing, since showing a dialog for a finishing activity can fail with a bad window token.
     */
    private void showDownloadDialog(int type, String name) {
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        downloadDialog.setStatus(type);
        if (!isFinishing()){
            downloadDialog.show();
        }

        if (name != null) {
            downloadDialog.setMessage(name);
        }
    }

    /**
     * Shows nothing without a context or login; "earn" opens the theme screen and "unlock" calls
     * deblockGoods with the given type and id.
     */
    private void showGoldDeblockDialog(String type, String id, int score) {
        if (mContext != null) {
            if (UserManager.getInstance().isLogin()) {
                if (mGoldDeblockDialog == null) {
                    mGoldDeblockDialog = new GoldDeblockDialog(mContext);
                }
                mGoldDeblockDialog.showScore(1, score, "");
                mGoldDeblockDialog.setOnClickListener(new GoldDeblockDialog.OnDeblockListener() {
                    @Override
                    public void onEarnScore() {
                        ThemeHelper.launch(ChangeVideoPlayActivity.this);
                    }

                    @Override
                    public void onDeblock() {
                        deblockGoods(type, id);
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }
        }
    }

	
	/**
	 * Opens the step-by-step permission guide; its answer returns under SKIP_TO_HAND_PERMISSION.
	 */
	private void showAccessbilityInterruptDialog() {
        Intent intent = new Intent(this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intent, SKIP_TO_HAND_PERMISSION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are handled; each helper activity reports the user's choice in
        // the "closeType" extra, and closeType 1 always means giving up with the failure tip.
        if (Activity.RESULT_OK == resultCode) {
            if (SKIP_TO_AUTO_PERMISSION == requestCode) {
                if(data != null) {
                    // From AutoPermissionActivity, 2 opens the manual guide, and 3 either reopens
                    // the guide or restarts the chain when everything is granted.
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 1) {
						showSetFailTip();
                    } else if (closeType == 2) {
                         //没有无障碍，弹出弹框教授权限

                        showAccessbilityInterruptDialog();
                    } else if (closeType == 3) {
                        //其他权限同意，去检测无障碍的权限
                        if (!PermissionChecker2.isAllGranted()) {
                            //延迟后再次弹出提示
                            Logger.debug("ldvideo", "还有权限没有开启");

                            // Posted through the app handler so the guide reopens 800 ms later
                            // rather than immediately over the closing screen.
                            BaseApp.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAccessbilityInterruptDialog();
                                }
                            }, 800);
                        } else {
                            // Restarts from the runtime permission step; download later skips
                            // files already on disk.
                            checkPermissionAndSetCallshow();
                            EventTracker.reportPermissionFixed("1");
                        }
                    }
                }
            } else if (SKIP_TO_MUST_PERMISSION == requestCode) {
                activityRequestCode = SKIP_TO_MUST_PERMISSION;
                if(data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    // 2 with a denied list asks again directly; 3 means the user went to system
                    // settings, so the list is kept for onResume.
                    if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                        String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                        if (deniedPermissions != null && deniedPermissions.length > 0) {
                            requestMustPermission(deniedPermissions);//权限依然不全，弹弹弹
                        }
                    } else if (closeType == 1) {
                        showSetFailTip();
                    } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                        isSkipToSystemSetting = true;
                        forbidPermission = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            } else if (SKIP_TO_HAND_PERMISSION == requestCode) {
                //手动开启权限回来
                if(data != null) {
                    // From the manual guide, 2 restarts the chain whether or not everything is
                    // granted; the fix is only reported as event "2" when it is.
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 1) {
                        showSetFailTip();
                    } else if (closeType == 2) {
                        if (PermissionChecker2.isAllGranted()) {
                            EventTracker.reportPermissionFixed("2");
                        }
                        checkPermissionAndSetCallshow();
                    }
                }
            }
        }
    }
    
    /**
     * Clearing the static holder keeps PlayerHandler and later player callbacks from touching
     * views of a destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
        AudioEndHold();
        PlayerManager.getInstance().release();
        PermissionUtil.clearCallback();
        mVideoPageViewHolder = null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; it closes the panel or screen only when not shielded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!shieldBack) {
                finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On a group refresh, finds this group in the cached list, updates lock and price, then opens
     * the unlock dialog or the ring panel; when no cached group matches, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventRequestCallGroup messageBean) {
        List<ChangeVideoBean> shortVideoBeans = VideoCacheManager.getInstance().getChangeVideoList();
        for (ChangeVideoBean bean : shortVideoBeans) {
            if (bean.getId().equals(current_id)) {
                isLock = bean.getLock() == 1 ? true : false;
                current_score = bean.getScore();
                if (isLock) {
                    mLockView.setVisibility(View.VISIBLE);
                    showGoldDeblockDialog("showgroup", current_id, current_score);
                } else {
                    mLockView.setVisibility(View.GONE);
                    showSetCallshowView();
                }
            }
        }
    }
    

    /**
     * Rebuilds the permission list on each run so it matches the current device, then starts the
     * runtime request.
     */
    private void checkPermissionAndSetCallshow() {
        getPermissions();
        requestMustPermission(mustPermissions);
    }

	
    /**
     * Starts the slide-in before making the panel visible so it enters from below.
     */
    private void showSetCallshowView(){
        if(mSetCallView != null){
            mSetCallView.startAnimation(mShowAction);
            mSetCallView.setVisibility(View.VISIBLE);
        }
    }
	
	
    /**
     * Starts the slide-out and hides the panel right away.
     */
    private void hideSetCallshowView(){
        if(mSetCallView != null){
            mSetCallView.startAnimation(mHiddenAction);
            mSetCallView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the group as a Serializable extra; a context that is not a ContextThemeWrapper, such
     * as an application context, needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void startActivity(Context context, ChangeVideoBean bean) {
        Intent intent = new Intent(context, ChangeVideoPlayActivity.class);
        intent.putExtra("ChangeCallBean", bean);
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Marks the stop for onStart, shields the back key on devices matched by the Utils vendor
     * check, and pauses playback.
     */
    @Override
    public void onStop() {
        super.onStop();
        activityIsStop = true;

        if (Utils.is_vivo()) {
            shieldBack = true;
        }
        PlayerManager.getInstance().pause();
    }

    /**
     * Tracks the return from the default-dialer request and requests again any permissions left
     * for system settings; on devices matched by the vendor check it dismisses the AutoFixService
     * dialog and lifts the back shield after 1000 ms.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("ChangeVideoPlayActivity onResume");

        if(setCallApp){
            setCallApp = false;
            EventTracker.trackDefaultDialerReturn();
        }
		
		if(isSkipToSystemSetting) {
            isSkipToSystemSetting = false;
            if (forbidPermission != null && forbidPermission.length > 0) {
                requestMustPermission(forbidPermission);
            }
        }

        if (Utils.is_vivo()) {
            AutoFixService.dismissDialog();

            BaseApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shieldBack = false;
                }
            }, 1000);
        }
    }

    /**
     * Runs its restore logic only after a stop: camera-type items pause and detach the player,
     * others rebind the view, install a listener and replay the current URL with mute reapplied.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("ShortVideoPlayActivity onStart");
        if (activityIsStop) {
            if (mCurrentVideoInfoBean != null) {

                if (mCurrentVideoInfoBean.isCameraType()) {
                    PlayerManager.getInstance().pause();
                    mVideoPageViewHolder.loadingView.hide();
                    mVideoPageViewHolder.showCover();
                    mVideoPageViewHolder.contentContainer.removeView(mVideoFloatContainer);
                } else {
                    initVideoPlayer();
                    // Unlike loadVideo, this listener updates the holder directly instead of going
                    // through PlayerHandler and its 100 ms delay.
                    PlayerManager.getInstance().setPlayerListener(new Player.Listener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            switch (playbackState) {
                                case Player.STATE_BUFFERING:
                                    //显示加载中
                                    mVideoPageViewHolder.setLoading(true);
                                    break;
                                case Player.STATE_READY:
                                    mVideoPageViewHolder.hideCover();
                                    mVideoPageViewHolder.setLoading(false);
                                    break;
                                case Player.STATE_IDLE:
                                    if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                                        ToastUtil.showErrorToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                                        mVideoPageViewHolder.setLoading(false);
                                    }
                                    break;
                                case Player.STATE_ENDED:
                                    PlayerManager.getInstance().seekTo(0);// 从头开始播放
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // Replays only when mPlayPosition points inside the list.
                    if (mVideoList != null && mPlayPosition < mVideoList.size() && mPlayPosition != -1) {
                        if (soundIsClose) {
                            PlayerManager.getInstance().mute();
                        }
                        PlayerManager.getInstance().play(mVideoList.get(mPlayPosition).getUrl());
                    }
                }
            }
        }
        activityIsStop = false;
    }


    /**
     * Releases audio focus through the most recent helper created by AudioStartHold.
     */
    private void AudioEndHold() {
        if (mAudioHold != null) {
            mAudioHold.abandonFocus();
        }
    }

    /**
     * Creates a new helper on every call and requests audio focus with the application context.
     */
    private void AudioStartHold() {
        mAudioHold = new AudioFocusHelper();
        if (mAudioHold != null) {
            mAudioHold.requestFocus(BaseApp.getContext());
        }
    }
}
