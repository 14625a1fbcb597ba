package com.velrerel.call.view.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.velrerel.accessibility.rom.RomInfoManager;
import com.velrerel.call.ad.AdConfig;
import com.velrerel.call.ad.AdPositions;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.prefs.AppPreferences;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.permission.repair.check.CallShowPermission;
import com.velrerel.call.permission.repair.check.PermissionStatus;
import common.app.core.stats.event.EventReporter;
import app.call.core.stats.event.EventTracker;
import com.velrerel.call.util.CameraUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ViewUtils;
import com.velrerel.call.utils.camera.CameraSurfaceView;
import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.PreviewCallPlayViewAB;
import com.velrerel.call.view.widget.dialog.PermissionDialog;
import com.velrerel.call.view.widget.dialog.PermissionSettingDialog;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayActivity extends BaseActivity implements PermissionDialog.PermissionDialogListener {

    public VideoPagerAdapter mPagerAdapter;
    public boolean isForbid;
    public boolean isPreview;
    /**
     * The default is 12. The first call show setting changes it to 13.
     */
    public int setType = 12;
    public int setPeopleType = 24;
    /**
     * Read once when the activity is constructed. Later changes to the ad config are not picked up
     * by this instance.
     */
    public boolean needAd = AdConfig.isEnabled();
    public String mVid;
    public VideoInfoBean mCurrentVideoInfoBean;
    public int channel;


    public class VideoPageViewHolder implements View.OnClickListener {
        public ImageView shareImg;
        public ImageView middleImg;
        public Button closeBtn;
        public RelativeLayout contentLayout;
        public RelativeLayout bottomView;
        public CameraSurfaceView cameraView;
        public LinearLayout rightView;
        public TextView videoTitle;
        public TextView videoAuthor;
        public LinearLayout collectView;
        public ImageView collectImg;
        public TextView collectNum;
        public Button setCallShowBtn;
        public PreviewCallPlayViewAB previewView;
        public ImageView downloadBtn;
        public FrameLayout videoContentLayout;
        public ImageView setCallLockImg;
        public LoadingView loadingView;
        public LinearLayout shareView;
        public LinearLayout liveWallpaperView;
        public TextView shareNum;
        public RelativeLayout shareBubbleLayout;
        public ImageView shareBubbleImg;
        public ImageView shareBubbleCloseImg;

        public VideoInfoBean videoInfo;
        public boolean needShareUnlock;
        public boolean isCallLock;
        /**
         * Runs from 130 raw pixels to 40 dp converted to pixels. At density 3.0 that is 130 to
         * 120.
         */
        public ValueAnimator valueAnimator = ValueAnimator.ofInt(130, CommonUtil.dp2px(BaseApp.getContext(), 40.0F));
        /**
         * Runs from 40 raw pixels to 130 dp converted to pixels. At density 3.0 that is 40 to 390.
         */
        public ValueAnimator valueAnimator2 = ValueAnimator.ofInt(40, CommonUtil.dp2px(BaseApp.getContext(), 130.0F));

        private void refreshBottomView() {
            // When isPreview is true the second condition is skipped. Otherwise
            // mCurrentVideoInfoBean must be non-null.
            if (isPreview || !mCurrentVideoInfoBean.isCameraType()) {
                middleImg.setVisibility(View.GONE);
            } else {
                showBottomPanel();
            }

        }

        private void showBottomPanel() {
            middleImg.setVisibility(View.VISIBLE);
        }

        private void showBottomView() {
            middleImg.setVisibility(View.VISIBLE);
        }


        public VideoPageViewHolder(View view) {
            shareView = ViewUtils.findView(view, R.id.share_view);
            shareImg = ViewUtils.findView(view, R.id.share_button);
            shareNum = ViewUtils.findView(view, R.id.share_num);
            middleImg = ViewUtils.findView(view, R.id.img_bg_id);
            closeBtn = ViewUtils.findView(view, R.id.btn_close);
            contentLayout = ViewUtils.findView(view, R.id.content_view);
            bottomView = ViewUtils.findView(view, R.id.buttom_view);
            rightView = ViewUtils.findView(view, R.id.right_view);
            videoTitle = ViewUtils.findView(view, R.id.video_title);
            videoAuthor = ViewUtils.findView(view, R.id.video_author);
            collectView = ViewUtils.findView(view, R.id.collect_view);
            collectImg = ViewUtils.findView(view, R.id.collect_button);
            collectNum = ViewUtils.findView(view, R.id.collect_num);
            setCallShowBtn = ViewUtils.findView(view, R.id.set_callshow_btn);
            loadingView = ViewUtils.findView(view, R.id.loading_view);


            previewView = ViewUtils.findView(view, R.id.preview_view);
            downloadBtn = ViewUtils.findView(view, R.id.btn_download);
            videoContentLayout = ViewUtils.findView(view, R.id.video_content_id);
            setCallLockImg = ViewUtils.findView(view, R.id.set_call_show_lock);
            liveWallpaperView = ViewUtils.findView(view, R.id.livewallpaper_view);
            shareBubbleLayout = ViewUtils.findView(view, R.id.theme_bubble_view);
            shareBubbleImg = ViewUtils.findView(view, R.id.theme_bubble_icon);
            shareBubbleCloseImg = ViewUtils.findView(view, R.id.bubble_close);

            collectView.setOnClickListener(this);
            setCallShowBtn.setOnClickListener(this);
            downloadBtn.setOnClickListener(this);
            shareView.setOnClickListener(this);
            liveWallpaperView.setOnClickListener(this);
            shareBubbleCloseImg.setOnClickListener(this);
            shareBubbleImg.setOnClickListener(this);
            closeBtn.setOnClickListener(this);

            updateShareIconVisibility();
            previewView.setType(105);
            previewView.setOnClickListener(new PreviewCallPlayViewAB.CallShowListener() {
                @Override
                public void onShowRequested() {
                    // With the base permission granted, the settings check runs. Otherwise the
                    // unlock and set flow starts directly.
                    if (PermissionStatus.isGranted()) {
                        checkSettingsAndSetCallShow();
                    } else {
                        handleShowRequest();
                    }
                }

                private void handleShowRequest() {
                    // Share unlock takes precedence over ad unlock. The ad path is used only when
                    // the video is locked and ads are enabled.
                    if (needShareUnlock) {
                        showShare2Unlock();
                    } else if (isCallLock && needAd) {
                        // This fallback ad position applies when the position map has no entry for
                        // the key.
                        String adTag = "adpos_7486760041";
                        if (AdPositions.positionMap.get("homepage_laidianxiu") != null) {
                            adTag = AdPositions.positionMap.get("homepage_laidianxiu");
                        }
                        showAd2UnLock(adTag);
                    } else {
                        // "6" marks a live wallpaper click and "7" a static one.
                        if (previewView.isLiveWallpaper()) {//动态
                            setClickVideo(mVid, "6");
                            requestCameraOrStoragePermissions();
                        } else {//静态
                            setClickVideo(mVid, "7");
                            showCallShowDialog();
                        }
                        // Runs after both the live and the static branch, and reads
                        // mCurrentVideoInfoBean without a null check.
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
            // Camera-type videos need only CAMERA. All other live wallpapers need both storage
            // permissions.
            if (mCurrentVideoInfoBean.isCameraType()) {
                PermissionUtil.requestPermissions(VideoPlayActivity.this, 0, new String[]{"android.permission.CAMERA"},
                        new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        showCameraPermissionDialog();
                    }

                    @Override
                    public void onGranted() {
                        // Below API 23, permissions are granted at install time, so onGranted does
                        // not prove the camera can be opened. The camera is probed directly before
                        // preview starts.
                        if (Build.VERSION.SDK_INT < 23 && !CameraUtil.INSTANCE.isCameraUsable()) {
                            showCameraPermissionDialog();
                            return;
                        }
                        CommonUtil.startCameraPreview(VideoPlayActivity.this);
                    }
                });
            } else {
                PermissionUtil.requestPermissions(VideoPlayActivity.this, 0,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        // The denied list is rebuilt from the current grant state. If both storage
                        // permissions turn out to be granted, no dialog activity is started.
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
                                // A false rationale result for an already denied permission means
                                // the user blocked further prompts. Such permissions go to
                                // forbidList, and the rest go to requestList.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(VideoPlayActivity.this, deniedPermissions[index])) {
                                    forbidList.add(deniedPermissions[index]);
                                    // isForbid is overwritten on each pass, so it ends up holding
                                    // the result for the last permission checked. That is
                                    // WRITE_EXTERNAL_STORAGE when both are missing.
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
                            bundle.putString("requestType", "wallpaper");
                            intent.putExtras(bundle);
                            VideoPlayActivity.this.startActivityForResult(intent, 21);
                        }
                    }

                    @Override
                    public void onGranted() {
                        VideoPlayActivity.this.startDownloadWallPaper();
                    }
                });
            }
        }

        private void checkSettingsAndSetCallShow() {
            // Only a result of exactly 200 continues. A null or any other value leaves the call
            // show unset.
            if (!PermissionSettingDialog.isAllGranted(mContext)) {
                Logger.debug("ldvideo", "\u8fd8\u6709\u6743\u9650\u6ca1\u6709\u5f00\u542f");
                PermissionSettingDialog settingDialog = new PermissionSettingDialog(VideoPlayActivity.this);
                settingDialog.show();
                settingDialog.setResultCallback(new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer result) {
                        if (result != null && result.intValue() == 200) {
                            // Support is checked before grant. On an unsupported system the repair
                            // tool opens and no permission request is made.
                            if (!CallShowPermission.isSupported()) {
                                RepairToolActivity.startActivityForResult(VideoPlayActivity.this, "");
                                return;
                            }
                            if (!CallShowPermission.isGranted(VideoPlayActivity.this)) {
                                // The outcome of this request comes back under request code 2001.
                                CallShowPermission.request(VideoPlayActivity.this, 2001);
                                return;
                            }
                            handleSetCallShow();
                        }
                    }
                });
            } else {
                if (!CallShowPermission.isSupported()) {
                    RepairToolActivity.startActivityForResult(VideoPlayActivity.this, "");
                    return;
                }
                if (!CallShowPermission.isGranted(VideoPlayActivity.this)) {
                    CallShowPermission.request(VideoPlayActivity.this, 2001);
                    return;
                }
                handleSetCallShow();
            }
        }

        private void exitPreviewMode() {
            // The flag is reset before notifyDataSetChanged so that rebound pages leave preview
            // mode.
            isPreview = false;
            mPagerAdapter.notifyDataSetChanged();
            updatePreviewState();
        }

        private void showCameraPermissionDialog() {
            ArrayList<String> forbidList = new ArrayList<>();
            ArrayList<String> requestList = new ArrayList<>();
            String[] permissions = {"android.permission.CAMERA"};
            // Same rationale rule as the storage path. With a single permission, isForbid reflects
            // only the camera.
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
            // Results for the camera dialog arrive under request code 15, and results for the
            // storage dialog under 21.
            VideoPlayActivity.this.startActivityForResult(intent, 15);
        }

        /**
         * Follows the same unlock order as onShowRequested's fallback. The click is logged with
         * "7" before any early return.
         */
        private void handleSetCallShow() {
            setClickVideo(mVid, "7");
            if (needShareUnlock) {
                showShare2Unlock();
                return;
            }
            if (isCallLock && needAd) {
                String adTag = AdPositions.positionMap.get("homepage_laidianxiu") == null ? "adpos_7486760041"
                        : AdPositions.positionMap.get("homepage_laidianxiu");
                showAd2UnLock(adTag);
                return;
            }
            // 首次设置时走引导统计，之后直接弹出设置对话框
            if (AppPreferences.isFirstSetCallShow()) {
                // The flag is cleared first so the first-time guide tracking runs only once, even
                // if a later step throws.
                AppPreferences.setFirstSetCallShow(false);
                setPeopleType = 24;
                setType = 13;
                // A channel of 0 is reported as an empty string. For example, 5 becomes "5".
                String channelText = channel != 0 ? "" + channel : "";
                // Guide type 2 reports the b variant events, and any other value reports the a
                // variant.
                if (AppPreferences.getGuideType() == 2) {
                    EventTracker.track("click", "guide_b", "", channelText, "", "b7");
                    EventReporter.report("cp_dld_click", "guide_b", "b7");
                } else {
                    EventTracker.track("click", "guide", "", channelText, "", "a7");
                    EventReporter.report("cp_dld_click", "guide", "a7");
                }
                if (mCurrentVideoInfoBean != null) {
                    setCallShowInView(3, mCurrentVideoInfoBean.getVid());
                }
            } else {
                showCallShowDialog();
            }
            // Runs for both branches, so the first-time path reports view 3 and then view 7.
            setCallShowInView(7, mCurrentVideoInfoBean.getVid());
        }

        private void enterPreviewMode() {
            // For camera videos, preview is skipped when the camera cannot be opened. This check
            // applies below API 23, and on devices matching the manufacturer name whose ROM
            // property equals "V3.0".
            if (Build.VERSION.SDK_INT < 23 && videoInfo != null && videoInfo.isCameraType()) {
                if (!CameraUtil.INSTANCE.isCameraUsable()) {
                    return;
                }
            } else if (videoInfo != null && videoInfo.isCameraType() && Build.MANUFACTURER.toLowerCase().contains("oppo")
                    && TextUtils.equals("V3.0", RomInfoManager.getSystemPropertiesByKey("ro.build.version.opporom"))
                    && !CameraUtil.INSTANCE.isCameraUsable()) {
                return;
            }
            // The flag is set before notifyDataSetChanged so that rebound pages see preview mode.
            isPreview = true;
            mPagerAdapter.notifyDataSetChanged();
            updatePreviewState();
            refreshCameraShare();
        }
    }


    public class ViewSizeHolder {
        public View view;

        public ViewSizeHolder(View view) {
            this.view = view;
        }

        /**
         * This returns the layout parameter, not the measured size. It can be MATCH_PARENT (-1) or
         * WRAP_CONTENT (-2) instead of pixels.
         */
        public int getHeight2() {
            return view.getLayoutParams().height;
        }

        public int getWidth2() {
            return view.getLayoutParams().width;
        }

        /**
         * requestLayout is required here. Changing the params object alone does not trigger a new
         * measure pass.
         */
        public void setHeight(int height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }

        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }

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
            // Removes any views left from an earlier bind before this item is shown.
            if (contentLayout.getChildCount() != 0) {
                contentLayout.removeAllViews();
            }
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(titleView);
            clickViewList.add(downloadBtn);
            // Stored one-based. For example, adapter position 0 becomes 1.
            this.position = position + 1;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_close:
                    finishActivity();
                    break;
                // collect_view has no body of its own and falls through to the same message as the
                // share and set buttons.
                case R.id.collect_view:

                case R.id.set_callshow_btn:
                case R.id.livewallpaper_view:
                case R.id.share_view:
                    // Pending 10003 messages are removed first, so rapid taps leave only one
                    // queued.
                    mHandler.removeMessages(10003);
                    Message message = mHandler.obtainMessage();
                    message.what = 10003;
                    mHandler.sendMessage(message);
                    break;
            }

        }
    }


}
