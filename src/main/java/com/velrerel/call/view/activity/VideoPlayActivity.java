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
import lib.callshow.core.config.ServerConfig;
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
import lib.callshow.core.view.custom.dialog.VideoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

public class VideoPlayActivity extends BaseActivity
        implements PermissionDialog.PermissionDialogListener {

    public class StayInDyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppConfig.setPendingShareVid(mVid);
        }
    }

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

        public void setHeight(int height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }

        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }

    public static final int VTYPE_VIDEO = 1;
    public static final int msg_show_loading = 10001;
    public static final int msg_dismiss_loading = 10002;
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
    public static final int msg_show_ad_download = 10003;
    public static final int KEEY_SYSTEM_RING = 12;
    public static final int USE_VIDOE_RING = 13;
    public static final int ONLY_SET_RING = 23;
    public static final int UNLOCKVIDEO_AD = 22;
    public static final int SET_ALL_PEOPLE = 24;
    public static final String ACTION_STAY_IN_DY = "com.aweme.opensdk.action.stay.in.dy";
    public static final int SELECTED_PERSONAL_CALLBTN = 19;
    public static final int SELECTED_WALLPAPER = 21;
    public LinkedList<VideoInfoBean> mVideoList = new LinkedList<>();
    public String mVid;

    public PlayerView mVideoPlayerView;

    public int channel;

    public int mCurrentPosition = -1;

    public int mPageNo;

    public int mPlayPosition = -1;

    public int isLike;

    public int downloadId;

    public String currImageUrl;

    public int currentVideoRepeatCount;

    public boolean activityIsStop = false;

    public VideoPagerAdapter mPagerAdapter;

    public int formType;

    public boolean formTagOrChannel = false;

    public boolean isPreview;

    public boolean soundIsClose = false;

    public boolean shieldBack = false;

    public AudioFocusHelper mAudioHold;

    public FrameLayout mVideoFloatContainer;

    public List<String> infoList = new ArrayList<>();

    public boolean isEventToDownloadAccsFile = false;

    public boolean needAd = AdConfig.isAdEnabled();

    public boolean isShowOtherView = false;

    public int adCount = 1;

    public int playVideoCount = 0;

    public String[] mustPermissions;

    public String[] forbidPermission;

    public boolean isForbid;

    public long mPlayDuration;

    public int activityRequestCode;

    public boolean isSetCallShow = false;

    public boolean themeBubbleRetract = false;

    public int currentShareCount = 0;

    public android.view.animation.Animation mShareHiddenAction;


    public TiktokOpenApi bdOpenApi;

    public String douyinShareSavePath;

    public DownloadDialog downloadDialog;//下载dialog

    public ShareManager.ShareVideoListener onShareVideoListener =
            new ShareManager.ShareVideoListener() {

                @Override
                public void onDownloadStart(String savePath) {
                    douyinShareSavePath = savePath;
                    if (downloadDialog != null && downloadDialog.isShowing()) return;
                    showDownloadDialog(103, "");
                }

                @Override
                public void onDownloadError() {
                    if (downloadDialog != null) downloadDialog.dismiss();
                }

                @Override
                public void onDownloadProgress(Progress progress) {
                    long percent = progress.currentBytes * 100 / progress.totalBytes;
                    downloadDialog.setProgress((int) percent);
                }

                @Override
                public void onDownloadComplete() {
                    if (downloadDialog != null) downloadDialog.dismiss();
                }

                @Override
                public void onShareResult(Intent intent) {
                    if (douyinShareSavePath != null && FileUtils.exists(douyinShareSavePath))
                        FileUtils.delete(douyinShareSavePath);

                    boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                    int code = intent.getIntExtra("code", 1);
                    if (isSuccess && code == 0) {
                        if (!TextUtils.isEmpty(AppConfig.getPendingShareVid())
                                && mVid.equals(AppConfig.getPendingShareVid()))
                            AppConfig.setPendingShareVid("");
                        if (mUnlockDialog != null && mUnlockDialog.isShowing()) {
                            mUnlockDialog.dismiss();
                            onShareSuccessd("");
                        } else
                            onShareSuccessd("");
                    } else if (code == -1) {
                        ToastUtil.showTip(BaseApp.getContext(), "");
                    } else if (code == -2) {
                        ToastUtil.showTip(BaseApp.getContext(), "");
                    } else if (code == -3) {
                        ToastUtil.showTip(BaseApp.getContext(), "");
                    } else if (code == -5) {
                        ToastUtil.showTip(BaseApp.getContext(), "文件解析错误");
                    }
                }
            };

    @BindView(R.id.view_pager)
    public VerticalViewPager mViewPager;

    /**
     * 分享弹出框
     */
    @BindView(R.id.share_pop_view)
    public SharePopView mSharePopView;
    public Animation mShareShowAction;

    public VideoInfoBean mCurrentVideoInfoBean;

    public VideoPageViewHolder mVideoPageViewHolder;

    public PermissionDialog mUnlockDialog = null;

    public AdUnlockDialog mAdUnLockDialog = null;

    public Bitmap shareBitmap = null;

    public StayInDyReceiver stayInDyRecevier;

    @BindView(R.id.set_callshow_view)
    public SetCallshowView mSetCallView;

    public boolean isLoad = false;

    public VideoDialog mDialog;

    public GuideDialog mGuideDialog;

    public SetCallShowDialog mSetCallShowDialog;

    public VideoProcessUpdater mVideoProcessUpdater;

    public boolean isLoading = false;

    public boolean isClickView = false;

    public int playTime = 0;

    public int ad_count = 0;

    public int setType = 12;

    public int setPeopleType = 24;

    public String[] constactsPermission = {"android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS"};

    public String unLockVid = "";

    public boolean setCallApp = false;

    public boolean isSkipToSystemSetting = false;

    public boolean isPreviewCamera = false;

    public boolean isSetCall = false;

    private void AudioEndHold() {
        if (mAudioHold != null) {
            mAudioHold.abandonFocus();
        }
    }

    private void AudioStartHold() {
        mAudioHold = new AudioFocusHelper();
        if (mAudioHold != null) {
            mAudioHold.requestFocus(BaseApp.getContext());
        }
    }

    private void ad2UnLock() {
        if (mVideoPageViewHolder.adLocked) {
            mVideoPageViewHolder.videoInfoBean.setAdLock(2);
            mVideoPageViewHolder.adLocked = false;
            mVideoPageViewHolder.lockIcon.setVisibility(View.GONE);
            ToastUtil.showTip(BaseApp.getContext(), "");
            if (isPreview) mVideoPageViewHolder.previewView.animateBubble(false, false);
        }
    }

    private void adShowInView(String position) {
        ClickTracker.track("", "", position);
        EventTracker.track("", "", "", "", "", position);
    }

    private void addInView(String position) {
        EventTracker.track("play", "", position, "", "");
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

    private List<String> checkDeniedPermission() {
        List<String> deniedPermission = new ArrayList<>();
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

    private void checkDownloadPermission() {
        final String[] permissions =
                new String[]{
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                };
        PermissionUtil.request(
                this,
                0,
                permissions,
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onDenied() {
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
                    public void onGranted() {
                        if (mCurrentVideoInfoBean == null) return;
                        String name = mCurrentVideoInfoBean.getVid() + "";
                        File f = Environment.getExternalStorageDirectory();
                        File file = new File(f.getAbsolutePath() + "/DCIM");
                        String saveFile = file.getAbsolutePath() + "/" + name;
                        boolean b = FileUtils.exists(saveFile);
                        if (b) {
                            ToastUtil.showToast(BaseApp.getContext(), "");
                            return;
                        }
                        if (!CommonUtil.isNetworkAvailable(BaseApp.getContext())) {
                            ToastUtil.showToast(
                                    BaseApp.getContext(),
                                    BaseApp.getContext().getResources()
                                            .getString(R.string.net_work_error));
                            return;
                        }
                        if (ServerConfig.downloadLimitSwitch == 1 && needAd) {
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

    private void checkIsCanRead() {
        PermissionUtil.request(
                this,
                0,
                constactsPermission,
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onDenied() {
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
                            startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
                        }
                    }

                    @Override
                    public void onGranted() {
                        startActivityForResult(
                                new Intent(VideoPlayActivity.this, UserContactsListActivity.class),
                                SELECTED_CONTACTS_CALLSHOW);
                    }
                });
    }

    private boolean checkMediaPlayerInvalid() {
        return mVideoPlayerView != null;
    }

    final void checkPermissionAndSetCallshow(boolean isEventManually) {
        initPermission();
        requestMustPermission(mustPermissions, isEventManually);
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case msg_show_loading:
                            {
                                if (mVideoPageViewHolder != null)
                                    mVideoPageViewHolder.setLoading(true);
                                break;
                            }
                        case msg_dismiss_loading:
                            {
                                if (mVideoPageViewHolder != null) {
                                    VideoPageViewHolder.refreshBottomBarFor(mVideoPageViewHolder);
                                    mVideoPageViewHolder.setLoading(false);
                                }
                                break;
                            }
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
                                        .setCallShowButton.setVisibility(View.GONE);
                                final RelativeLayout adTextLayout =
                                        mPagerAdapter.adHolders.get(mCurrentPosition).adTextView;
                                final LinearLayout.LayoutParams layoutParams =
                                        (LinearLayout.LayoutParams) adTextLayout.getLayoutParams();
                                ValueAnimator valueAnimator =
                                        ValueAnimator.ofInt(
                                                20,
                                                CommonUtil.dp2px(BaseApp.getContext(), 65.0F));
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
                                                .downloadButton;
                                downloadButton.setVisibility(View.VISIBLE);
                                ObjectAnimator widthAnimator1 =
                                        ObjectAnimator.ofInt(
                                                new ViewSizeHolder(downloadButton),
                                                "width",
                                                CommonUtil.dp2px(BaseApp.getContext(), 112.0F),
                                                (CommonUtil.getScreenWidth(BaseApp.getContext())
                                                        - CommonUtil.dp2px(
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

    private void checkToFixPermission() {
        if (!PermissionChecker2.isAllPermissionFixed()) {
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

}
