/*
 * Runs a full-screen call screen for one incoming or outgoing call, and for a second call that
 * arrives while one is active. The number, call direction, call count and SIM state come from the
 * launch intent. The screen then fills in the contact name, photo and number location, and offers
 * accept and reject controls. The location comes first from a local LitePal prefix table and then
 * from an encrypted server lookup; for incoming calls, that lookup's block flag and mark type can
 * also end the call automatically. EventBus events drive accepting, ending, the dial pad swap and
 * the call timer, while CallShowService's static notification builders are rewritten as names and
 * locations arrive. A proximity wake lock and a float ball shown in onStop keep the call usable
 * when the screen is covered or left, and onDestroy releases call state only when isClickEndCall
 * is set.
 */
package com.velrerel.call.view.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.check.Checker;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.bean.InterceptionType;
import com.velrerel.call.data.bean.PhoneInfo;
import com.velrerel.call.data.db.PhoneAttributions;
import com.velrerel.call.data.event.EventCallHodingStatue;
import com.velrerel.call.data.event.EventCallStatue;
import com.velrerel.call.data.event.EventDialPadState;
import com.velrerel.call.data.event.EventEndCall;
import com.velrerel.call.data.event.EventPhoneState;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.service.CallShowService;
import com.velrerel.call.service.PhoneCallService;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.DialsPad;
import com.velrerel.call.view.widget.DialsView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import lib.app.base.manager.PhoneCallManager;
import app.core.common.call.DialStateManager;
import app.call.core.config.Constants;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.stats.event.EventTracker;
import app.base.core.permission.check.impl.PermissionChecker;
import app.call.core.util.ActivityStack;
import app.call.core.util.CommonUtil;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import lib.app.base.util.RingToneVibrateUtils;
import app.core.common.util.CallRecord;
import lib.app.base.util.TimerManager;
import app.call.core.util.image.ImageLoader;
import lib.app.base.view.floatball.FloatBallManager;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;
import shared.call.common.config.GlobalState;

