/*
 * Acts as the system in-call service: it tracks up to two calls, opens PhoneCallActivity for the
 * current one, and closes the call screen when calls end. onCreate creates the call list, reads
 * the SIM state once, and registers for telephony call-state changes and EventBus; onDestroy
 * undoes both registrations. onCallAdded and onCallRemoved maintain calls and
 * GlobalState.currentCall, while callCallback reacts to each call's state changes and republishes
 * them as EventPhoneState. EventDialState messages from the UI drive mute, audio route, DTMF and
 * hold. callNumber and callAnswered are set along the way and decide whether a reminder dialog
 * follows the last call.
 */
package com.velrerel.call.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.check.Checker;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.data.event.EventDialState;
import com.velrerel.call.data.event.EventPhoneState;
import com.velrerel.call.view.activity.PhoneCallActivity;
import com.velrerel.call.view.activity.RemindInterceptionDialogActivity;
import com.quatatec.ailaidian.BaseApp;

import shared.call.common.config.GlobalState;
import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.util.AppState;
import app.call.core.util.ActivityStack;
import app.call.core.util.Logger;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import shared.callshow.app.ui.window.OverlayManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneCallService extends InCallService {

    /**
     * Both are assigned in registerPhoneStateListener and kept so that onDestroy can stop the
     * listener.
     */
    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ldvideo","PhoneCallService电话服务");
        // The list must exist before onCallAdded runs; its capacity of 2 matches the two-call
        // limit kept there.
        calls = new ArrayList<>(2);
        Logger.debug("PhoneCallService电话服务");
        // Besides listening, this also fills simState, which showCallActivity, onCallRemoved and
        // callCallback all read.
        registerPhoneStateListener();
        // The check skips a second EventBus registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (telephonyManager != null && phoneStateListener != null) {
            // LISTEN_NONE detaches the listener that onCreate registered.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The telecom framework binds this service, so a start through this path does not ask to
        // be recreated.
        return START_NOT_STICKY;
    }

    /**
     * Runs on the main thread. Type codes: 10 mute, 20 speaker or earpiece, 30 DTMF key, 40 hold
     * or unhold. Types 30 and 40 require GlobalState.currentCall to have been set by onCallAdded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventDialState state) {
        if (state.getType() == 10) {
            setMuted(state.isOpen());
        } else if (state.getType() == 20) {
            if (state.isOpen()) {
                setAudioRoute(CallAudioState.ROUTE_SPEAKER);
            } else {
                setAudioRoute(CallAudioState.ROUTE_EARPIECE);
            }
        } else if (state.getType() == 30) {
            Logger.debug("devTest","PhoneCallManager KeyWord:"+state.getKeyWord());
            // Starting and then stopping the tone at once sends a single key press.
            GlobalState.currentCall.playDtmfTone(state.getKeyWord());
            GlobalState.currentCall.stopDtmfTone();

        } else if (state.getType() == 40) {
            if (state.isOpen()) {
                GlobalState.currentCall.hold();
            } else {
                GlobalState.currentCall.unhold();
            }
        }
    }


    /**
     * Holds at most two calls in arrival order, with index 0 the oldest; onCallRemoved falls back
     * to index 0.
     */
    public List<Call> calls;

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        Logger.info("ldvideo","--onCallAdded--");
        Logger.debug("PhoneCallService onCallAdded");
        // Registered for every added call and removed again in onCallRemoved.
        call.registerCallback(callCallback);
        GlobalState.currentCall = call;
        // Start time for the GlobalState.ringingTimeout check made when the last call is removed.
        GlobalState.ringingTime = System.currentTimeMillis();
        // A third call drops the oldest entry first, e.g. [A, B] plus C gives [B, C].
        if (calls.size() == 2) {
            calls.remove(0);
        }
        // Keeps a call that is added again from appearing twice.
        if (!calls.contains(call)) {
            calls.add(call);
        }
        showCallActivity(call);
    }

    /**
     * callNumber is written by showCallActivity for the latest shown call; callAnswered becomes
     * true in callCallback on STATE_ACTIVE.
     */
    public String callNumber;
    public boolean callAnswered = false;

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        Logger.info("ldvideo","--onCallRemoved--");
        Logger.debug("PhoneCallService onCallRemoved");
        calls.remove(call);
        call.unregisterCallback(callCallback);
        // If another call remains, it becomes current, its screen is shown, and it is taken off
        // hold.
        if (calls.size() != 0) {
            GlobalState.currentCall = calls.get(0);
            showCallActivity(calls.get(0));
            GlobalState.currentCall.unhold();
        } else {
            // simState was read once in onCreate; values 0, 1 and 6 skip both the teardown and the
            // reminder.
            if (simState != 0 && simState != 1 && simState != 6) {
                if (isAirplaneModeOn(BaseApp.getContext())) {
                    Logger.info("ldvideo","--飞行模式--");
                } else {
                    // Teardown runs before the reminder checks, so the call screen and overlays
                    // close even when no reminder follows.
                    PhoneNotificationService.startCallLogService();
                    ActivityStack.getInstance().finishActivity(PhoneCallActivity.class);
                    OverlayManager.getInstance().dismissAll();
                    // Without a recorded number there is nothing to look up, so the reminder is
                    // skipped.
                    if (TextUtils.isEmpty(callNumber)) return;
                    // The reminder dialog appears only when all of these hold: the reminder
                    // interval has elapsed, the call was added within GlobalState.ringingTimeout, the
                    // call became active, and the number has no NamePhoneBean row.
                    if (CommonUtil.isDaysPassed(AppConfig.getRemindTime(), 1)) {
                        if (System.currentTimeMillis() - GlobalState.ringingTime < GlobalState.ringingTimeout) {
                            if (callAnswered == true) {
                                // LitePal lookup of saved name and number rows that match the
                                // number exactly.
                                List<NamePhoneBean> list = LitePal.where("phoneNum = ?", callNumber).find(NamePhoneBean.class);
                                // A null result and an empty list both count as an unknown number.
                                if (list == null) {
                                    RemindInterceptionDialogActivity.startActivity(BaseApp.getContext(), callNumber);
                                } else if (list.size() == 0) {
                                    RemindInterceptionDialogActivity.startActivity(BaseApp.getContext(), callNumber);
                                }
                            }
                        }
                    }
                }
            } else {
                Logger.info("ldvideo","--sim状态异常--");
            }
        }
    }

    public void showCallActivity(Call call) {
        Logger.info("ldvideo","--onCallAdded--"+call.getState());

        CallType type = null;

        // Ringing, active and holding calls are all treated as incoming, while dialing,
        // connecting, new and account-selection calls are outgoing; any other state ends the
        // process.
        if (call.getState() == Call.STATE_RINGING || call.getState() == Call.STATE_ACTIVE || call.getState() == Call.STATE_HOLDING) {
            type = CallType.CALL_IN;
        } else if (call.getState() == Call.STATE_DIALING || call.getState() == Call.STATE_CONNECTING || call.getState() == Call.STATE_NEW || call.getState() == Call.STATE_SELECT_PHONE_ACCOUNT) {
            type = CallType.CALL_OUT;
        } else {
            System.exit(0);
        }

        if (type == null) {
            return;
        }
        Call.Details details = call.getDetails();
        // The number is the scheme-specific part of the handle, so a handle of tel:5550100 gives
        // 5550100.
        if (details != null && details.getHandle() != null) {
            String callNumber = details.getHandle().getSchemeSpecificPart();//获取电话号码
            this.callNumber = callNumber;
            if (type == CallType.CALL_IN) {
                Logger.debug("呼入：" + callNumber);
            } else {
                Logger.debug("呼出：" + callNumber);
            }
            // On vivo devices the process exits instead of launching only when call show can't be
            // displayed (feature off, video path empty or missing, or overlay check non-zero) and,
            // at the same time, the background-show check is non-zero while the app is not in the
            // foreground.
            if (Utils.is_vivo()) {
                Checker mChecker = new Checker(BaseApp.getContext());
                int backShowPermission = mChecker.checkPermission(PermissionType.TYPE_BACKGROUND_SHOW.getValue());
                int overlayPermission = mChecker.checkPermission(PermissionType.TYPE_OVERLAY.getValue());
                if (!AppConfig.isCallShowEnabled() || TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) || !FileUtils.isFileExists(UserManager.getInstance().getVideoPath()) || overlayPermission!=0) {
                    Logger.debug("来电秀无法展示");
                    Logger.debug("应用是否在前台：" + AppState.isForeground());
                    Logger.debug("后台弹出界面权限：" + backShowPermission);
                    if (backShowPermission != 0 && AppState.isForeground() == false) {
                        System.exit(0);
                        return;
                    }
                }
                Logger.debug("开启PhoneCallActivity");
                // The call count and the SIM state travel with the screen so that it can adapt to
                // a second call.
                PhoneCallActivity.startActivity(BaseApp.getContext(), callNumber, type, calls.size(), simState);
            } else {
                Logger.debug("开启PhoneCallActivity");
                PhoneCallActivity.startActivity(BaseApp.getContext(), callNumber, type, calls.size(), simState);
            }

        }
    }

    public int simState;

    /**
     * Creates the listener, then samples the SIM state and subscribes to call-state changes on the
     * same TelephonyManager.
     */
    private void registerPhoneStateListener() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                super.onCallStateChanged(state, phoneNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Logger.info("ldvideo","PhoneCallService - CALL_STATE_IDLE");
                        // When the phone goes idle, the earpiece route and unmuted microphone are
                        // restored so the next call starts from defaults.
                        setAudioRoute(CallAudioState.ROUTE_EARPIECE);
                        setMuted(false);
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        Logger.info("ldvideo","PhoneCallService - CALL_STATE_RINGING");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Logger.info("ldvideo","PhoneCallService - CALL_STATE_OFFHOOK");
                        break;
                }
            }
        };
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Sampled only here, so a SIM change during the service's life is not reflected in
        // simState.
        simState = telephonyManager.getSimState();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    /**
     * Shared by every tracked call; its handling of a change depends on how many calls the list
     * holds at that moment.
     */
    public Call.Callback callCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            // Each state change is posted to EventBus before the local handling below, so
            // subscribers see every state, including ones ignored here.
            EventPhoneState eventState = new EventPhoneState();
            eventState.setState(state);
            EventBus.getDefault().post(eventState);

            Logger.debug("PhoneCallService onStateChanged state:" + state);

            switch (state) {
                case Call.STATE_ACTIVE:
                    callAnswered = true;
                    Logger.info("ldvideo","--STATE_ACTIVE--");
                    break;
                case Call.STATE_DISCONNECTED:
                    //通话结束
                    Logger.info("ldvideo","--STATE_DISCONNECTED--");
                    Logger.debug("通话结束 Call.STATE_DISCONNECTED");

                    // With two tracked calls, the screen stays open; onCallRemoved later switches
                    // to the call that remains.
                    if (calls.size() == 2) {
                        //进来的是第二个电话，忽略
                    } else {
                        Logger.info("ldvideo",simState+"");
                        if (simState == 0 || simState == 1 || simState == 6) {
                            Logger.info("ldvideo","--sim状态异常--");
                        } else {

                            if (isAirplaneModeOn(BaseApp.getContext())) {
                                Logger.info("ldvideo","--飞行模式--");
                            } else {
                                Logger.debug("finish-PhoneCallActivity");
                                ActivityStack.getInstance().finishActivity(PhoneCallActivity.class);
                                OverlayManager.getInstance().dismissAll();
                            }

                        }
                    }
                    break;
                case Call.STATE_DIALING:
                    Logger.info("ldvideo","--STATE_DIALING--");
                    break;
                case Call.STATE_HOLDING:
                    Logger.info("ldvideo","--STATE_HOLDING--");
                    // GlobalState.switchCallOnHold is a one-shot flag: with two calls, the call
                    // other than the held one becomes current and is shown, and the flag is
                    // cleared whether or not a switch happened.
                    if (GlobalState.switchCallOnHold) {
                        if (calls.size() == 2) {
                            Call c;
                            if (calls.get(0) == call) {
                                c = calls.get(1);
                            } else {
                                c = calls.get(0);
                            }
                            GlobalState.currentCall = c;
                            showCallActivity(c);
                        }
                        GlobalState.switchCallOnHold = false;
                    }
                    Call.Details details = call.getDetails();
                    // When the held call's number differs from the current call's, the current
                    // call is taken off hold, so a swap leaves the other call active. All details
                    // and handles are checked for null first.
                    if (GlobalState.currentCall!=null&&GlobalState.currentCall.getDetails() != null && details != null && GlobalState.currentCall.getDetails().getHandle() != null && details.getHandle() != null) {
                        if (!TextUtils.equals(GlobalState.currentCall.getDetails().getHandle().getSchemeSpecificPart(), details.getHandle().getSchemeSpecificPart())) {
                            GlobalState.currentCall.unhold();
                        }
                    }
                    Logger.info("ldvideo","--STATE_DIALING--");
                    break;
                default:
                    break;
            }

        }
    };


    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, which counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * Tells PhoneCallActivity whether to present the call as incoming or outgoing, based on the
     * call state in showCallActivity.
     */
    public enum CallType {
        CALL_IN,
        CALL_OUT
    }

}
