package com.velrerel.call.jpush;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.velrerel.call.data.event.EventReadMessage;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.view.activity.MainActivity;
import com.velrerel.call.view.activity.SplashActivity;
import com.quatatec.ailaidian.BaseApp;

import app.shared.core.config.store.AppConfig;
import app.call.core.request.RequestManager;
import app.call.core.util.AppState;
import app.shared.core.util.BadgeUtils;
import app.call.core.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * JPush callback receiver; fromPushNotification tells the start-event logic that a notification
 * launched the app.
 */
public class JPushReceiver extends JPushMessageReceiver {
    public static final String TAG = "JPushReceiver";
    /**
     * Set when a notification is opened and cleared only when LaidianEventUpload.appStart uses it.
     */
    public static boolean fromPushNotification = false;

    @Override
    public void onMessage(Context context, CustomMessage message) {
        handleCustomMessage(context, message);
    }

    /**
     * Extras must be JSON with int "type" and "count". Bad JSON or a missing key hits the empty
     * catch, so nothing is stored and neither the badge nor the EventBus is updated. Types 1–10
     * store their count; types 2–10 also set an unread flag, but type 1 does not. Any other type
     * stores nothing but still recomputes the badge and posts.
     */
    private void handleCustomMessage(Context context, CustomMessage customMessage) {
        String message = customMessage.message;
        String extras = customMessage.extra;
        // Empty extras are ignored; the message text itself is never used.
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject json = new JSONObject(extras);
                int pushType = json.getInt("type");
                int count = json.getInt("count");
                if (pushType == 1) {
                    AppConfig.setType1Count(count);
                } else if (pushType == 2) {
                    AppConfig.setType2Count(count);
                    AppConfig.setType2Unread(true);
                } else if (pushType == 3) {
                    AppConfig.setType3Count(count);
                    AppConfig.setType3Unread(true);
                } else if (pushType == 4) {
                    AppConfig.setType4Count(count);
                    AppConfig.setType4Unread(true);
                } else if (pushType == 5) {
                    AppConfig.setType5Count(count);
                    AppConfig.setType5Unread(true);
                } else if (pushType == 6) {
                    AppConfig.setType6Count(count);
                    AppConfig.setType6Unread(true);
                } else if (pushType == 7) {
                    AppConfig.setType7Count(count);
                    AppConfig.setType7Unread(true);
                } else if (pushType == 8) {
                    AppConfig.setType8Count(count);
                    AppConfig.setType8Unread(true);
                } else if (pushType == 9) {
                    AppConfig.setType9Count(count);
                    AppConfig.setType9Unread(true);
                } else if (pushType == 10) {
                    AppConfig.setType10Count(count);
                    AppConfig.setType10Unread(true);
                }
                // Total of all stored counts, shown as the launcher badge
                int sum = AppConfig.getType1Count() +
                        AppConfig.getType2Count() +
                        AppConfig.getType3Count() +
                        AppConfig.getType4Count() +
                        AppConfig.getType5Count() +
                        AppConfig.getType6Count() +
                        AppConfig.getType7Count() +
                        AppConfig.getType8Count() +
                        AppConfig.getType9Count() +
                        AppConfig.getType10Count();
                // Each count replaces that type's previous value, so type 2 going from 5 to 1
                // lowers the badge by 4.
                BadgeUtils.setBadgeCount(BaseApp.getContext(), sum);

                EventBus.getDefault().post(new EventReadMessage(pushType));
            } catch (Exception e) {

            }
        }
    }

    /**
     * 接收到推送下来的通知
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    /**
     * 用户点开通知
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // Set before routing, so the next appStart credits the launch to the notification.
        try {
            fromPushNotification = true;
            Intent notifyIntent;
            // Goes to MainActivity only if the app is alive and no splash restart is pending;
            // otherwise it goes to SplashActivity, with "formRestart" added when a restart is
            // pending.
            if (AppState.isAppAlive() && !BaseActivity.isStartSplashActivity){
                notifyIntent = new Intent(context, MainActivity.class);
            } else {
                notifyIntent = new Intent(context, SplashActivity.class);
                if (BaseActivity.isStartSplashActivity)
                    notifyIntent.putExtra("formRestart", true);
            }
            String pushExtrasString = message.notificationExtras;
            // The raw extras are kept in AppConfig as well as copied into the intent.
            AppConfig.setPushExtras(pushExtrasString);

            Bundle pushExtrasBundle = CommonUtil.toBundle(pushExtrasString);
            notifyIntent.putExtras(pushExtrasBundle);
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP brings an
            // existing instance to the front.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target
            // activity, with its extras replaced by the latest ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nActionExtra == null) {
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
        } else if (nActionExtra.equals("my_extra2")) {
        } else if (nActionExtra.equals("my_extra3")) {
        }
    }


    @Override
    public void onRegister(Context context, String registrationId) {
    }


    @Override
    public void onConnected(Context context, boolean isConnected) {
    }


    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        // Command 10000 carries a push-channel token in extra, and its "platform" code is turned
        // into a label; unlisted codes get the default.
        if (cmdMessage != null && cmdMessage.cmd == 10000 && null != cmdMessage.extra) {
            String token = cmdMessage.extra.getString("token") ;
            int deviceType = cmdMessage.extra.getInt("platform") ;
            String brand = null ;
            switch (deviceType) {
                case 1: // xiaomi
                    brand = "小米" ;
                    break;
                case 2: // huawei
                    brand = "华为" ;
                    break;
                case 3: // meizu
                    brand = "魅族" ;
                    break;
                case 4: // oppo
                    brand = "OPPO" ;
                    break;
                case 5: // vivo
                    brand = "VIVO" ;
                    break;
                case 8: // fcm
                    brand = "FCM" ;
                    break;
                default:
                    brand = "unkown" ;
            }
            String result = "获取到 "+brand+" 的token:"+token ;
        }
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Each operation result goes to RequestManager first, then to the base class.
        RequestManager.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        RequestManager.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        RequestManager.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        RequestManager.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }
}
