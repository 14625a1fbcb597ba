/*
 * Plays a preview video and, depending on the entry type read from the intent, either walks the
 * user through permission requests into MainActivity or lets them set an online video as their
 * call-show video and, optionally, as their ring. Entry type 124 carries a VideoInfoBean and
 * streams its URL. Other entry types close the activity when no videoPath is given. The set flow
 * runs checkPermissionAndSetCallshow, requestMustPermission and dealGroupPermission, and can loop
 * through three helper activities via onActivityResult before the video is downloaded with
 * PRDownloader, recorded in UserManager and, for the ring option, turned into audio for
 * RingSetter. Fields such as setType, mustPermissions, forbidPermission and downloadDialog carry
 * state across these asynchronous steps.
 */
package com.velrerel.call.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.downloader.Progress;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.rom.RomInfoManager;
import com.velrerel.call.data.bean.CallshowRringBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.view.widget.CustomVideoView;
import com.velrerel.call.view.widget.PreviewCallPlayViewAB;
import com.velrerel.call.view.widget.SetCallshowView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import app.callshow.common.callback.DownloadCallback;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.call.core.config.Constants;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import app.call.core.ui.widget.dialog.SecretDialog;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.callshow.common.util.RingSetter;
import app.call.core.util.ToastUtil;
import app.call.core.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Most behaviour branches on formType. 106 drives the first-launch permission path, 107 shows a
 * saved call-show cover, and 124 drives the online-video set path.
 */
public class GuidePlayVideoActivity extends BaseActivity {

    /**
     * Video URI string from the "videoPath" extra. It is only read for entry types other than 124,
     * and an empty value makes initParms call finish().
     */
    public String videoPath;

    @BindView(R.id.call_play_view)
    public PreviewCallPlayViewAB mCallPlayView;

    @BindView(R.id.video_view)
    public CustomVideoView mCustomVideoView;

    @BindView(R.id.set_callshow_view)
    public SetCallshowView mSetCallView;

    @BindView(R.id.img_bg_id)
    public ImageView imgBg;

    //进来页面的类型
    public int formType;

    /**
     * Slide-in and slide-out animations for mSetCallView. They stay null until initSetCallshowView
     * runs at the end of initView.
     */
    public Animation mShowAction, mHiddenAction;

    /**
     * The option picked in SetCallshowView. It is assigned before checkPermissionAndSetCallshow
     * starts, and is only read once dealGroupPermission finds everything granted and starts the
     * download.
     */
    public int setType = KEEY_SYSTEM_RING;
    /**
     * Created lazily by showDownloadDialog and reused for both the video and the audio download.
     * Every failure path dismisses it, and most callbacks check it for null first.
     */
    public DownloadDialog downloadDialog;
    /**
     * Ids returned by PRDownloader.download, kept so onDestroy can cancel whichever downloads were
     * started.
     */
    private int videoDownloadId;
    private int audioDownloadId;
    /**
     * KEEY_SYSTEM_RING and USE_VIDOE_RING are the two values of setType and of dealCallShow's
     * callShowSet: video only, or video plus ring.
     */
    public static final int KEEY_SYSTEM_RING = 12;
    public static final int USE_VIDOE_RING = 13;

    /**
     * Only filled when formType is 124. Every download and set method returns early or fails when
     * it is null.
     */
    public VideoInfoBean videoInfoBean;


