/*
 * Previews a local video from a VideoInfoBean, collects a title of up to ten characters, and
 * offers two separate paths from it. Setting a call show runs the checks in setCallShow, then the
 * runtime-permission and repair-permission checks, which loop through helper activities and
 * onActivityResult. Once everything is granted, it extracts the audio on a background thread, sets
 * it as a ring and hands over to PublishVideoActivity. Publishing requires login, then fetches an
 * upload key and uploads the cover and then the video, with an UploadDialog showing progress. Both
 * paths read outputFile and videoPath, which initParms fills before initView starts playback. A
 * set of boolean flags carries state across callbacks, activity results and onResume.
 */
package com.velrerel.call.module.ugc.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.accessibility.Utils;
import com.velrerel.call.data.bean.CallshowRringBean;
import com.velrerel.call.data.bean.UploadKeyInfoBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventUGCSetCallShowSuccess;
import com.velrerel.call.data.event.EventUploadVideoDelete;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.AutoPermissionActivity;
import com.velrerel.call.view.activity.CustomWebViewActivity;
import com.velrerel.call.view.activity.MainActivity;
import com.velrerel.call.view.activity.MyUploadActivity;
import com.velrerel.call.view.activity.PermissionHandStepDialogActivity;
import com.velrerel.call.view.activity.PermissionMustDialogActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.callshow.common.callback.DownloadCallback;
import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.call.core.media.player.PlayerManager;
import app.call.core.stats.event.EventTracker;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.support.core.ui.upload.dialog.UploadDialog;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.ui.activity.LoginLauncher;
import app.call.core.util.AppInfoUtil;
import app.callshow.common.util.AudioFocusHelper;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.support.core.util.QiniuUploader;
import app.callshow.common.util.RingSetter;
import app.call.core.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * State lives in fields because both flows outlive a single call: permission results come back
 * through onActivityResult and onResume, and uploads complete in network callbacks.
 */
