/*
 * Reacts to the system phone-state broadcast to drive the incoming-call video. Nothing happens
 * unless call show is enabled and the chosen video file exists on disk. On ringing it records the
 * ring time and the ringing, idle and off-hook flags in AppConfig, then starts CallShowService
 * with the state and number. Off-hook only updates the flags. Idle may open a reminder dialog,
 * then starts the call-log service and stops CallShowService. Once per idle it may also reserve a
 * transparent reminder window.
 */
package com.velrerel.call.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.service.CallShowService;
import com.velrerel.call.service.PhoneNotificationService;
import com.velrerel.call.view.activity.RemindChangeVideoDialogActivity;
import com.velrerel.call.view.activity.RemindInterceptionDialogActivity;
import com.velrerel.call.view.activity.TransparentWindowActivity;
import com.quatatec.ailaidian.BaseApp;

import shared.call.common.config.GlobalState;
import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.stats.event.EventTracker;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.Logger;

import java.util.List;

import org.litepal.LitePal;

/**
 * 电话状态监听广播
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debug("ldvideo", "电话广播");
        Logger.debug("收到电话广播");

        if (!AppConfig.isCallShowEnabled()){
            return;
        }

        // A blank path and a path whose file no longer exists both return here, so no state is
        // handled and no service is started or stopped.
        if (TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) || !FileUtils.isFileExists(UserManager.getInstance().getVideoPath())) {
            //当相关的视频URL为空或者本地视频文件不存在的时候
            return;
        }

        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        Logger.debug("电话状态：" + state + ",phoneNumber:" + phoneNumber);
        Intent intentService = new Intent(context, CallShowService.class);

        //响铃
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {

            Logger.debug("开启来电视频服务");

            // ringingTime is compared with ringingTimeout in the idle branch to tell whether the
            // call ended soon after it started ringing.
            GlobalState.ringingTime = System.currentTimeMillis();
            AppConfig.setRinging(true);
            AppConfig.setIdle(false);
            AppConfig.setOffHook(false);
            // The pending remind flag is cleared on ringing only while no remind is shown.
            if (!AppConfig.isRemindShown()){
                AppConfig.setRemindPending(false);
            }

            intentService.putExtra("call_state", state);
            intentService.putExtra("phone_number", phoneNumber);

            // From API 26 a start from a receiver must be a foreground-service start.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intentService);
            } else {
                context.startService(intentService);
            }

            // The two tracked events differ only in their last field, chosen by whether the
            // broadcast carried a number.
            if(TextUtils.isEmpty(phoneNumber) ){
                EventTracker.trackEvent("call", "notice", "", "", "", "NF");
            }else{
                EventTracker.trackEvent("call", "notice", "", "", "", "NS");
            }

        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            //通话中
            AppConfig.setIdle(false);
            AppConfig.setOffHook(true);
            // An off-hook that was not preceded by an incoming call marks a remind as pending.
            if (!AppConfig.hasIncomingCall()){
                AppConfig.setRemindPending(true);
            }

        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            //空闲

            if (AppConfig.hasIncomingCall()){//判断是否有来电情况出现
                long lastCallPhoneTime = AppConfig.getLastCallTime();
                // Whole days since the last call, truncated: 5.9 days gives 5. The change-video
                // dialog below therefore needs at least 6 full days.
                int day = (int) ((System.currentTimeMillis()
                        - lastCallPhoneTime) / (60 * 60 * 24 * 1000));
                // The interception reminder needs a known number, at least a day since the last
                // call, an idle within ringingTimeout of the ring, and the setting turned on. The
                // change-video branch is tried only when any of these fails.
                if (!TextUtils.isEmpty(phoneNumber)
                        && CommonUtil.isDaysPassed(lastCallPhoneTime, 1)
                        && System.currentTimeMillis() - GlobalState.ringingTime < GlobalState.ringingTimeout
                        && AppConfig.isInterceptRemindEnabled()){
                    // The interception dialog opens only when no NamePhoneBean row stores this
                    // number. A null list and an empty list are treated the same.
                    List<NamePhoneBean> listName = LitePal.where("phoneNum = ?", phoneNumber).find(NamePhoneBean.class);
                    if (listName == null) {
                        RemindInterceptionDialogActivity.startActivity(context,phoneNumber);
                    }else if(listName.size() == 0){
                        RemindInterceptionDialogActivity.startActivity(context,phoneNumber);
                    }
                }else if (day > 5){
                    RemindChangeVideoDialogActivity.startActivity(context);
                    EventTracker.trackEvent("backwindow", String.valueOf(0), "", "", "","2-2");
                }
            }

            PhoneNotificationService.startCallLogService();
            // The service is stopped on every idle broadcast that passes the early checks, even
            // when no ring started it in this session.
            context.stopService(intentService);
            AppConfig.setRinging(false);

            // The window step is skipped entirely when isIdleHandled already returns true.
            if (!AppConfig.isIdleHandled()){
                AppConfig.setIdle(true);
                AppConfig.setOffHook(false);
                // A stored window time of 0 is replaced by the current time rather than treated as
                // the epoch.
                long lockScreeTime = AppConfig.getLastWindowTime() == 0 ?
                        System.currentTimeMillis() : AppConfig.getLastWindowTime();

                // lastWindowTime is written before the window is reserved, so the isDaysPassed
                // check limits this reminder by its own last showing.
                if(!AppConfig.isRemindShown() && CommonUtil.isDaysPassed(lockScreeTime,1)){
                    AppConfig.setLastWindowTime(System.currentTimeMillis());
                    EventTracker.trackEvent("backwindow", String.valueOf(0), "", "", "","1-3");
                    TransparentWindowActivity.reserved(BaseApp.getContext(),1,3);
                }else{
                    AppConfig.setRemindPending(false);
                }
            }
        }
    }
}