    /**
     * Entry for a local or default video. formType is sent under the key "formType", and initParms
     * falls back to 106 when that key is missing.
     */
    public static void startActivity(Context context, String videoPath, int formType) {
        Intent intent = new Intent(context, GuidePlayVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        bundle.putInt("formType", formType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 启动入口
     *
     * @param context
     */
    public static void startActivity(Context context, VideoInfoBean bean, int fromType) {
        // Entry for an online video. initParms only reads the bean when fromType is 124, so any
        // other value drops it and falls back to needing a videoPath.
        Intent intent = new Intent(context, GuidePlayVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("VideoInfoBean", bean);
        bundle.putInt("formType", fromType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // The video draws under a transparent status bar (fitsSystemWindows false), so light
        // status-bar text is used over it.
        mImmersionBar
                .fitsSystemWindows(false)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(false)   //状态栏字体为亮色
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_guide_play_video;
    }

    @Override
    public void initParms(Bundle parms) {
        // 106 is the default when the caller passed no type, so the first-launch tracking below
        // also fires in that case.
        formType = getIntent().getIntExtra("formType", 106);
        if (124 == formType) {
            if (getIntent().getSerializableExtra("VideoInfoBean") != null) {
                videoInfoBean = (VideoInfoBean) getIntent().getSerializableExtra("VideoInfoBean");
            }
        } else {
            if (getIntent().getStringExtra("videoPath") != null) {
                videoPath = getIntent().getStringExtra("videoPath");
            }
            // Entry types other than 124 cannot play anything without a path, so the activity
            // closes instead.
            if (TextUtils.isEmpty(videoPath)) {
                finish();
            }
        }

        if (106 == formType) {
            ClickTracker.trackEvent(this, "lead_inview");
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(View view) {

        // Passes the entry type on to the preview view before its listeners are attached.
        mCallPlayView.setType(formType);

        // Online video: the bean's cover image fills the screen while the URL buffers.
        if (124 == formType && videoInfoBean != null) {//播放线上视频
            imgBg.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(GuidePlayVideoActivity.this,videoInfoBean.getImg1(),imgBg);
            mCustomVideoView.setVisibility(View.VISIBLE);
            mCustomVideoView.setVideoURI(Uri.parse(videoInfoBean.getUrl()));
            // start() is called before the prepared listener is set. The listener still starts
            // playback again, turns on looping and hides the cover once the player is ready.
            mCustomVideoView.start();

            mCustomVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    mp.start();
                    mp.setLooping(true);
                    imgBg.setVisibility(View.GONE);
                }
            });

        } else if (107 == formType && UserManager.getInstance().isCallShowSet()) {
            //显示缓存设置的视频封面
            imgBg.setVisibility(View.VISIBLE);
            // With a call show already saved in UserManager, no video plays for type 107. Only its
            // stored cover is shown, with common_default_bg as the placeholder while it loads.
            mCustomVideoView.setVisibility(View.GONE);
            ImageLoader.loadWithPlaceholder(BaseApp.getContext(), UserManager.getInstance().getCallShowCover(), imgBg,
                    R.drawable.common_default_bg);
        } else if (!TextUtils.isEmpty(videoPath)) {//播默认视频
            // Default video path: no cover is needed, and the prepared listener makes the clip
            // loop.
            imgBg.setVisibility(View.GONE);
            mCustomVideoView.setVisibility(View.VISIBLE);
            mCustomVideoView.setVideoURI(Uri.parse(videoPath));
            mCustomVideoView.start();
            mCustomVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    mp.start();
                    mp.setLooping(true);
                }
            });

        }

        // For type 106 a tap leads into checkPermissions, which always ends in MainActivity.
        mCallPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (formType == 106) {
                    ClickTracker.trackEvent(GuidePlayVideoActivity.this, "lead_1_click");
                    checkPermissions();
                }
            }
        });
        // Overload taking a CallShowListener. The show request opens the set panel only for type
        // 124, and close finishes the activity for 107 and 124.
        mCallPlayView.setOnClickListener(new PreviewCallPlayViewAB.CallShowListener() {
            @Override
            public void onAnswerRequested() {

            }

            @Override
            public void onShowRequested() {
                if (formType == 124) {  //弹出设置来电秀弹窗
                    showSetCallshowView();

                }
            }

            @Override
            public void onClose() {

                if (formType == 107 || formType == 124) {
                    finish();
                }


            }
        });


        // When the secret dialog is enabled, the permission check waits for it to be dismissed.
        // Otherwise, for 106, the permission check waits for a tap on the preview view.
        if (formType == 106 && AppConfig.secretDialogEnabled) {
            showSecretDialog();
        }

        // Builds the panel animations and option listeners. showSetCallshowView depends on
        // mShowAction created here.
        initSetCallshowView();
    }

    /**
     * Runs on a plain Thread started by spliteMusic and pulls the audio track out of the
     * downloaded video into audioPath. Both callbacks hop back to the UI thread because they touch
     * the dialog, toasts and RingSetter.
     */
    public class AudioDownloadTask implements Runnable {
        public String videoPath;
        public String audioPath;

        public AudioDownloadTask(String videoPath, String audioPath) {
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
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                                // If extraction fails, the ring falls back to downloading the
                                // bean's separate music URL, but only while a dialog exists.
                                startDownloadVideoAudio();
                            }
                        }
                    });

                }

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setCallRing(audioPath, videoInfoBean.getTitle());
                        }
                    });
                }
            });

        }
    }

    /**
     * 显示弹窗，关闭后检查权限
     */
    private void showSecretDialog() {
        // The listener is attached after show(), so checkPermissions runs once the user closes the
        // dialog.
        Dialog dialog = new SecretDialog(this);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkPermissions();
            }

        });
    }

    // 权限检查
    private void checkPermissions() {
        //先判断版本，再判断具体手机品牌
        if (Build.VERSION.SDK_INT >= 26) { //8.0升级
            // On SDK 26 and above one permission list is used for every device; brand checks only
            // apply below that.
            mustPermissions = Constants.MUST_PERMISSIONS_O;

        } else {

            if (Utils.is_xiaomi()) {//小米手机
                mustPermissions = Constants.MUST_PERMISSIONS_XIAOMI;
            } else {
                mustPermissions = Constants.MUST_PERMISSIONS;
            }

            if (Build.VERSION.SDK_INT < 23) {
                // Below SDK 23 there are no runtime permissions, so CommonUtil.resetPermission is
                // called instead of relying on the request dialog.
                CommonUtil.resetPermission(BaseApp.getContext(), "");//重新设置权限
                if (Utils.is_vivo()) {
                    try {
                        Intent intent = new Intent();
                        // Fires ACTION_CALL with no number. Any exception is swallowed so the
                        // permission request below still runs.
                        intent.setAction(Intent.ACTION_CALL);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }

            } else {//6.0升级


                // Matches only when the ROM property is exactly "V3.0".
                if (Utils.is_oppo() && TextUtils.equals("V3.0",
                        RomInfoManager.getSystemPropertiesByKey("ro.build.version.opporom"))) {//oppo v3.0

                    try {
                        CommonUtil.resetPermission(BaseApp.getContext(), "");
                    } catch (Exception e) {

                    }
                }


                if (Utils.is_vivo()) {

                    String vervion = RomInfoManager.getSystemPropertiesByKey("ro.vivo.os.version");

                    if (!TextUtils.isEmpty(vervion)) {

                        try {

                            // Dots are stripped before parsing, so "3.2" becomes 32 and takes the
                            // branch, while "4.0" becomes 40 and does not. A non-numeric value
                            // throws and is ignored by the catch.
                            int value = Integer.parseInt(vervion.replace(".", ""));
                            if (value <= 32) {
                                CommonUtil.resetPermission(BaseApp.getContext(), "");//重新设置权限
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                startActivity(intent);
                            }

                        } catch (Exception e) {

                        }

                    }
                }

            }
        }

        // Grant and deny both lead to initDate, so the permission outcome never blocks moving on
        // to MainActivity.
        PermissionUtil.requestPermissions(this, 0, mustPermissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                initDate();
            }

            @Override
            public void onPermissionDenied() {
                initDate();
            }
        });
    }

    /**
     * Same device branching as checkPermissions, but with explicit permission arrays and no
     * ACTION_CALL intent. It hands off to requestMustPermission, whose result feeds the
     * dealGroupPermission loop.
     */
    private void checkPermissionAndSetCallshow() {
        if (Build.VERSION.SDK_INT >= 26) { //8.0升级
            // These arrays are repeated in checkDeniedPermission, so a change here has to be made
            // there too.
            mustPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                    "android.permission.READ_CALL_LOG", "android.permission.ANSWER_PHONE_CALLS",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};

        } else {

            if (Utils.is_xiaomi()) {//小米手机
                mustPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};
            } else {
                mustPermissions = new String[]{"android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};
            }
            if (Build.VERSION.SDK_INT < 23) {
                CommonUtil.resetPermission(BaseApp.getContext(), "");//重新设置权限
            } else {

                if (Utils.is_oppo() && TextUtils.equals("V3.0",
                        RomInfoManager.getSystemPropertiesByKey("ro.build.version.opporom"))) {//oppo v3.0

                    CommonUtil.resetPermission(BaseApp.getContext(), "");
                }


                if (Utils.is_vivo()) {

                    String vervion = RomInfoManager.getSystemPropertiesByKey("ro.vivo.os.version");

                    if (!TextUtils.isEmpty(vervion)) {

                        try {

                            int value = Integer.parseInt(vervion.replace(".", ""));
                            if (value <= 32) {
                                CommonUtil.resetPermission(BaseApp.getContext(), "");//重新设置权限
                            }

                        } catch (Exception e) {

                        }

                    }
                }

            }
        }

        // May be re-entered from onActivityResult and onResume each time a helper activity reports
        // back.
        requestMustPermission(mustPermissions);

    }


    /**
     * Opens MainActivity, closes this screen, then clears the first-launch flag so this guide is
     * not treated as a first launch again.
     */
    private void initDate() {
        MainActivity.startActivity(this);
        finish();
        UserManager.getInstance().setFirstLaunch(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        //从系统设置页返回后，重新申请被禁止的权限
        if (isSkipToSystemSetting) {
            // The flag is cleared before requesting, so later resumes do not request the same
            // permissions again.
            isSkipToSystemSetting = false;
            // forbidPermission is only filled when PermissionMustDialogActivity returned closeType
            // 3.
            if (forbidPermission != null && forbidPermission.length > 0) {
                requestMustPermission(forbidPermission);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears PermissionUtil's stored callback so no permission result is delivered to this
        // finished activity.
        PermissionUtil.clearCallback();
        // Cancelling both ids keeps download-complete callbacks from calling dealCallShow or
        // setCallRing after the activity is gone.
        PRDownloader.cancel(videoDownloadId);
        PRDownloader.cancel(audioDownloadId);
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * SKIP_TO_REPAIR_PERMISSION is not matched there.
     */
    public static final int SKIP_TO_MUST_PERMISSION = 15;
    public static final int SKIP_TO_REPAIR_PERMISSION = 14;
    public static final int SKIP_TO_AUTO_PERMISSION = 16;
    public static final int SKIP_TO_HAND_PERMISSION = 17;
    /**
     * Written by both permission-check methods and filled lazily by checkDeniedPermission when
     * still null.
     */
    public String[] mustPermissions;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as backing out of a helper activity, ends the flow
        // with no message.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        //权限修复引导
        if (SKIP_TO_AUTO_PERMISSION == requestCode) {
            if (data != null) {
                // closeType defaults to -1 when absent, which matches no branch.
                int type = data.getIntExtra("closeType", -1);
                if (type == 1) {

                    showSetFailTip();
                } else if (type == 2) {
                    //权限修复，引导设置设置手动权限
                    showAccessbilityInterruptDialog();
                } else if (type == 3) {
                    // The auto step finished but PermissionChecker2 still reports gaps, so the
                    // manual-steps screen reopens after a 1000 ms delay.
                    if (!PermissionChecker2.isAllGranted()) {    //有权限未开启，继续引导手动打开权限
                        Logger.debug("ldvideo", "还有权限没有开启");
                        BaseApp.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAccessbilityInterruptDialog();
                            }
                        }, 1000);
                    } else {
                        // Everything is granted, so the chain restarts and should end in
                        // startDownloadCallShowVideo.
                        checkPermissionAndSetCallshow();
                        EventTracker.reportPermissionFixed("1");//通知埋点
                    }
                }
            }
        //权限引导
        } else if (SKIP_TO_MUST_PERMISSION == requestCode) {
            if (data != null) {
                int type = data.getIntExtra("closeType", -1);
                // closeType 2 re-requests the denied runtime permissions directly, 1 shows a
                // failure toast, and 3 only stores the list for onResume.
                if (type == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                    //申请系统权限
                    String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    if (deniedPermissions != null && deniedPermissions.length > 0) {
                        requestMustPermission(deniedPermissions);
                    }
                } else if (type == 1) {

                    showSetFailTip();

                } else if (type == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                    //到设置页面手动打开权限
                    isSkipToSystemSetting = true;
                    // Picked up in onResume once the user comes back from system settings.
                    forbidPermission = data.getStringArrayExtra("deniedPermissions");
                }

            }
        } else if (SKIP_TO_HAND_PERMISSION == requestCode) {
            if (data != null) {

                int type = data.getIntExtra("closeType", -1);
                if (type == 1) {

                    showSetFailTip();

                } else if (type == 2) {

                    // The report is sent only when all are granted, but the chain restarts either
                    // way, so remaining gaps route back into the helper screens.
                    if (PermissionChecker2.isAllGranted()) {
                        EventTracker.reportPermissionFixed("2");//开通，通知埋点
                    }
                    checkPermissionAndSetCallshow();
                }

            }
        }

    }

    /**
     * Set on each pass of dealGroupPermission's loop and passed to PermissionMustDialogActivity as
     * "isForbid".
     */
    public boolean isForbid;

    /**
     * Returns the subset of mustPermissions not currently held, checking one at a time so each
     * missing permission is listed separately. An empty list means every one is granted.
     */
    private List<String> checkDeniedPermission() {

        List<String> denyList = new ArrayList<>();

        if (mustPermissions == null) {
            if (Build.VERSION.SDK_INT >= 26) { //8.0升级
                mustPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                        "android.permission.READ_CALL_LOG", "android.permission.ANSWER_PHONE_CALLS",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};

            } else {

                if (Utils.is_xiaomi()) {//小米手机
                    mustPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};
                } else {
                    mustPermissions = new String[]{"android.permission.READ_PHONE_STATE",
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"};
                }
            }
        }


        // For example, with phone state granted and contacts denied on a pre-26 device outside the
        // first brand branch, the result is [READ_CONTACTS].
        for (String per : mustPermissions) {
            if (!PermissionUtil.hasPermissions(this, new String[]{per})) {

                denyList.add(per);
            }
        }
        return denyList;

    }

    public String[] forbidPermission;
    public boolean isSkipToSystemSetting = false;

    /**
     * 权限处理
     *
     */
    private void dealGroupPermission() {

        // Splits the denied permissions into those the system will no longer prompt for (rationale
        // false) and those it can ask again for (rationale true).
        ArrayList<String> forbidPermissions = new ArrayList<>();
        ArrayList<String> requestPermissions = new ArrayList<>();

        List<String> denyList = checkDeniedPermission();

        //有拒绝权限,跳引导弹窗
        if (denyList.size() > 0) {
            String[] deniedPermissions = new String[denyList.size()];

            denyList.toArray(deniedPermissions);
            //区分需要再次申请的权限跟被禁用的权限
            int size = deniedPermissions.length;
            for (int i = 0; i < size; i++) {

                // shouldShowRequestPermissionRationale also returns false for a permission never
                // requested, so such entries land in the forbidden list.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(GuidePlayVideoActivity.this,
                        deniedPermissions[i])) {
                    forbidPermissions.add(deniedPermissions[i]);
                    isForbid = true;
                } else {
                    requestPermissions.add(deniedPermissions[i]);
                    isForbid = false;
                }
            }

            // Sends the full denied array plus both sublists. The reply comes back as
            // SKIP_TO_MUST_PERMISSION in onActivityResult.
            Intent intent = new Intent(this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", deniedPermissions); //拒绝的所有权限
            bundle.putStringArrayList("forbidList", forbidPermissions); //被禁止的权限
            bundle.putStringArrayList("requestList", requestPermissions);
            bundle.putBoolean("isForbid", isForbid); //是否有禁止权限

            intent.putExtras(bundle);
            startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);


        } else {

            // Runtime permissions are all held, but PermissionChecker2 covers further items, which
            // go through AutoPermissionActivity.
            if (!PermissionChecker2.isAllGranted()) {
                skipToFixPermission();
            } else {

                // The only place the permission loop hands off to the download, using the setType
                // chosen in the panel.
                startDownloadCallShowVideo(setType);

            }

        }
    }


    /**
     * 无障碍检测
     */
    private void skipToFixPermission() {

        // The reply comes back as SKIP_TO_AUTO_PERMISSION with a closeType of 1, 2 or 3.
        Intent intent = new Intent(GuidePlayVideoActivity.this, AutoPermissionActivity.class);
        startActivityForResult(intent, SKIP_TO_AUTO_PERMISSION);

    }


    private void requestMustPermission(String[] deniedPermissions) {

        // Both outcomes go to dealGroupPermission, which works out afresh what is still missing.
        PermissionUtil.requestPermissions(this, 0, deniedPermissions, new PermissionUtil.PermissionCallback() {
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
     * 开启无障碍自引导页面
     */
    private void showAccessbilityInterruptDialog() {
        // The reply comes back as SKIP_TO_HAND_PERMISSION, where closeType 2 restarts the
        // permission chain.
        Intent intent = new Intent(this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intent, SKIP_TO_HAND_PERMISSION);
    }

    /**
     * 下载线上视频
     *
     * @param callShowSet
     */
    private void startDownloadCallShowVideo(int callShowSet) {
        // Returns silently without a bean, which is the case for every entry type except 124.
        if (videoInfoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(videoInfoBean.getUrl())) {
            ToastUtil.showToast(BaseApp.getContext(), "下载路径错误！");
            return;
        }
        final String vid = videoInfoBean.getVid();
        // The file is named by vid inside VIDEO_DIR. An existing file is reused and no download
        // starts.
        String path = Constants.VIDEO_DIR + vid;
        if (FileUtils.isFileExists(path)) {
            dealCallShow(path, vid, callShowSet);
            return;
        }

        boolean netStatus = CommonUtil.isNetworkConnected(BaseApp.getContext());
        if (!netStatus) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }

        try {

            // The id is kept for onDestroy. The start, pause and cancel listeners are empty.
            videoDownloadId = PRDownloader.download(videoInfoBean.getUrl(), Constants.VIDEO_DIR, vid).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {

                        }
                    }).setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    }).setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    }).setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {

                            // Skips updates while the total is unknown or zero, which also avoids
                            // dividing by zero. For example, 512 of 2048 bytes gives 512*100/2048
                            // = 25.
                            if (progress.totalBytes <= 0) return;
                            long d = progress.currentBytes * 100 / progress.totalBytes;
                            downloadDialog.setProgress((int) d);

                        }
                    }).start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Continues only while the dialog and context exist and the file is
                            // really on disk. Otherwise the dialog stays open.
                            if (downloadDialog != null && mContext != null && FileUtils.isFileExists(path)) {

                                dealCallShow(path, vid, callShowSet);
                            }
                        }

                        @Override
                        public void onError(Error error) {
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            ToastUtil.showErrorToast(BaseApp.getContext(), "下载失败");
                            // Removes a partial file so the cache check above does not treat it as
                            // a finished video next time.
                            if (FileUtils.isFileExists(path)) {
                                FileUtils.deleteFile(path);
                            }
                        }
                    });

            // Shown after the download is queued. Status 103 is also used for the audio download.
            showDownloadDialog(103);

        } catch (Exception e) {
            // Clears any file left behind if building or starting the request throws. No toast is
            // shown on this path.
            if (FileUtils.isFileExists(path)) {
                FileUtils.deleteFile(path);
            }

        }

    }


    /**
     * 处理来电秀设置
     *
     * @param path
     * @param vid
     */
    private void dealCallShow(String path, String vid, int callShowSet) {
        // The bean is saved before the grant check, so it is stored even when the set step is
        // skipped.
        UserManager.getInstance().saveVideoInfo(videoInfoBean);//设置线上视频信息
        //判断权限是否都已开启
        if (PermissionChecker2.isAllGranted()) {

            // Records the path and title in UserManager; no file is copied.
            setCallVideo(path, videoInfoBean.getTitle());

            if (KEEY_SYSTEM_RING == callShowSet) {//保持系统铃声表示只设置【呼叫秀视频壁纸】。
                // Video only: the success toast also closes the dialog.
                showSetSuccessTip();

            } else if (USE_VIDOE_RING == callShowSet) {//替换铃声

                // Audio is cached under RING_DIR with the same vid name as the video, so an
                // earlier extraction or download is reused.
                String audioPath = Constants.RING_DIR + vid;

                if (FileUtils.isFileExists(audioPath)) {//存在视频音频
                    setCallRing(audioPath, videoInfoBean.getTitle());

                } else {//从视频中分离音频

                    // Extraction runs in the background; on failure it falls back to
                    // startDownloadVideoAudio.
                    spliteMusic(path, vid);
                }
            }
        } else {//弹窗关闭
            // When grants were lost between the check and the download, the dialog closes with no
            // message.
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }
    }

    /**
     * 设置呼叫秀视频
     *
     * @param path
     * @param title
     */
    private void setCallVideo(String path, String title) {
        UserManager.getInstance().setVideoPath(path);  //记录路径
        UserManager.getInstance().setVideoName(title);  //来电头衔
    }

    /**
     * 设置铃声
     *
     * @param path
     * @param title
     */
    private void setCallRing(String path, String title) {
        try {
            String mTitle = title;
            // Long titles are cut to their first 8 characters, so "abcdefghij" becomes "abcdefgh"
            // before being joined to the app name with "—".
            if (title.length() > 8) {
                mTitle = title.substring(0, 8);
            }
            CallshowRringBean imgRingBean = new CallshowRringBean();
            imgRingBean.setRing_name(AppInfoUtil.getAppName() + "—" + mTitle);
            imgRingBean.setRing_path(path);
            imgRingBean.setDate(System.currentTimeMillis());
            int result = -1;
            // RingSetter reports success as 1. Any other value, including the initial -1 if
            // nothing is returned, takes the failure branch.
            result = new RingSetter().setRing(this, imgRingBean, 1);

            if (result == 1) {//设置成功

                showSetSuccessTip();

                // Ring name and path are only stored after RingSetter reports success.
                UserManager.getInstance().setRingName(title);//设置成功记录名称
                UserManager.getInstance().setRingPath(path);//设置成功记录路径
            } else {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                showSetFailTip();
            }


        } catch (Exception e) {
            // Any exception, for example from a null title, closes the dialog and shows an error
            // toast instead of crashing.
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            ToastUtil.showErrorToast(BaseApp.getContext(), "铃声设置失败！");
        }
    }


    /**
     * 从视频中切割出音乐
     *
     * @param path
     * @param vid
     */
    private void spliteMusic(String path, String vid) {
        // Status 104 marks the extraction phase. The dialog is shown before the thread starts so
        // failure paths can dismiss it.
        showDownloadDialog(104);
        try {
            String audioPath = Constants.RING_DIR + vid;
            // Each call starts a new thread with no handle kept, so onDestroy cannot stop an
            // extraction already running.
            new Thread(new AudioDownloadTask(path, audioPath)).start();
        } catch (Exception e) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                startDownloadVideoAudio();
            }

        }
    }

    /**
     * 下载视频音频
     *
     */
    private void startDownloadVideoAudio() {

        // The fallback for failed extraction: fetches the bean's music URL into the same RING_DIR
        // path that extraction would have used.
        if (videoInfoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(videoInfoBean.getMusicUrl())) {
            ToastUtil.showToast(BaseApp.getContext(), "视频音乐路径错误！");
            return;
        }
        final String vid = videoInfoBean.getVid();
        final String audioPath = Constants.RING_DIR + vid;
        // Uses an existing file directly instead of downloading again.
        if (FileUtils.isFileExists(audioPath)) {//已经存在铃声
            setCallRing(audioPath, videoInfoBean.getTitle());
            return;
        }

        boolean netStatus = CommonUtil.isNetworkConnected(BaseApp.getContext());
        if (!netStatus) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        try {

            // The id is kept for onDestroy, and progress updates go to the same shared dialog as
            // the video download.
            audioDownloadId = PRDownloader.download(videoInfoBean.getMusicUrl(), Constants.RING_DIR, vid)
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {

                        }
                    }).setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            }).setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {

                    if (progress.totalBytes <= 0) return;
                    long d = progress.currentBytes * 100 / progress.totalBytes;
                    downloadDialog.setProgress((int) d);
                }
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {

                    // Sets the ring only while the dialog and context exist and the audio file is
                    // on disk.
                    if (downloadDialog != null && mContext != null && FileUtils.isFileExists(audioPath)) {
                        setCallRing(audioPath, videoInfoBean.getTitle());
                    }
                }

                @Override
                public void onError(Error error) {

                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    ToastUtil.showErrorToast(BaseApp.getContext(), "下载视频音乐失败");
                    // Removes a partial audio file so the exists check above does not accept it
                    // later.
                    if (FileUtils.isFileExists(audioPath)) {
                        FileUtils.deleteFile(audioPath);
                    }
                }
            });

            // The dialog is re-shown with status 103 because the earlier failure path dismissed
            // it.
            showDownloadDialog(103);

        } catch (Exception e) {

            if (FileUtils.isFileExists(audioPath)) {
                FileUtils.deleteFile(audioPath);
            }

        }
    }

    /**
     * 设置呼叫秀弹窗显示
     */
    private void showSetCallshowView() {
        // The animation runs before the view becomes visible, and mShowAction must already exist.
        if (mSetCallView != null) {
            mSetCallView.startAnimation(mShowAction);
            mSetCallView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置呼叫秀弹窗隐藏
     */
    private void hideSetCallshowView() {
        if (mSetCallView != null) {
            // The slide-out starts and the view is set to GONE in the same call, with no end
            // listener.
            mSetCallView.startAnimation(mHiddenAction);
            mSetCallView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化呼叫秀弹窗
     */
    private void initSetCallshowView() {
        // Slides in from one full height below its own position to rest over 300 ms. mHiddenAction
        // is the reverse.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(300);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        mHiddenAction.setDuration(300);
        mSetCallView.setOnClickListener(new SetCallshowView.OnCallshowClickListener() {

            @Override
            public void onKeepSystemRingClick() {

                ClickTracker.trackEvent(GuidePlayVideoActivity.this, "video_play_set_baochi");
                hideSetCallshowView();
                // setType must be set before the permission chain starts, because the download
                // reads it only at the end.
                setType = KEEY_SYSTEM_RING;
                checkPermissionAndSetCallshow();

            }

            @Override
            public void onUseVideoRingClick() {

                ClickTracker.trackEvent(GuidePlayVideoActivity.this, "video_play_set_tihuan");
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
     * Success closes the dialog, while showSetFailTip leaves it open, so failure callers dismiss
     * it themselves.
     */
    private void showSetSuccessTip() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        ToastUtil.showSuccessToast(BaseApp.getContext(), "设置成功");
    }

    private void showSetFailTip() {
        ToastUtil.showErrorToast(BaseApp.getContext(), "设置失败");
    }

    /**
     * One dialog is reused and only its status is changed. show() is skipped while the activity is
     * finishing.
     */
    private void showDownloadDialog(int status) {
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        downloadDialog.setStatus(status);

        if (!isFinishing()) {
            downloadDialog.show();
        }
    }
}