public class EncodeVideoNewActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each helper
     * activity has its own code, so its result reaches its own branch.
     */
    public static final int SKIP_TO_MUST_PERMISSION = 10;
    public static final int SKIP_TO_AUTO_PERMISSION = 11;
    public static final int SKIP_TO_HAND_PERMISSION = 12;
    @BindView(R.id.progress)
    public ProgressBar progressBar;
    @BindView(R.id.rl_from_link)
    public RelativeLayout mRlFromLink;
    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;
    @BindView(R.id.btn_close)
    public Button mCloseBtn;

    @BindView(R.id.loading_view)
    public RelativeLayout mLoadingView;
    @BindView(R.id.loading_tip)
    public TextView mLoadingTip;
    @BindView(R.id.loading_round)
    public RelativeLayout mLoadingRound;

    @BindView(R.id.loading_anim)
    public LottieAnimationView lottieAnimationView;
    @BindView(R.id.set_call_show)
    public Button mSetCallShow;
    @BindView(R.id.publish_btn)
    public Button mPublishBtn;
    @BindView(R.id.video_title)
    public EditText mVideoTitle;
    @BindView(R.id.iv_link)
    public ImageView mIvLink;
    @BindView(R.id.encode_call_show)
    public RelativeLayout mEncodeCallShow;
    @BindView(R.id.video_cover)
    public ImageView mVideoCover;
    @BindView(R.id.video_player_view)
    public PlayerView mPlayerView;
    @BindView(R.id.tv_teach)
    public TextView mTvTeach;

    /**
     * Read from the "VideoInfoBean" extra in initParms; the activity finishes at once when it is
     * missing.
     */
    public VideoInfoBean mVideoInfoBean;
    /**
     * Path of the video being edited; playback, the uploaded cover thumbnail and the uploaded
     * video file all read it.
     */
    public String videoPath;

    /**
     * Guards requestUploadKey against overlapping requests; it is cleared on the no-network exit
     * and in both network callbacks, so a failed request does not block a retry.
     */
    public boolean isReuqestKey;

    @Override
    public int bindLayout() {
        return R.layout.activity_encode_video_new;
    }


    /**
     * Starts equal to videoPath; the close button may delete it, the call-show path checks that it
     * exists, and audio extraction and the success screen use it.
     */
    public String outputFile;
    /**
     * Filled in initParms according to SDK level and device vendor; checkDeniedPermission tests
     * each entry one by one.
     */
    public String[] mustPermissions;
    // 名称
    public String saveVideoName;
    /**
     * Shows the current title length against the ten-character limit, refreshed by setTitleCount.
     */
    @BindView(R.id.title_count)
    public TextView mTitleCount;
    /**
     * Permissions returned by the must-permission dialog with closeType 3; onResume requests them
     * again after the user comes back from system settings.
     */
    public String[] forbidPermission;
    /**
     * One-shot flag set alongside forbidPermission and cleared by the first onResume that reads
     * it.
     */
    public boolean isSkipToSystemSetting;
    /**
     * Filled while dealGroupPermission sorts denied permissions, then passed to the
     * must-permission dialog under the key "isForbid".
     */
    public boolean isForbid;
    /**
     * Marks that publishing was interrupted by a login, so the "loginSuccess" event resumes the
     * upload only in that case.
     */
    public boolean isClickLogin;
    /**
     * Created by AudioStartHold when playback starts and released by AudioEndHold in onDestroy.
     */
    public AudioFocusHelper mAudioHold;
    //是否取消上传
    public boolean isCanale = false;

    //是否上传成功
    public boolean isUploadVideoSuccess = false;
    /**
     * Set when the cover upload finishes; requestUploadKey resets it and isUploadVideoSuccess
     * before each new attempt.
     */
    public boolean isUploadCoverSuccess = false;

    /**
     * Sends the bean as a Serializable extra under the same key that initParms reads back. A
     * context that is not a ContextThemeWrapper, such as the application context, has no task of
     * its own, so the activity is started with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context, VideoInfoBean bean) {
        Intent intent = new Intent(context, EncodeVideoNewActivity.class);
        intent.putExtra("VideoInfoBean", bean);
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initParms(Bundle parms) {
        // Keeps the screen awake for preview and for uploads that can take a while.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // API 26 and above need six permissions, including READ_CALL_LOG and ANSWER_PHONE_CALLS.
        // Older devices detected as Xiaomi need four, adding CALL_PHONE, and all other devices
        // need three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mustPermissions = new String[]{
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ANSWER_PHONE_CALLS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS};
        } else if (Utils.is_xiaomi()) {
            mustPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS};
        } else {
            mustPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS};
        }
        // Returning here skips the rest of the setup, which would otherwise dereference the null
        // bean.
        mVideoInfoBean = (VideoInfoBean) getIntent().getSerializableExtra("VideoInfoBean");
        if (mVideoInfoBean == null) {
            finish();
            return;
        }
        videoPath = mVideoInfoBean.getUrl();
        outputFile = videoPath;
        // finish() only schedules the close, so the lines below still run; loadVideo separately
        // skips an empty path.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
        }
        // Default upload name built from the current month, day and time, for example a ten-digit
        // string such as "MMddHHmmss" filled in. setSaveVideoName replaces it when the user has
        // typed a title.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        String timeName = simpleDateFormat.format(new Date());
        saveVideoName = timeName;
        //监听登录成功
        registerEventBus(this);

    }

    @Override
    public void initView(View view) {

        // The field starts empty with the cursor at the end. The watcher calls setTitleCount after
        // every edit, and the direct call after it shows the initial 0/10.
        mVideoTitle.setText("");
        mVideoTitle.setSelection(mVideoTitle.length());
        mVideoTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setTitleCount();
            }
        });
        setTitleCount();
        // Hides the link views first, then binds the player and starts playback from videoPath.
        setLinkUI();
        initVideoView();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void initVideoView() {
        // Binds the shared player to this screen's view with a listener: in the idle state it
        // shows a network error toast when there is no connection, and when playback ends it
        // rewinds to position 0.
        PlayerManager.getInstance().bindPlayerView(mPlayerView, new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                        }
                        break;
                    case Player.STATE_BUFFERING:
                        break;
                    case Player.STATE_READY:
                        break;
                    case Player.STATE_ENDED:
                        PlayerManager.getInstance().seekTo(0);
                        break;
                }
            }
        });
        loadVideo();
    }

    /**
     * Does nothing for an empty path. Audio focus is requested before play, so another app's audio
     * is asked to yield before this video sounds.
     */
    private void loadVideo(){
        if(TextUtils.isEmpty(videoPath)){
            return;
        }
        AudioStartHold();
        PlayerManager.getInstance().play(videoPath);
    }

    /**
     * 设置链接上传UI
     */
    public void setLinkUI() {
        // Hides every link-upload element; nothing in this screen shows them again.
        mIvLink.setVisibility(View.GONE);
        mRlFromLink.setVisibility(View.GONE);
        mTvTeach.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_close, R.id.set_call_show, R.id.publish_btn, R.id.tv_teach})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_close:
                // Deletes the file on close only if it exists and its path contains
                // Constants.TEMP_VIDEO_DIR, so videos chosen from outside the temporary directory
                // are kept.
                if (outputFile != null && FileUtils.isFileExists(outputFile)) {
                    if (outputFile.contains(Constants.TEMP_VIDEO_DIR)) {
                        FileUtils.deleteFile(outputFile);
                    }
                }
                finish();
                break;
            case R.id.set_call_show://设置铃声
                setCallShow();
                break;
            case R.id.publish_btn://发布
                // Debounces the button so a quick second tap does not start a second login or
                // upload.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Set only when login is needed so that the "loginSuccess" event can resume the
                // upload after the user logs in.
                if (!UserManager.getInstance().isLogin()) {
                    isClickLogin = true;
                    LoginLauncher.start(this);
                } else {
                    requestUploadKey();
                }
                break;
            case R.id.tv_teach:
                // Opens the tutorial page in the in-app web view, titled "教程".
                CustomWebViewActivity.startActivity(mContext, "http://h5.example/cs_explain.html", "教程");
                break;
        }
    }

    /**
     * Stops with a network error toast when offline; otherwise it only refreshes saveVideoName
     * from the title.
     */
    private void requestUploadFromLink() {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        setSaveVideoName();


    }


    /**
     * Checks two preconditions before asking for permissions, the output file still existing and a
     * non-empty title, and each failure shows its own toast and stops.
     */
    private void setCallShow() {
        if (!FileUtils.isFileExists(outputFile)) {
            ToastUtil.showToast(BaseApp.getContext(), "视频已丢失，请重新制作！");
            return;
        }
        if (mVideoTitle.getText().length() == 0) {
            ToastUtil.showToast(BaseApp.getContext(), "请输入视频标题");
            return;
        }
        requestMustPermission(mustPermissions);
    }

    /**
     * 权限申请
     */
    private void requestMustPermission(final String[] deniedPermissions) {
        // Both outcomes go to dealGroupPermission, which checks every permission again itself, so
        // the next step depends on the actual grant state rather than on which callback fired.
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
     * 准备调起权限申请页
     */
    private void dealGroupPermission() {
        // Sorts the denied permissions into two lists using shouldShowRequestPermissionRationale,
        // which returns false when the system will not show the dialog again. For example, if
        // READ_CONTACTS was denied with "don't ask again" and READ_PHONE_STATE was denied once,
        // forbidList holds READ_CONTACTS and requestList holds READ_PHONE_STATE.
        ArrayList<String> prohibitedPermissions = new ArrayList<>();
        ArrayList<String> permissions = new ArrayList<>();
        //判断 权限是否都有了
        List<String> deniedList = checkDeniedPermission();
        if (deniedList.size() > 0) {
            String[] deniedPermissions = new String[deniedList.size()];
            deniedList.toArray(deniedPermissions);
            for (int i = 0; i < deniedPermissions.length; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermissions[i])) {
                    prohibitedPermissions.add(deniedPermissions[i]);
                    isForbid = true;
                } else {
                    permissions.add(deniedPermissions[i]);
                    isForbid = false;
                }
            }
            // 跳转到自定义权限申请页
            Intent intent = new Intent(this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", deniedPermissions);
            bundle.putStringArrayList("forbidList", prohibitedPermissions);
            bundle.putStringArrayList("requestList", permissions);
            bundle.putBoolean("isForbid", isForbid);
            intent.putExtras(bundle);
            startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
        } else {
            // Runtime permissions are all granted here, so the repair-tool permission set is
            // checked next. Only when that set is also complete does the call show go ahead, and
            // only if the output file exists.
            if (!PermissionChecker2.isAllGranted()) {
                skipToFixPermission();
            } else {
                if (FileUtils.isFileExists(outputFile)) {
                    dealCallShow();
                }
            }
        }
    }

    /**
     * 返回尚未授予的必需权限
     *
     * @return
     */
    private List<String> checkDeniedPermission() {
        // Checks each permission on its own, so the result holds exactly the missing ones in
        // mustPermissions order; an empty list means all are granted.
        List<String> deniedPermissions = new ArrayList<>();
        for (String deniedPermission : mustPermissions) {
            if (!PermissionUtil.hasPermissions(this, new String[]{deniedPermission})) {
                deniedPermissions.add(deniedPermission);
            }
        }
        return deniedPermissions;
    }


    /**
     * Opens the automatic repair screen; its closeType result is handled in the
     * SKIP_TO_AUTO_PERMISSION branch.
     */
    private void skipToFixPermission() {
        Intent intent = new Intent(this, AutoPermissionActivity.class);
        startActivityForResult(intent, SKIP_TO_AUTO_PERMISSION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Each branch reads "closeType" with a default
        // of -1, so a missing or unknown value does nothing.
        if (Activity.RESULT_OK == resultCode) {
            // After the automatic repair: 1 shows the failure toast and 2 opens the manual-steps
            // dialog. For 3, the repair set is checked again; if anything is still missing, the
            // manual dialog opens after 800 ms, otherwise the whole permission flow restarts and
            // the fix is reported with "1".
            if (SKIP_TO_AUTO_PERMISSION == requestCode) {
                if (data != null) {
                    int resultType = data.getIntExtra("closeType", -1);
                    if (resultType == 1) {
                        showSetFailTip();
                    } else if (resultType == 2) {
                        showAccessbilityInterruptDialog();
                    } else if (resultType == 3) {
                        if (!PermissionChecker2.isAllGranted()) {
                            Logger.debug("ldvideo", "还有权限没有开启");
                            BaseApp.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAccessbilityInterruptDialog();
                                }
                            }, 800);
                        } else {
                            requestMustPermission(mustPermissions);
                            EventTracker.reportPermissionFixed("1");
                        }
                    }
                }
            } else if (SKIP_TO_MUST_PERMISSION == requestCode) {
                if (data != null) {
                    int resultType = data.getIntExtra("closeType", -1);
                    if (resultType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                        String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                        if (deniedPermissions != null && deniedPermissions.length > 0) {
                            requestMustPermission(deniedPermissions);
                        }

                    } else if (resultType == 1) {
                        showSetFailTip();
                    } else if (resultType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                        isSkipToSystemSetting = true;
                        forbidPermission = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            } else if (SKIP_TO_HAND_PERMISSION == requestCode) {
                if (data != null) {
                    int resultType = data.getIntExtra("closeType", -1);
                    if (resultType == 1) {
                        showSetFailTip();
                    } else if (resultType == 2) {
                        if (PermissionChecker2.isAllGranted()) {
                            EventTracker.reportPermissionFixed("2");
                        }
                        requestMustPermission(mustPermissions);
                    }
                }
            }

        }
    }

    private void showAccessbilityInterruptDialog() {
        Intent intent = new Intent(this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intent, SKIP_TO_HAND_PERMISSION);
    }

    /**
     * Checks the repair permissions once more, then stores the video path and title in
     * UserManager, clears the ring source and starts audio extraction. When anything is missing,
     * nothing happens.
     */
    private void dealCallShow() {
        if (PermissionChecker2.isAllGranted()) {
            UserManager.getInstance().setVideoPath(outputFile);
            UserManager.getInstance().setVideoName(mVideoTitle.getText().toString());
            UserManager.getInstance().setRingSource("");
            spliteMusic();
        }
    }

    /**
     * Returns true when the player view was bound; onDestroy releases the shared player only in
     * that case.
     */
    private boolean checkMediaPlayerInvalid() {
        return mPlayerView != null;
    }


    @Override
    public void onDestroy() {
        if (checkMediaPlayerInvalid()) {
            PlayerManager.getInstance().release();
        }
        AudioEndHold();
        unregisterEventBus(this);
        PermissionUtil.clearCallback();
        super.onDestroy();
    }

    /**
     * Each call makes a new helper and replaces the previous reference before requesting focus.
     */
    private void AudioStartHold() {
        mAudioHold = new AudioFocusHelper();
        if (mAudioHold != null) {
            mAudioHold.requestFocus(BaseApp.getContext());
        }
    }

    private void AudioEndHold() {
        if (mAudioHold != null) {
            mAudioHold.abandonFocus();
        }
    }


    /**
     * 从视频中拆分音频，成功后设置为铃声
     */
    public class SpliteMusicTask implements Runnable {
        public String inputPath;
        public String outputPath;

        public SpliteMusicTask(String inputPath, String outputPath) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
        }

        @Override
        public void run() {
            CommonUtil.extractAudio(inputPath, outputPath, new DownloadCallback() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The title is read when extraction completes, so an edit made while
                            // extraction runs is used.
                            setCallRing(outputPath, mVideoTitle.getText().toString());
                        }
                    });
                }

                @Override
                public void onFailure() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSetFailTip();
                        }
                    });
                }
            });
        }
    }

    /**
     * The ring file is named RING_DIR plus a yyyyMMddHHmmss stamp of the current time, and
     * extraction reads from outputFile. Any exception while setting up the task is caught here.
     */
    private void spliteMusic() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String date = simpleDateFormat.format(new Date());
            String outputPath = Constants.RING_DIR + date;
            SpliteMusicTask musicTask = new SpliteMusicTask(outputFile, outputPath);
            // 异步开始拆分
            new Thread(musicTask).start();
        } catch (Exception e) {
        }
    }


    /**
     * Shows the current character count over the limit; a seven-character title displays "7/10".
     * The null check covers calls made before the view is bound.
     */
    private void setTitleCount() {
        if (mTitleCount != null) {
            int length = mVideoTitle.getText().length();
            mTitleCount.setText(String.format("%d/10", length));
        }
    }

    /**
     * 圆角裁剪
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 50;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }


    /**
     * 生成本地封面
     */
    private Bitmap getVideoThumbnail(String filePath, int width, int height, int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        // 最后通过ThumbnailUtils来生成指定大小的缩略图。
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }


    /**
     * 设置成功
     */
    private void showSetSuccess() {
        // Announces the successful call-show setting, opens the publish screen with the title, the
        // video path and a 600 by 800 cover as bytes, then closes this screen.
        EventBus.getDefault().post(new EventUGCSetCallShowSuccess());
        PublishVideoActivity.startActivity(this, mVideoTitle.getText().toString(), outputFile, CommonUtil.bitmapToBytes(getVideoThumbnail(outputFile, 600, 800, 2)));
        finish();
    }

    /**
     * 设置失败
     */
    private void showSetFailTip() {
        ToastUtil.showToast(BaseApp.getContext(), "设置失败！");
    }


    /**
     * The ring is named after the app name, a dash and at most the first ten characters of the
     * title; "Summer beach party" (18 characters) gives "Summer bea". A code of 1 counts as
     * success, any other code shows the failure tip, and an exception shows its own toast.
     * finish() inside showSetSuccess only schedules the close, so the ring name (the full title)
     * and the path are still saved afterwards.
     */
    private void setCallRing(String path, String title) {
        try {
            String ringTitle = title.length() > 10 ? title.substring(0, 10) : title;
            CallshowRringBean callshowRringBean = new CallshowRringBean();
            callshowRringBean.setRing_name(AppInfoUtil.getAppName() + "—" + ringTitle);
            callshowRringBean.setRing_path(path);
            callshowRringBean.setDate(System.currentTimeMillis());
            RingSetter ringSetter = new RingSetter();
            int code = ringSetter.setRing(EncodeVideoNewActivity.this, callshowRringBean, 1);
            if (code == 1) {
                //设置成功
                showSetSuccess();
                UserManager.getInstance().setRingName(title);
                UserManager.getInstance().setRingPath(path);
            } else {
                showSetFailTip();
            }
        } catch (Exception e) {
            ToastUtil.showToast(BaseApp.getContext(), "铃声设置失败！");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSkipToSystemSetting) {
            isSkipToSystemSetting = false;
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Created on first use in showDownloadDialog and reused afterwards; the failure paths of both
     * uploads dismiss it.
     */
    public UploadDialog mUploadDialog;

    /**
     * Listens for plain string events on the main thread. Only "loginSuccess", with the user
     * logged in and isClickLogin set, resumes publishing, and the flag is cleared first so that
     * later login events do not upload again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals("loginSuccess")) {
            if (UserManager.getInstance().isLogin() && isClickLogin) {
                //登录成功
                isClickLogin = false;
                requestUploadKey();
            }
        }
    }

    //申请云存储
    private void requestUploadKey() {
        // Starts the publish sequence, which runs requestUploadKey, then uploadCover, then
        // uploadVideo. The guard rejects a second call while one is in flight, and the cancel and
        // success flags are reset so a new attempt starts clean.
        if (isReuqestKey) {
            return;
        }
        isReuqestKey = true;
        isCanale = false;
        //上传状态设置为false
        isUploadVideoSuccess = false;
        isUploadCoverSuccess = false;

        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            isReuqestKey = false;
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        // The call is added to NetRequestCallList before it is enqueued. The response data is
        // decrypted with SecurityUtil and parsed by Gson into keys and tokens for the cover and
        // the video. A code other than 200, or null data, shows a data-error toast, and a null
        // parse result ends the sequence without a message.
        Call<ResponseDate<UploadKeyInfoBean>> call = ApiClient.getInstance().getUploadKey();
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<UploadKeyInfoBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<UploadKeyInfoBean>> call, ResponseDate<UploadKeyInfoBean> result) {
                isReuqestKey = false;
                if (200 == result.getCode() && result.getData() != null) {
                    UploadKeyInfoBean infoBean = new Gson().fromJson(SecurityUtil.decryptResultDatae(result.getData()),
                            new TypeToken<UploadKeyInfoBean>() {
                            }.getType());
                    if (infoBean != null) {
                        uploadCover(infoBean);
                    }
                } else {
                    ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_data_error));
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<UploadKeyInfoBean>> call, Object errorInfo) {
                isReuqestKey = false;
                if (errorInfo != null && !TextUtils.isEmpty(errorInfo.toString())) {
                    ToastUtil.showToast(BaseApp.getContext(), errorInfo.toString());
                } else {
                    ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_data_error));
                }
            }
        });
    }

    /**
     * Last status passed to showDownloadDialog; the close listener reads it, so it acts on the
     * most recent state rather than the state when the listener was created.
     */
    public int status;

    private void showDownloadDialog(int status) {
        this.status = status;
        if (mUploadDialog == null) {
            mUploadDialog = new UploadDialog(this);
        }
        // The listener is set again on every call. The upload-list action opens MyUploadActivity
        // and closes this screen.
        mUploadDialog.setOnClickListener(new UploadDialog.UploadDialogListener() {
            @Override
            public void onUploadListClick() {
                Intent intent = new Intent(EncodeVideoNewActivity.this, MyUploadActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCloseClick() {
                // Status 1 is set before the cover upload. Closing then sets isCanale, which both
                // upload cancellation signals return, and shows the loading view. Status 2 is set
                // after the video upload succeeds, and closing then clears the task and returns to
                // MainActivity.
                if (EncodeVideoNewActivity.this.status == 1) {
                    //取消上传
                    isCanale = true;
                    mLoadingView.setVisibility(View.VISIBLE);
                } else if (EncodeVideoNewActivity.this.status == 2) {
                    Intent intent = new Intent(EncodeVideoNewActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Skips showing the dialog when the activity is already finishing.
        if (!isFinishing()) {
            mUploadDialog.showStatus(status);
        }
    }


    private void uploadCover(final UploadKeyInfoBean keyInfo) {
        // The cover is a 600 by 800 frame of videoPath. If no bytes come out, the sequence stops
        // with a toast before the dialog is shown.
        byte[] coverData = CommonUtil.bitmapToBytes(getVideoThumbnail(videoPath, 600, 800, 2));
        if (coverData == null) {
            ToastUtil.showToast(BaseApp.getContext(), "上传视频封面失败！");
            if (mUploadDialog != null) {
                mUploadDialog.dismiss();
            }
            return;
        }
        showDownloadDialog(1);
        Logger.debug("ldvideo", "coverBytes大小：" + coverData.length);
        String key = keyInfo.getImgKey();
        String token = keyInfo.getImgToken();
        HashMap<String, String> stringMap = new HashMap<>();
        // Uploads the cover bytes with the image key and token. The video upload starts only from
        // this success callback, so a video is never sent without its cover. On failure the toast
        // is skipped when the user cancelled, and the dialog and loading view are closed.
        QiniuUploader.uploadData(coverData, key, token, stringMap, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    isUploadCoverSuccess = true;
                    uploadVideo(keyInfo);
                } else {
                    String err = "Upload Fail" + info.error;
                    if (!isCanale) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(BaseApp.getContext(), "上传视频封面失败！");
                            }
                        });
                    }
                    if (mUploadDialog != null) {
                        mUploadDialog.dismiss();
                    }
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        }, new UploadOptions(stringMap, null, false,
                new UpProgressHandler() {
                    // This progress handler only builds a string; the dialog's progress bar
                    // follows the video upload alone.
                    @Override
                    public void progress(String key, double percent) {
                        String log = key + ": " + percent;
                    }
                }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return isCanale;
            }
        }));

    }


    private void uploadVideo(final UploadKeyInfoBean keyInfo) {
        // Uses the video key and token. The name is refreshed from the title just before the
        // upload and sent as the "x:title" custom parameter only when it is non-empty.
        String key = keyInfo.getVideoKey();
        String token = keyInfo.getVideoToken();
        Map<String, String> map = new HashMap<>();
        setSaveVideoName();
        if (!TextUtils.isEmpty(saveVideoName)) {
            map.put("x:title", saveVideoName);
        }
        QiniuUploader.uploadFile(videoPath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On success the dialog switches to status 2, the loading view is hidden, and both
                // a delete event and the call-show success event are posted. Failure mirrors the
                // cover path, with its toast suppressed after a cancel.
                if (info.isOK()) {
                    isUploadVideoSuccess = true;
                    showDownloadDialog(2);
                    mLoadingView.setVisibility(View.GONE);
                    EventBus.getDefault().post(new EventUploadVideoDelete());
                    EventBus.getDefault().post(new EventUGCSetCallShowSuccess());

                } else {

                    if (!isCanale) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(BaseApp.getContext(), "上传失败！");
                            }
                        });
                    }

                    if (mUploadDialog != null) {
                        mUploadDialog.dismiss();
                    }
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        }, new UploadOptions(map, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                String log = key + ": " + percent;
                if (mUploadDialog != null) {
                    mUploadDialog.setProgress((int) (percent * 100));
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return isCanale;
            }
        }));

    }

    /**
     * Replaces the name only with a non-empty title, so an untitled upload keeps the timestamp set
     * in initParms.
     */
    public void setSaveVideoName() {
        if (!TextUtils.isEmpty(mVideoTitle.getText())) {
            saveVideoName = mVideoTitle.getText().toString();
        }
        Logger.debug("ldvideo", "--" + saveVideoName);
    }


    /**
     * 按视图可见区域大小裁剪出圆角轮廓
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class RoundOutlineProvider extends ViewOutlineProvider {
        public float radius;

        public RoundOutlineProvider(float radius) {
            super();
            this.radius = radius;
        }

        @SuppressLint("NewApi")
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            Rect selfRect = new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0);
            outline.setRoundRect(selfRect, radius);
        }

    }
}