/**
 * Most public fields are assigned in initParms or initView and are read by the anonymous callbacks
 * below, so they stay null until those methods have run.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneCallActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PhoneCallActivity";
    /**
     * Created in initParms; accept, disconnect and release of the live call all go through this
     * instance.
     */
    public PhoneCallManager phoneCallManager;
    public Button mRejectBtn;
    public LottieAnimationView mAcceptBtn;
    public LinearLayout linearLayout;
    public RelativeLayout relativeLayout;
    public String phoneArea;
    public String phoneNumber;
    public String contactName;
    public TextView callName;
    public TextView tvCallNumber;
    /**
     * 通话计时
     */
    public TimerManager onGoingTimerManager;
    /**
     * Elapsed call seconds shown by getCallingTime. It is seeded from the "callingTime" extra so a
     * screen reopened from the float ball keeps counting from where it was, and stopTimer resets
     * it to 0.
     */
    public int callingTime = 0;
    public TextView tvCallingTime;
    public DialsView mDialsView;
    public DialsPad mDialsPad;
    public DialStateManager mStateManager;
    public LayoutTransition mTransitioner;
    public RingToneVibrateUtils mRingToneVibrateUtils;
    /**
     * Number of calls in progress as sent by the launcher. initParms defaults it to 1 and
     * onNewIntent to 0. A value of 2 selects the second-call layout, and endCall decrements it and
     * schedules finish once it reaches 0 or below.
     */
    public int phoneCount;
    public LinearLayout mContentView;
    public TextView mCrankCall;
    public LinearLayout mContactLayout;
    public TextView ivNamePhone;
    public ImageView ivContactTx;
    public RelativeLayout mAcceptView;
    public Bitmap photoImage;
    public Drawable bg;
    public Bitmap bmp;
    /**
     * Set when the call was ended from this screen or an EventEndCall arrived. onDestroy uses it
     * to choose between full teardown (stop service, cancel notifications, release the manager,
     * remove the float ball) and leaving the float ball visible for a call that is still running.
     */
    public boolean isClickEndCall;
    /**
     * Read back from the serializable extra stored under EXTRA_MIME_TYPES. If it is absent it is
     * null, and every CALL_IN and CALL_OUT branch below is skipped.
     */
    public PhoneCallService.CallType callType;
    public PowerManager mPowerManager;
    /**
     * Proximity screen-off lock created in initParms. The sensor listener acquires it when the
     * phone is covered, and onDestroy releases it if it is still held.
     */
    public PowerManager.WakeLock mWakeLock;
    public Checker checker;
    /**
     * True while no float ball has been shown since the last resume. onStop shows the ball and
     * clears it; onResume removes the ball and sets it back, so the ball appears only while this
     * screen is hidden.
     */
    public boolean flag = true;
    public TextView tvSim;
    public int[] phoneTime = {0, 0};
    /**
     * Set by the proximity listener when the sensor is covered. onStop skips the float ball for an
     * active call while this is true, then clears it.
     */
    public boolean isNear = false;
    /**
     * Reads the global airplane-mode setting, treating an unset value as 0 (off); only the value 1
     * counts as on.
     */
    public static boolean IsAirModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    public Intent intent;

    public ImageView mPhoneCallBg;
    public FloatBallManager mFBManager;
    public AlertDialog dialog;
    /**
     * Snapshot of the previous caller, taken in onNewIntent before the fields are overwritten by
     * the new call. initPhoneHoldingContent shows it on the holding bar.
     */
    public String oldphoneNumber;
    public String oldphoneName;
    public String oldphoneArea;
    /**
     * Taken from the "fromType" extra. The value "FloatBallManager" makes setPhoneAreaUI and
     * setXiaoMiNotification return early, and stops setPhotoAndSim from replacing the background.
     */
    public String formType;
    /**
     * A TelephonyManager SIM state sent by the launcher, or -1 when the extra is missing. -1
     * matches none of the error states checked in initView, so an outgoing call proceeds to the
     * dial view.
     */
    public int simState;

    // 是否需要重新启动
    public boolean isNeedToRestart = false;

    /**
     * 重启
     *
     * @param context activity
     */
    public static void restartActivity(Activity context) {
        // The new intent carries no extras. If it is delivered to onNewIntent, both of that
        // method's branches are skipped, because they require EXTRA_PHONE_NUMBER.
        Logger.debug("PhoneCallActivity Restart");
        Intent intent = new Intent();
        intent.setClass(context, context.getClass());
        context.startActivity(intent);

    }
    /**
     * Stores the call type under EXTRA_MIME_TYPES and the number under EXTRA_PHONE_NUMBER;
     * initParms and onNewIntent read the same keys back.
     */
    public static void startActivity(Context context, String phoneNumber, PhoneCallService.CallType callType) {
        Intent intent = new Intent(context, PhoneCallActivity.class);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, callType);
        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, phoneNumber);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String phoneNumber, PhoneCallService.CallType callType, int phoneCount) {
        Intent intent = new Intent(context, PhoneCallActivity.class);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, callType);
        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra("phoneCount", phoneCount);
        context.startActivity(intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity,
     * such as a service. Any launch exception is printed and swallowed, so the caller gets no
     * failure signal.
     */
    public static void startActivity(Context context, String phoneNumber, PhoneCallService.CallType callType, int phoneCount, int simState) {
        try {

            Intent intent = new Intent(context, PhoneCallActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, callType);
            intent.putExtra(Intent.EXTRA_PHONE_NUMBER, phoneNumber);
            intent.putExtra("phoneCount", phoneCount);
            intent.putExtra("simState", simState);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_phone_call;
    }

    @Override
    public void initView(View view) {
        ActivityStack.getInstance().addActivity(this);
        // The server lookup runs only for incoming calls, and only when at least one of the two
        // interception switches is on; getBlackList then checks each switch separately.
        if ((app.shared.core.config.store.AppConfig.isCallInterceptEnabled() || app.shared.core.config.store.AppConfig.isInterceptionOn())
                && callType == PhoneCallService.CallType.CALL_IN) {

            getBlackList(phoneNumber);
        }
        // The private initView must run before initData, because initData and its callbacks write
        // into the views found there.
        initView();
        initData();
        View decorView = getWindow().getDecorView();
        // Lets the layout draw behind a navigation bar that is present while keeping the bar
        // hidden until swiped in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }


    }

    @Override
    public void initParms(Bundle parms) {
        Logger.debug("替换默认来电页面初始化");
        Logger.debug("ldvideo", "initParms");
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // Defaults to 1 here, so a launch without the extra behaves as a single call and
            // ending it finishes the screen.
            phoneCount = getIntent().getIntExtra("phoneCount", 1);
            callType = (PhoneCallService.CallType) getIntent().getSerializableExtra(Intent.EXTRA_MIME_TYPES);
            simState = getIntent().getIntExtra("simState", -1);
        }
        phoneCallManager = new PhoneCallManager(this);
        mStateManager = DialStateManager.getInstance();
        onGoingTimerManager = new TimerManager();
        callingTime = getIntent().getIntExtra("callingTime", 0);
        formType = getIntent().getStringExtra("fromType");
        Logger.debug("ldvideo", "callingTime" + callingTime);
        registerEventBus(this);
        checker = new PermissionChecker(BaseApp.getContext());
        mRingToneVibrateUtils = RingToneVibrateUtils.create(BaseApp.getContext(), phoneNumber);
        KeyguardManager km = (KeyguardManager) BaseApp.getContext().getSystemService(KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The lock is only created here; the proximity listener decides when to acquire it.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "PhoneCallActivity");

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Registered on every start and unregistered in onDestroy, so the listener lives exactly
        // as long as the activity.
        mSensorManager.registerListener(sensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_UI);
        // Acquiring a bright lock with ACQUIRE_CAUSES_WAKEUP turns a dark screen on; the lock is
        // released straight after.
        if (!mPowerManager.isScreenOn()) {
            PowerManager.WakeLock mWakelock = mPowerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "bright");
            mWakelock.acquire(10000);
            mWakelock.release();

        }
        // From API 27 these calls replace the window flags added in initView for showing over the
        // lock screen and turning the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
    }

    /**
     * Binds the layout views, builds the dial view and dial pad in code, then picks the accept or
     * calling layout from callType. For outgoing calls it also checks airplane mode and SIM state
     * first.
     */
    private void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mContactLayout = findViewById(R.id.iv_contact_layout);
        ivContactTx = findViewById(R.id.iv_contact_tx);
        ivNamePhone = findViewById(R.id.iv_name_photo);
        mRejectBtn = findViewById(R.id.btn_reject);
        mAcceptBtn = findViewById(R.id.btn_accept);
        mAcceptView = findViewById(R.id.accept_view);
        mCrankCall = findViewById(R.id.crank_call);
        callName = findViewById(R.id.tv_call_name);
        tvSim = findViewById(R.id.tv_sim);
        mPhoneCallBg = findViewById(R.id.phone_call_bg);
        tvCallNumber = findViewById(R.id.tv_call_number);
        tvCallingTime = findViewById(R.id.tv_phone_calling_time);
        linearLayout = findViewById(R.id.ll_container);
        relativeLayout = findViewById(R.id.rl_container);
        mContentView = findViewById(R.id.content_view);
        mPermissionTip = findViewById(R.id.permission_tip);
        // The dial view and dial pad are not in the layout. They are created here and swapped into
        // linearLayout by acceptCall, timeCount, onNewIntent and the dial-pad event.
        mDialsView = new DialsView(this);
        mDialsPad = new DialsPad(BaseApp.getContext());
        mDialsView.setTag("DialView");
        mDialsPad.setTag("DialPad");
        mTransitioner = new LayoutTransition();
        // Every view added to or removed from linearLayout slides with the animations built in
        // setTransition.
        linearLayout.setLayoutTransition(mTransitioner);
        setTransition();

        mFBManager = FloatBallManager.getInstance();
        // Hidden until setPhotoAndSim knows which SIM slot is in use.
        tvSim.setVisibility(View.GONE);
        // Starts empty so that the TextUtils.isEmpty checks in getPhoneInfo and
        // netWorkChangeListener treat the location as not yet known.
        phoneArea = "";
        mRejectBtn.setOnClickListener(this);
        mAcceptBtn.setOnClickListener(this);
        if (callType == PhoneCallService.CallType.CALL_IN) {
            Logger.debug("PhoneCallActivity 来电");
            tvCallingTime.setText("来电");
            mAcceptView.setVisibility(View.VISIBLE);
            mAcceptBtn.playAnimation();
        } else if (callType == PhoneCallService.CallType.CALL_OUT) {

            Logger.debug("PhoneCallActivity 呼出");
            tvCallingTime.setText("正在呼叫");
            mAcceptView.setVisibility(View.GONE);


            // With airplane mode on, no dial view is added. Confirming or cancelling the dialog
            // marks the call as user-ended, disconnects it and closes the screen.
            if (IsAirModeOn(this)) {
                Logger.debug("飞行模式");
                dialog = new AlertDialog.Builder(this, R.style.simErrorDialogStyle).setMessage("没有 SIM 卡或 SIM 卡错误").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isClickEndCall = true;
                                endCall();
                                finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isClickEndCall = true;
                        endCall();
                        finish();
                    }
                }).create();
                dialog.show();
            } else {

                // Absent, unknown and not-ready SIM states get the same treatment as airplane
                // mode, but with a no-network message.
                if (simState == TelephonyManager.SIM_STATE_ABSENT
                        || simState == TelephonyManager.SIM_STATE_UNKNOWN
                        || simState == TelephonyManager.SIM_STATE_NOT_READY
                ) {
                    Logger.debug("SIM状态异常");
                    dialog = new AlertDialog.Builder(this, R.style.simErrorDialogStyle).setMessage("无法访问移动网络").
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isClickEndCall = true;
                                    endCall();
                                    finish();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isClickEndCall = true;
                            endCall();
                            finish();
                        }
                    }).create();
                    dialog.show();
                } else {
                    linearLayout.addView(mDialsView);
                }


            }
        }
        // The system wallpaper is the default background; setPhotoAndSim may later replace it with
        // the contact photo.
        ImageLoader.loadImage(this, WallpaperManager.getInstance(this).getDrawable(), mPhoneCallBg);

    }

    /**
     * 初始化权限视图
     */
    private void initPermissionView() {
        initPermissions();
        // The per-permission loop runs only when the combined check fails, and collects exactly
        // the missing entries.
        if (!PermissionUtil.hasPermissions(BaseApp.getContext(), mustPermissions)) {
            List<String> permissionList = new ArrayList<>();
            for (String s : mustPermissions) {
                if (!PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{s})) {
                    permissionList.add(s);
                }
            }
            boolean isPermission = false;
            boolean isContentView = false;
            // Missing storage permission alone does not count here, so the content stays visible
            // in that case.
            if (permissionList.contains(Manifest.permission.READ_PHONE_STATE) ||
                    permissionList.contains(Manifest.permission.CALL_PHONE) ||
                    permissionList.contains(Manifest.permission.READ_CALL_LOG) ||
                    permissionList.contains(Manifest.permission.ANSWER_PHONE_CALLS)) {
                isPermission = true;
            }
            if (permissionList.contains(Manifest.permission.READ_CONTACTS)) {
                isContentView = true;
            }

            if (!isPermission && !isContentView) {
                mContentView.setVisibility(View.VISIBLE);
                mPermissionTip.setVisibility(View.GONE);
            } else {

                mContentView.setVisibility(View.GONE);
                mPermissionTip.setVisibility(View.VISIBLE);
                if (isPermission && isContentView) {
                    mPermissionTip.setText("请开启电话和通讯录权限");
                } else if (isPermission && !isContentView) {
                    mPermissionTip.setText("请开启电话权限");
                } else if (!isPermission && isContentView) {
                    mPermissionTip.setText("请开启通讯录权限");
                }
            }


            return;
        }

    }

    /**
     * 权限
     */
    public String[] mustPermissions;
    public SensorManager mSensorManager;
    public TextView mPermissionTip;

    /**
     * Builds the required permission list by platform level: from Android 8 it adds call-log and
     * answer-call permissions, and below that CALL_PHONE is added only when CommonUtil asks for
     * it.
     */
    private void initPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS};
        } else if (CommonUtil.needCallPhonePermission()) {
            mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS};
        } else {
            mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};
        }
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // Builds the list lazily, so this works even if initPermissionView has not run yet.
        if (mustPermissions == null) {
            initPermissions();
        }
        PermissionUtil.requestPermissions(this, 0, mustPermissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied() {
            }
        });
    }


    /**
     * 检查设备是否存在NavigationBar
     *
     * @return bool
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is hidden from apps, so it is reached by reflection; any failure
            // keeps the resource-based answer.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    @Override
    public void doBusiness(Context mContext) {
        if (!mFBManager.isFloatBallShowing()) {
            intent = new Intent(this, CallShowService.class);
            intent.putExtra("phone_number", phoneNumber);
            // A null callType adds no call_state extra.
            if (PhoneCallService.CallType.CALL_IN == callType)
                intent.putExtra("call_state", "RINGING");
            else if (PhoneCallService.CallType.CALL_OUT == callType)
                intent.putExtra("call_state", "OFFHOOK");
            startService(intent);
        }
        initUnexpectedState();

        // The ringtone starts 100 ms later and only for incoming calls; acceptCall, endCall and
        // the EventCallStatue handler stop it.
        BaseApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PhoneCallService.CallType.CALL_IN == callType)
                    mRingToneVibrateUtils.play(phoneNumber);
            }
        }, 100);
    }

    /**
     * 网络监听
     */
    private void netWorkChangeListener() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);

                    if (TextUtils.isEmpty(phoneArea)) {
                        getPhoneInfo(phoneNumber);
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                }
            });
        }
    }

    /**
     * 初始化来电数据
     */
    private void initData() {
        Logger.verbose("ldvideo", "initData");
        if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.READ_CONTACTS})) {
            queryContactPhotoAndSim(phoneNumber);
        } else {
            contactName = "缺少通讯录（联系人）权限";
            setContactNameUI();
        }
        getPhoneInfo(phoneNumber);

    }

    /**
     * 获取来电信息
     *
     * @param phoneNumber
     */
    private void getPhoneInfo(String phoneNumber) {
        PhoneAttributions phoneAttributions = null;
        phoneAttributions = getPhoneAreaWithDB(phoneNumber);
        if (phoneAttributions != null) {

            String city = phoneAttributions.getCity(); // 城市
            String province = phoneAttributions.getProv();// 省份
            String isp = phoneAttributions.getIsp();//运营商

            StringBuffer resultStringBuffer = new StringBuffer();
            // The four municipalities have the same province and city, so only the city and
            // carrier are shown. For example, province "广东", city "深圳", carrier "移动" gives "广东深圳
            // 移动".
            if ("北京".equals(province) || "上海".equals(province) || "天津".equals(province)
                    || "重庆".equals(province)) {
                resultStringBuffer.append(city);
                resultStringBuffer.append(" ");
                resultStringBuffer.append(isp);
            } else {
                // Outside the municipalities, a missing city or carrier leaves the buffer empty,
                // and phoneArea becomes "".
                if (city != null && isp != null) {
                    resultStringBuffer.append(province);
                    resultStringBuffer.append(city);
                    resultStringBuffer.append(" ");
                    resultStringBuffer.append(isp);
                }
            }
            if (!TextUtils.isEmpty(resultStringBuffer.toString())) {
                phoneArea = resultStringBuffer.toString();
            } else {
                phoneArea = "";
            }
            setPhoneAreaUI();
        }
        // The number is encrypted with Constants.ENCRYPT_KEY before sending, and the reply data is
        // decrypted before Gson parses it into PhoneInfo.
        Call call = ApiClient.getInstance().queryPhoneInfo(SecurityUtil.encrypt(phoneNumber, Constants.ENCRYPT_KEY));
        // The call is recorded in NetRequestCallList along with the other requests held there.
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<PhoneInfo>>() {
            @Override
            public void onSuccess(Call<ResponseDate<PhoneInfo>> call, ResponseDate<PhoneInfo> response) {

                if (response != null && 200 == response.getCode() && response.getData() != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<PhoneInfo>() {
                    }.getType();
                    PhoneInfo phoneInfo = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), type);
                    if (null != phoneInfo) {
                        // A location already found locally wins over the server's location; only
                        // the mark label is taken from the reply.
                        if (!TextUtils.isEmpty(phoneArea) && !phoneArea.equals("")) {
                            setCrantCallUI(phoneInfo);
                            setPhoneAreaUI();

                        } else {
                            updatePhoneInfo(phoneInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<PhoneInfo>> call, Object t) {
                setPhoneAreaUI();
            }
        });
    }

    /**
     * 获取 判断黑白名单
     *
     * @param phoneNumber
     */
    public void getBlackList(String phoneNumber) {
        Call<ResponseDate<PhoneInfo>> call = ApiClient.getInstance().queryPhoneInfo(SecurityUtil.encrypt(phoneNumber, Constants.ENCRYPT_KEY));
        call.enqueue(new ResponseCallback<ResponseDate<PhoneInfo>>() {
            @Override
            public void onSuccess(Call<ResponseDate<PhoneInfo>> call, ResponseDate<PhoneInfo> response) {

                if (200 == response.getCode() && response.getData() != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<PhoneInfo>() {
                    }.getType();

                    PhoneInfo phoneInfo = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), type);

                    if (null != phoneInfo) {
                        Logger.debug("ldvideo", phoneInfo.getBlack() + " " + phoneInfo.getMarkType() + " " + phoneInfo.getCity());
                        if (app.shared.core.config.store.AppConfig.isCallInterceptEnabled()) {
                            // The server marks a blocked number with "1"; a match ends the call
                            // and skips all later checks.
                            if ("1".equals(phoneInfo.getBlack())) {
                                endCall();
                                return;
                            }
                            List<BlackListBean> blackList = app.shared.core.config.store.AppConfig.getLocalBlackList();
                            if (blackList != null) {
                                for (int i = 0; i < blackList.size(); i++) {
                                    if (TextUtils.equals(phoneNumber, blackList.get(i).getPhone())) {
                                        endCall();
                                        return;
                                    }
                                }
                            }
                        }
                        // Each mark-type category is ended only if its own toggle in
                        // InterceptionType is on; at most one endCall runs, because the branches
                        // are chained.
                        if (app.shared.core.config.store.AppConfig.isInterceptionOn()) {
                            // 网络请求标记类型
                            final String markType = phoneInfo.getMarkType();

                            if (!TextUtils.isEmpty(markType)) {
                                InterceptionType interceptionType = app.shared.core.config.store.AppConfig.getInterceptionType();

                                if (interceptionType != null) {
                                    if (interceptionType.isAd() && TextUtils.equals(markType, "广告保险")) {
                                        endCall();
                                    } else if (interceptionType.isCheats() && TextUtils.equals(markType, "诈骗电话")) {
                                        endCall();
                                    } else if (interceptionType.isHoursePromote() && TextUtils.equals(markType, "房产中介")) {
                                        endCall();
                                    } else if (interceptionType.isHarass() && TextUtils.equals(markType, "骚扰电话")) {
                                        endCall();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<PhoneInfo>> call, Object t) {

                if (app.shared.core.config.store.AppConfig.isCallInterceptEnabled()) {

                    List<BlackListBean> whiteList = app.shared.core.config.store.AppConfig.getCachedBlackList();
                    List<BlackListBean> blackList = app.shared.core.config.store.AppConfig.getLocalBlackList();
                    if (blackList != null) {
                        for (int i = 0; i < blackList.size(); i++) {
                            if (TextUtils.equals(phoneNumber, blackList.get(i).getPhone())) {
                                endCall();
                                break;
                            }
                        }
                    }
                    if (whiteList != null) {
                        for (int i = 0; i < whiteList.size(); i++) {
                            if (TextUtils.equals(phoneNumber, whiteList.get(i).getPhone())) {
                                endCall();
                                break;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * 更改来电信息
     *
     * @param phoneNumberBean
     */
    private void updatePhoneInfo(PhoneInfo phoneNumberBean) {
        String province = phoneNumberBean.getProv();
        String city = phoneNumberBean.getCity();
        String isp = phoneNumberBean.getIsp();
        StringBuffer resultStringBuffer = new StringBuffer();
        if ("北京".equals(province) || "上海".equals(province) || "天津".equals(province)
                || "重庆".equals(province)) {
            resultStringBuffer.append(city);
            resultStringBuffer.append(" ");
            resultStringBuffer.append(isp);
        } else {
            if (city != null && isp != null) {
                resultStringBuffer.append(province);
                resultStringBuffer.append(city);
                resultStringBuffer.append(" ");
                resultStringBuffer.append(isp);
            }
        }
        if (!resultStringBuffer.equals("")) {
            phoneArea = resultStringBuffer.toString();
        } else {
            phoneArea = "";
        }
        setPhoneAreaUI();
        setCrantCallUI(phoneNumberBean);
    }

    /**
     * For incoming calls, shows the mark type and count, e.g. "骚扰电话" with a count of 25 gives
     * "骚扰电话 | 25人标记"; an empty mark type hides the label. Outgoing calls leave it unchanged.
     */
    private void setCrantCallUI(PhoneInfo phoneNumberBean) {
        if (mCrankCall == null) {
            return;
        }
        if (callType != PhoneCallService.CallType.CALL_OUT) {

            String markType = phoneNumberBean.getMarkType();
            int markCount = phoneNumberBean.getMarkCount();
            if (!TextUtils.isEmpty(markType)) {
                mCrankCall.setVisibility(View.VISIBLE);
                mCrankCall.setText(String.format("%s | %d人标记", markType, markCount));
            } else {
                mCrankCall.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the location into the number line and into both notification builders, then reposts
     * the notification. The work is posted to the app handler because server callbacks may call
     * this off the main thread.
     */
    private void setPhoneAreaUI() {

        if (tvCallNumber == null) {
            return;
        }
        // When opened from the float ball, the text and notification already shown are kept.
        if (TextUtils.equals(formType, "FloatBallManager")) {
            return;
        }
        BaseApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Without a contact name the number line shows only the location, since the name
                // line already shows the number (see setContactNameUI); with a name it shows
                // number and location.
                if (TextUtils.isEmpty(contactName)) {
                    tvCallNumber.setText(phoneArea);

                    if (CallShowService.foregroundBuilder != null) {
                        CallShowService.foregroundBuilder.setContentTitle(phoneNumber);
                        CallShowService.foregroundBuilder.setContentText(phoneArea);

                        if (CallShowService.ringingBuilder != null) {
                            CallShowService.ringingBuilder.setContentTitle(phoneNumber + " 来电");
                            CallShowService.ringingBuilder.setContentText(phoneArea);
                        }
                    }

                } else {

                    tvCallNumber.setText(phoneNumber + "  " + phoneArea);

                    if (CallShowService.foregroundBuilder != null) {
                        CallShowService.foregroundBuilder.setContentTitle(contactName);
                        CallShowService.foregroundBuilder.setContentText(phoneNumber + "  " + phoneArea);
                        if (CallShowService.ringingBuilder != null) {
                            CallShowService.ringingBuilder.setContentTitle(contactName + " 来电");
                            CallShowService.ringingBuilder.setContentText(phoneNumber + "  " + phoneArea);
                        }
                    }

                }
                // Incoming calls with a ringing builder cancel and re-post id 10001 from that
                // builder; all other calls re-post the same id from the foreground builder, so
                // there is a single call notification.
                if (CallShowService.notificationManager != null) {
                    if (callType == PhoneCallService.CallType.CALL_IN && CallShowService.ringingBuilder != null) {
                        CallShowService.notificationManager.cancel(10001);
                        CallShowService.notificationManager.notify(10001, CallShowService.ringingBuilder.build());
                    } else {
                        if (CallShowService.foregroundBuilder != null)
                            CallShowService.notificationManager.notify(10001, CallShowService.foregroundBuilder.build());
                    }

                }

            }
        });

        Logger.debug("ldvideo", "setPhoneAreaUI");

    }

    /**
     * Runs only when the screen returns from the float ball. It hides or removes the ball, and if
     * the call was already timed (callingTime above 0) it shows the in-call dial view and resumes
     * the timer. It then restores the dial view and pad from their stored state.
     */
    private void initUnexpectedState() {
        if (!mFBManager.isFloatBallShowing()) {
            return;
        }
        mFBManager.setFloatBallVisible(false);
        if (mFBManager.needsFloatBall()) {
            mFBManager.removeFloatBall();
        }
        if (callingTime > 0) {

            // A view can have only one parent in Android, so it is detached before being added
            // again.
            if (mDialsView.getParent() != null) {
                ViewGroup vg = (ViewGroup) mDialsView.getParent();
                vg.removeView(mDialsView);
            }
            linearLayout.addView(mDialsView);
            mAcceptView.setVisibility(View.GONE);
            mAcceptBtn.cancelAnimation();
            timeCount();
        }
        mDialsView.restoreState();
        mDialsPad.appendStoredNumber();
    }

    /**
     * 根据号码查询联系人照片
     *
     * @param phoneNumber
     */

    private void queryContactPhotoAndSim(final String phoneNumber) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                photoImage = CommonUtil.getContactPhoto(phoneNumber, mContext);

                queryContactName(phoneNumber);
                BaseApp.getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        setPhotoAndSim();
                    }
                });

            }
        }).start();


    }

    /**
     * 根据电话号码，查找通讯录人名
     *
     * @param phoneNumber
     */

    private void queryContactName(final String phoneNumber) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                contactName = CommonUtil.getContactName(mContext, phoneNumber);
                BaseApp.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setContactNameUI();
                    }
                });

            }
        }).start();


    }

    /**
     * 通话计时
     */
    private void timeCount() {
        if (CallShowService.foregroundBuilder != null && CallShowService.notificationManager != null) {
            if (!mFBManager.isFloatBallBlocked()) {
                updateNotification();
            }
        }

        if (callType == PhoneCallService.CallType.CALL_IN && linearLayout.getChildCount() == 0) {
            linearLayout.addView(mDialsView);
        }
        mAcceptView.setVisibility(View.GONE);
        mAcceptBtn.cancelAnimation();
        if (onGoingTimerManager != null) {
            // Cancelling the "call_time" timer first means repeated calls, from the phone-state
            // event and initUnexpectedState, never leave two timers adding to callingTime.
            onGoingTimerManager.cancelTimer("call_time");
            onGoingTimerManager.startTimer("call_time", Integer.MAX_VALUE, new TimerManager.TimerCallback() {
                @Override
                public void onTick(Timer timer, int timeCount) {
                    // Each tick adds one to callingTime, which getCallingTime formats as seconds;
                    // the count continues from any value restored from the intent.
                    callingTime += 1;
                    tvCallingTime.setText("通话中：" + getCallingTime());
                }

                @Override
                public void onFinish(int timeCount) {
                }
            });
        }
    }

    /**
     * Gives the notification a chronometer that starts now, and an in-call title built from the
     * name or the number. The caller must check that foregroundBuilder and notificationManager are
     * non-null.
     */
    private void updateNotification() {
        CallShowService.foregroundBuilder.setWhen(System.currentTimeMillis()).setUsesChronometer(true);
        if (!TextUtils.isEmpty(contactName)) {
            CallShowService.foregroundBuilder.setContentTitle(contactName + " 通话中");
            CallShowService.foregroundBuilder.setContentText(phoneNumber + " " + phoneArea);
        } else {
            CallShowService.foregroundBuilder.setContentTitle(phoneNumber + " 通话中");
            CallShowService.foregroundBuilder.setContentText(phoneArea);
        }
        CallShowService.notificationManager.cancel(10001);
        CallShowService.notificationManager.notify(10001, CallShowService.foregroundBuilder.build());
    }

    /**
     * Also clears callingTime, so a later timeCount starts again from zero.
     */
    private void stopTimer() {
        if (onGoingTimerManager != null)
            onGoingTimerManager.cancelTimer("call_time");
        callingTime = 0;
    }

    private void stopAcceptTimer() {
    }

    /**
     * 将电话时长转成String输出
     *
     * @return String
     */

    private String getCallingTime() {
        int time = callingTime;
        int minute = time / 60;
        int second = time % 60;
        int hour = minute / 60;
        minute = minute >= 60 ? minute % 60 : minute;
        if (hour == 0) {
            return (minute < 10 ? "0" + minute : minute) +
                    ":" +
                    (second < 10 ? "0" + second : second);
        } else {
            return "0" + hour + ":" +
                    (minute < 10 ? "0" + minute : minute) +
                    ":" +
                    (second < 10 ? "0" + second : second);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
        // Cancelling all notifications can throw; the error is printed and teardown continues.
        if (CallShowService.notificationManager != null && isClickEndCall) {
            try {
                CallShowService.notificationManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (intent != null && isClickEndCall) {
            Logger.debug("PhoneCallActivity stopService");
            stopService(intent);
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        stopTimer();

        // Clears the hold marker set from the holding bar, so the next launch starts with the
        // normal two-call layout.
        AppConfig.fixedNumber = false;
        CallRecord.getInstance().stopRecord();
        if (isClickEndCall) {
            phoneCallManager.release();
            mStateManager.reset();
            mRingToneVibrateUtils.stop();


        }

        if (mFBManager != null) {
            if (isClickEndCall) {
                mFBManager.removeFloatBall();
            } else {
                mFBManager.setFloatBallVisible(true);
            }

        }

        // Pairs with the registration in initParms.
        if (mSensorManager != null && sensorEventListener != null) {
            mSensorManager.unregisterListener(sensorEventListener);
        }

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        Logger.debug("PhoneCallActivity onDestroy 传感器取消监听 释放息屏");

        mWakeLock = null;
        mPowerManager = null;

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        //设置共同沉浸式样式
        mImmersionBar.fitsSystemWindows(false).transparentStatusBar()
                .statusBarDarkFont(false)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG + " onNewIntent");
        Logger.info("ldvideo", "onNewItent");
        if (intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER) != null) {
            // A new call means the previous call's user end no longer applies, and a finish
            // scheduled by endCall must not close the screen for the new call.
            isClickEndCall = false;
            if (mFinishRunnable != null) {
                BaseApp.getHandler().removeCallbacks(mFinishRunnable);
            }
            // While a call is already active, the number line and name are replaced with
            // placeholder texts and the number is cleared, instead of taking the new caller's
            // details.
            if (CommonUtil.isPhoneBusy() || CommonUtil.isInCall()) {
                contactName = "通话中";
                phoneNumber = "";
                phoneArea = "未知归属地";
                if (tvCallNumber != null) {

                    tvCallNumber.setText("未知归属地");
                }
                if (callName != null) {
                    callName.setText(contactName);
                }
                phoneCount = intent.getIntExtra("phoneCount", 0);
                // Two calls without a held marker clear the dial area and, for incoming calls,
                // show the accept control again. Otherwise the single-call dial view is shown and
                // the marker is cleared.
                if (phoneCount == 2 && !AppConfig.fixedNumber) {
                    if (linearLayout != null && linearLayout.getChildCount() != 0) {
                        linearLayout.removeAllViews();
                    }
                    if (callType == PhoneCallService.CallType.CALL_IN) {
                        if (tvCallingTime != null) {
                            tvCallingTime.setText("来电");
                        }
                        mAcceptView.setVisibility(View.VISIBLE);
                        mAcceptBtn.playAnimation();
                    }
                } else {
                    AppConfig.fixedNumber = false;
                    if (mDialsView != null && mDialsView.getParent() != null) {
                        ViewGroup vg = (ViewGroup) mDialsView.getParent();
                        vg.removeView(mDialsView);

                    }
                    if (linearLayout != null) {
                        linearLayout.addView(mDialsView);
                        mAcceptView.setVisibility(View.GONE);
                        mAcceptBtn.cancelAnimation();
                    }
                }

            } else {
                // setIntent makes later getIntent calls return the new extras instead of the
                // original launch intent.
                setIntent(intent);
                // Saved before being overwritten; initPhoneHoldingContent shows these on the
                // holding bar.
                oldphoneNumber = phoneNumber;
                oldphoneName = contactName;
                oldphoneArea = phoneArea;
                if (getIntent() != null) {
                    phoneNumber = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                    // The default is 0 here, unlike 1 in initParms, so a missing extra takes the
                    // single-call path below.
                    phoneCount = getIntent().getIntExtra("phoneCount", 0);
                    callType = (PhoneCallService.CallType) getIntent().getSerializableExtra(Intent.EXTRA_MIME_TYPES);
                    callingTime = 0;
                }
                if (phoneCount == 2 && !AppConfig.fixedNumber) {
                    if (linearLayout != null && linearLayout.getChildCount() != 0) {
                        linearLayout.removeAllViews();
                    }
                    if (callType == PhoneCallService.CallType.CALL_IN) {
                        if (tvCallingTime != null) {
                            tvCallingTime.setText("来电");
                        }
                        mAcceptView.setVisibility(View.VISIBLE);
                        mAcceptBtn.playAnimation();
                    } else if (callType == PhoneCallService.CallType.CALL_OUT) {
                        if (tvCallingTime != null) {
                            tvCallingTime.setText("正在呼叫");
                        }
                        mAcceptView.setVisibility(View.GONE);
                        linearLayout.addView(mDialsView);
                    }

                } else {
                    AppConfig.fixedNumber = false;

                    if (mDialsView != null && mDialsView.getParent() != null) {
                        ViewGroup vg = (ViewGroup) mDialsView.getParent();
                        vg.removeView(mDialsView);

                    }
                    if (linearLayout != null) {
                        linearLayout.addView(mDialsView);
                    }
                    if (mAcceptView != null) {
                        mAcceptView.setVisibility(View.GONE);
                    }
                    if (mAcceptBtn != null) {
                        mAcceptBtn.cancelAnimation();
                    }
                    // With one call left the holding bar is removed; otherwise it is refilled with
                    // the saved caller.
                    if (view != null && phoneCount == 1 && view.getParent() != null) {
                        relativeLayout.removeView(view);
                    } else if (view != null && view.getParent() != null) {
                        initPhoneHoldingContent(view);
                    }
                }

                // Re-runs the contact and location lookups for the new number.
                initData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isNeedToRestart = false;
        Logger.info("ldvideo", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("ldvideo", "onResume");

        if (flag == false && mFBManager != null) {
            Logger.debug("关闭绿色悬浮按钮");
            mFBManager.removeFloatBall();
            flag = true;
        }
    }

    /**
     * Turns the screen off while the phone is covered by acquiring the proximity lock. When
     * uncovered, it may restart the screen after a stop, and releases the lock in the not-held
     * branch.
     */
    public SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] its = event.values;
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // A reading of 0 is treated as covered; any other distance counts as uncovered.
                if (its[0] == 0.0) {// 贴近手机
                    Logger.info("ldvideo", "距离传感器 贴近手机");

                    Logger.debug("距离传感器 贴近手机");
                    isNear = true;
                    if (mWakeLock.isHeld()) {
                        return;
                    } else {
                        mWakeLock.acquire();

                    }
                } else {
                    Logger.info("ldvideo", "距离传感器 远离手");

                    Logger.debug("距离传感器 远离手机");


                    // isNeedToRestart is set in onStop and cleared in onPause. A number is
                    // required because restartActivity's intent carries none.
                    if (isNeedToRestart) {
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            restartActivity(PhoneCallActivity.this);
                        }
                    }
                    if (mWakeLock.isHeld()) {
                        return;
                    } else {
                        mWakeLock.setReferenceCounted(false);
                        mWakeLock.release();

                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("ldvideo", "onStop");
        Logger.debug("PhoneCallActivity onStop");
        isNeedToRestart = true;

        if (flag == true && mFBManager != null && !isClickEndCall) {
            Logger.debug("此时应该显示绿色悬浮球");
            // A float ball failure is swallowed, and flag still becomes false, so onResume will
            // try to remove the ball anyway.
            if (CommonUtil.isInCall()) {
                if (!isNear) {
                    if (checker == null) {
                        checker = new PermissionChecker(BaseApp.getContext());
                    }
                    if (checker.checkPermission(PermissionType.TYPE_OVERLAY.getValue()) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            mFBManager.showFloatBall(BaseApp.getContext(), callingTime);
                        } catch (Exception e) {

                        }
                    }
                }
            } else if (!CommonUtil.isPhoneBusy()) {
                if (checker == null) {
                    checker = new PermissionChecker(BaseApp.getContext());
                }
                if (checker.checkPermission(PermissionType.TYPE_OVERLAY.getValue()) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        mFBManager.showFloatBall(BaseApp.getContext(), callingTime);
                    } catch (Exception e) {

                    }
                }
            }

            flag = false;
            isNear = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug("拨号盘界面按了返回键");
            Logger.verbose("ldvideo", "--2--");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;

        }
        Logger.verbose("ldvideo", "--3--");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 修改状态拨号盘状态
     *
     * @param eventDialPadState dialpad事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventDialPadState eventDialPadState) {
        // Opening swaps the dial view for the pad and shrinks the reject button to 0.8 while
        // moving it down 100 px; closing reverses both.
        Logger.debug("ldvideo", "receive");
        if (eventDialPadState.isOpen()) {
            linearLayout.removeView(mDialsView);
            linearLayout.addView(mDialsPad);
            setAnimatorScale(1.0f, 0.8f, 0f, 100f);
        } else {
            linearLayout.removeView(mDialsPad);
            linearLayout.addView(mDialsView);
            setAnimatorScale(0.8f, 1.0f, 100f, 0f);
        }
    }

    /**
     * 更通话状态
     *
     * @param eventPhoneState
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventPhoneState eventPhoneState) {
        // 状态为 4 时开始通话计时
        if (eventPhoneState != null && 4 == eventPhoneState.getState()) {
            // Can run again for the same call; timeCount cancels its earlier timer first.
            timeCount();
        }
    }

    /**
     * 控制挂断或接听事件
     *
     * @param eventCallStatue
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventCallStatue eventCallStatue) {
        // Lets other components (such as the call-show window) accept or end the call through this
        // screen's call manager; the ringtone stops in both cases.
        Logger.verbose("ldvideo", "上层挂不了或接不了电话，发通知来这里请求挂断或接听电话");
        if (eventCallStatue != null) {
            Logger.debug("来电视频悬浮窗 发通知来这里请求挂断或接听电话");
            mRingToneVibrateUtils.stop();
            if (eventCallStatue.isAccept()) {
                acceptCall();
            } else {
                endCall();
            }
        }
    }

    /**
     * 通话保持状态事件
     *
     * @param eventCallHodingStatue
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventCallHodingStatue eventCallHodingStatue) {
        if (eventCallHodingStatue != null) {
            if (eventCallHodingStatue.isAccept()) {

            } else {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventEndCall eventEndCall) {

        // Only marks the call as ended, so the next onDestroy does full teardown; nothing is
        // disconnected here.
        if (eventEndCall != null) {
            isClickEndCall = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reject:
                Logger.debug("PhoneActivity onClick btn_reject");

                isClickEndCall = true;
                endCall();
                break;
            case R.id.btn_accept:
                Logger.debug("PhoneActivity onClick btn_accept");
                acceptCall();
                break;
        }
    }

    /**
     * 接听
     */
    private void acceptCall() {
        // Stops the ringtone, answers, closes the call-show window and swaps the accept controls
        // for the dial view. The timer is started separately, by the phone-state event.
        Logger.debug(TAG + " acceptCall");
        mRingToneVibrateUtils.stop();
        if (phoneCallManager != null) {
            phoneCallManager.accept();
        }
        CallShowService.dismissWindow();
        if (mDialsView.getParent() != null) {
            ViewGroup vg = (ViewGroup) mDialsView.getParent();
            vg.removeView(mDialsView);
        }
        linearLayout.addView(mDialsView);
        mAcceptView.setVisibility(View.GONE);
        mAcceptBtn.cancelAnimation();
        if (CallShowService.foregroundBuilder != null && CallShowService.notificationManager != null) {
            updateNotification();
        }
    }

    /**
     * The holding bar inflated by initPhoneHolding; onNewIntent removes or refills it.
     */
    public View view;
    /**
     * Kept so onNewIntent can cancel the pending finish.
     */
    private Runnable mFinishRunnable;

    /**
     * 挂断
     */
    private void endCall() {
        // Stops the ringtone, disconnects through the call manager and closes the call-show
        // window. The screen is closed only when no calls remain.
        Logger.debug(TAG + " endCall");
        mRingToneVibrateUtils.stop();
        // With two calls, ending one leaves 1 and the screen stays open; ending the last gives 0,
        // which schedules the finish below. Repeated calls can make the count negative, which
        // still counts as none.
        phoneCount--;
        if (phoneCallManager != null) {
            Logger.debug(TAG + " endCall phoneCallManager.disconnect()");

            phoneCallManager.disconnect();
        }
        if (phoneCount <= 0) {
            // finish runs 800 ms later on the app handler. onNewIntent cancels this runnable if
            // another call arrives in that window.
            BaseApp.getHandler().postDelayed(mFinishRunnable = new Runnable() {
                @Override
                public void run() {
                    Logger.debug(TAG + " endcall delay Finish");
                    finish();
                }
            }, 800);
        }

        CallShowService.dismissWindow();

    }

    /**
     * Adds the holding bar only for two calls, when the phone is not in a call or is busy. Tapping
     * it sets the hold marker and asks the call controller to hold.
     */
    private void initPhoneHolding() {
        if (phoneCount == 2 && (!CommonUtil.isInCall() || CommonUtil.isPhoneBusy())) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_call_hoding, relativeLayout, false);
            relativeLayout.addView(view);

            initPhoneHoldingContent(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The marker makes the next two-call intent in onNewIntent take the
                    // single-call path.
                    AppConfig.fixedNumber = true;
                    Logger.verbose("ldvideo", "onClickhold");
                    PhoneCallManager.callController.hold();

                }
            });
        }
    }

    /**
     * Shows the saved previous caller; the name line is hidden when no name was known.
     */
    private void initPhoneHoldingContent(View view) {

        TextView holdingName = view.findViewById(R.id.tv_callhoding_name);
        TextView holdingPhone = view.findViewById(R.id.tv_callhoding_phone);
        TextView holdingArea = view.findViewById(R.id.tv_callhoding_area);

        if (!TextUtils.isEmpty(oldphoneName)) {
            holdingName.setVisibility(View.VISIBLE);
            holdingName.setText(oldphoneName);
        } else {
            holdingName.setVisibility(View.GONE);
        }
        holdingPhone.setText(oldphoneNumber);
        holdingArea.setText(oldphoneArea);

    }

    /**
     * 根据电话号码前缀去数据库查询归属地（固话为3或4位前缀，手机号为7位前缀）
     *
     * @param phoneNumberNum
     * @return
     */
    private PhoneAttributions getPhoneAreaWithDB(String phoneNumberNum) {
        if (TextUtils.isEmpty(phoneNumberNum)) {
            return null;
        }
        String phoneAreaNum = null;   //归属地前缀

        if (phoneNumberNum.startsWith("0")) {

            if (phoneNumberNum.startsWith("010") || phoneNumberNum.matches("^02[0-9]\\d+$")) {
                phoneAreaNum = phoneNumberNum.substring(0, 3);
            } else {
                if (phoneNumberNum.length() > 4) {
                    phoneAreaNum = phoneNumberNum.substring(0, 4);

                }
            }
        } else if (phoneNumberNum.length() > 7) {
            phoneAreaNum = phoneNumberNum.substring(0, 7);
        }
        if (phoneAreaNum != null) {

            List<PhoneAttributions> phoneAreaInfos;
            // Runs synchronously on the calling thread and takes the first matching row only.
            phoneAreaInfos = LitePal.where("phone = ?", phoneAreaNum).limit(1).find(PhoneAttributions.class);
            if (phoneAreaInfos != null && phoneAreaInfos.size() != 0) {
                PhoneAttributions phoneAreaInfo = phoneAreaInfos.get(0);
                return phoneAreaInfo;
            }

        }
        return null;

    }

    @Override
    public void finish() {
        this.moveTaskToBack(true);
        super.finish();
    }


    /**
     * Scales and moves mRejectBtn together over 600 ms with deceleration; start and end are scale
     * factors, and starty and endy are pixel offsets.
     */
    private void setAnimatorScale(float start, float end, float starty, float endy) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mRejectBtn, "scaleX", start, end);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mRejectBtn, "scaleY", start, end);
        ObjectAnimator animatorShowTranlationY = ObjectAnimator.ofFloat(mRejectBtn, "translationY", starty, endy);
        set.setDuration(600);
        set.playTogether(animatorX, animatorY, animatorShowTranlationY);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Children slide in from half the screen height and out to it in 300 ms. On a 2340 px screen,
     * the offset is 1170 px.
     */
    private void setTransition() {
        mTransitioner.setDuration(300);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The division is done on integers, so an odd height drops the half pixel.
        float translationY1 = outMetrics.heightPixels / 2;
        float translationY2 = 0;

        // APPEARING，View 出现在 ViewGroup 中时的动画
        ObjectAnimator animIn = ObjectAnimator.ofFloat(null, "translationY", translationY1, translationY2);
        mTransitioner.setAnimator(LayoutTransition.APPEARING, animIn);

        // DISAPPEARING，View 从 ViewGroup 中消失时的动画
        ObjectAnimator animOut = ObjectAnimator.ofFloat(null, "translationY", translationY2, translationY1);
        mTransitioner.setAnimator(LayoutTransition.DISAPPEARING, animOut);

        PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofInt("left", 0, 0);
        PropertyValuesHolder pvhTop = PropertyValuesHolder
                .ofInt("top", 0, 0);
        PropertyValuesHolder pvhRight = PropertyValuesHolder.ofInt("right", 0, 0);
        PropertyValuesHolder pvhBottom = PropertyValuesHolder.ofInt("bottom", 0, 0);

        mTransitioner.addTransitionListener(new LayoutTransition.TransitionListener() {

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }
        });
    }

    /**
     * Shows the contact name, or the number when there is none, and tells DialStateManager which
     * name to show. Without a photo, an initial from the name replaces the default avatar. It then
     * records a start event and refreshes the notification.
     */
    public void setContactNameUI() {
        if (callName != null) {

            if (!TextUtils.isEmpty(contactName)) {
                callName.setText(contactName);
                mStateManager.updateCallerName(contactName);

                tvCallNumber.setText(phoneNumber + " " + phoneArea);
                callName.setVisibility(View.VISIBLE);
                mContactLayout.setBackgroundResource(R.drawable.bg_icon);
                ivContactTx.setVisibility(View.VISIBLE);
                ivNamePhone.setVisibility(View.GONE);
                if (photoImage == null) {
                    // The missing-permission message sits in contactName, so it is excluded from
                    // the initial avatar.
                    if (!TextUtils.equals("缺少通讯录（联系人）权限", contactName)) {
                        String nameInitial = CommonUtil.getNameInitial(contactName);
                        if (!TextUtils.isEmpty(nameInitial)) {
                            ivContactTx.setVisibility(View.GONE);
                            ivNamePhone.setVisibility(View.VISIBLE);
                            mContactLayout.setBackground(null);
                            ivNamePhone.setText(nameInitial);
                        }
                    }


                }
            } else {
                callName.setText(phoneNumber);
                mStateManager.updateCallerName(phoneNumber);

            }

        }
        // Runs on every name update, so the start event can be recorded more than once for one
        // call.
        if (callType == PhoneCallService.CallType.CALL_IN) {
            Logger.verbose("ldvideo", "phoneCount:" + phoneCount);
            EventTracker.trackEvent("appStart", "callin", "", "", "", "2");
        } else if (callType == PhoneCallService.CallType.CALL_OUT) {
            EventTracker.trackEvent("appStart", "callout", "", "", "", "");
        }
        Logger.debug("ldvideo", "call");
        setXiaoMiNotification();
    }

    /**
     * Puts the contact photo in the avatar and, unless opened from the float ball, the background.
     * After 300 ms it shows which SIM slot the call uses.
     */
    public void setPhotoAndSim() {

        if (photoImage != null && ivContactTx != null) {
            ImageLoader.loadWithPlaceholder(BaseApp.getContext(), photoImage, ivContactTx, R.drawable.ld_contact_head);
            if (!TextUtils.equals(formType, "FloatBallManager")) {
                ImageLoader.loadWithPlaceholder(BaseApp.getContext(), photoImage, mPhoneCallBg, R.drawable.ld_contact_head);

            }
            Logger.verbose("ldvideo", "--1--" + photoImage);
        }

        BaseApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (tvSim != null) {
                    tvSim.setVisibility(View.VISIBLE);

                    // Slot 0 hides the badge, 1 and 2 show the slot number, and each case records
                    // its own event tag. Any other value leaves the badge visible with its layout
                    // text.
                    switch (GlobalState.simCardId) {
                        case 0:
                            tvSim.setVisibility(View.GONE);
                            EventTracker.trackEvent("call", "calling", "", "", "", "", "", "SF");

                            break;
                        case 1:
                            tvSim.setText("1");
                            EventTracker.trackEvent("call", "calling", "", "", "", "", "", "SS");

                            break;
                        case 2:
                            tvSim.setText("2");
                            EventTracker.trackEvent("call", "calling", "", "", "", "", "", "SS");

                            break;
                    }
                }

            }
        }, 300);
    }

    /**
     * Writes an incoming or dialing title and text into the notification builders, then re-posts
     * notification 10001. It is skipped when opened from the float ball, and the text is only
     * written once callName exists.
     */
    public void setXiaoMiNotification() {
        if (TextUtils.equals(formType, "FloatBallManager")) {
            return;
        }
        BaseApp.getHandler().post(new Runnable() {
            @Override
            public void run() {

                if (callType == PhoneCallService.CallType.CALL_IN) {
                    if (callName != null) {


                        if (!TextUtils.isEmpty(contactName)) {

                            if (CallShowService.foregroundBuilder != null) {
                                CallShowService.foregroundBuilder.setContentTitle(contactName + " 来电");
                                CallShowService.foregroundBuilder.setContentText(phoneNumber + " " + phoneArea);

                            }


                            if (CallShowService.ringingBuilder != null) {
                                CallShowService.ringingBuilder.setContentTitle(contactName + " 来电");
                                CallShowService.ringingBuilder.setContentText(phoneNumber + " " + phoneArea);
                            }


                        } else {

                            if (CallShowService.foregroundBuilder != null) {
                                CallShowService.foregroundBuilder.setContentTitle(phoneNumber + " 来电");
                                CallShowService.foregroundBuilder.setContentText(phoneArea);

                            }


                            if (CallShowService.ringingBuilder != null) {
                                CallShowService.ringingBuilder.setContentTitle(phoneNumber + " 来电");
                                CallShowService.ringingBuilder.setContentText(phoneArea);
                            }

                        }

                    }

                } else {

                    if (callName != null && CallShowService.foregroundBuilder != null) {

                        if (!TextUtils.isEmpty(contactName)) {
                            CallShowService.foregroundBuilder.setContentTitle(contactName + " 拨号中");
                            CallShowService.foregroundBuilder.setContentText(phoneNumber + " " + phoneArea);

                        } else {
                            CallShowService.foregroundBuilder.setContentTitle(phoneNumber + " 拨号中");
                            CallShowService.foregroundBuilder.setContentText(phoneArea);
                        }

                    }
                }
                // Incoming calls use the ringing builder when present; every other case posts from
                // the foreground builder.
                if (CallShowService.notificationManager != null) {
                    if (callType == PhoneCallService.CallType.CALL_IN && CallShowService.ringingBuilder != null) {
                        CallShowService.notificationManager.cancel(10001);
                        CallShowService.notificationManager.notify(10001, CallShowService.ringingBuilder.build());
                    } else {
                        CallShowService.notificationManager.notify(10001, CallShowService.foregroundBuilder.build());
                    }

                }
            }

        });

    }

}
