// Stand-in for the JPush client (cn.jpush.android.service.JPushMessageReceiver): the app's
// receiver of push events. onReceive turns a delivered intent into the callback JPush would make:
//   JPushInterface.ACTION_MESSAGE_RECEIVED      -> onMessage (EXTRA_MESSAGE, EXTRA_EXTRA, EXTRA_MSG_ID, EXTRA_TITLE)
//   ACTION_NOTIFICATION_RECEIVED                -> shows the notification, then onNotifyMessageArrived
//                                                  (EXTRA_NOTIFICATION_TITLE, EXTRA_ALERT, EXTRA_EXTRA, EXTRA_MSG_ID,
//                                                  EXTRA_NOTIFICATION_ID); tapping it sends ACTION_NOTIFICATION_OPENED,
//                                                  swiping it away ACTION_NOTIFICATION_DISMISSED
//   ACTION_NOTIFICATION_OPENED / _DISMISSED     -> onNotifyMessageOpened / onNotifyMessageDismiss
//   ACTION_NOTIFICATION_CLICK_ACTION            -> onMultiActionClicked
//   ACTION_REGISTRATION_ID / ACTION_CONNECTION_CHANGE -> onRegister / onConnected
//   ACTION_RECEIVE_MESSAGE (JPushInterface operation results) -> on*OperatorResult
// Declare the subclass in the manifest with these actions in its intent filter.
package cn.jpush.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "jpush_default";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case JPushInterface.ACTION_MESSAGE_RECEIVED: {
                CustomMessage message = new CustomMessage();
                message.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
                message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
                message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
                message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
                onMessage(context, message);
                break;
            }
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED: {
                NotificationMessage message = notificationOf(intent);
                showNotification(context, intent, message);
                onNotifyMessageArrived(context, message);
                break;
            }
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notificationOf(intent));
                break;
            case JPushInterface.ACTION_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, notificationOf(intent));
                break;
            case JPushInterface.ACTION_NOTIFICATION_CLICK_ACTION:
                onMultiActionClicked(context, intent);
                break;
            case JPushInterface.ACTION_REGISTRATION_ID:
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case JPushInterface.ACTION_CONNECTION_CHANGE:
                onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
                break;
            case JPushInterface.ACTION_RECEIVE_MESSAGE: {
                if (intent.getExtras() == null) break;
                JPushMessage result = new JPushMessage(intent.getExtras());
                switch (intent.getIntExtra(JPushInterface.EXTRA_OPERATION, 0)) {
                    case JPushInterface.OPERATION_ALIAS:
                        onAliasOperatorResult(context, result);
                        break;
                    case JPushInterface.OPERATION_TAGS:
                        onTagOperatorResult(context, result);
                        break;
                    case JPushInterface.OPERATION_CHECK_TAG:
                        onCheckTagOperatorResult(context, result);
                        break;
                    case JPushInterface.OPERATION_MOBILE_NUMBER:
                        onMobileNumberOperatorResult(context, result);
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    private static NotificationMessage notificationOf(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        message.notificationId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return message;
    }

    /** Posts the notification; its tap and its removal come back to this receiver. */
    private void showNotification(Context context, Intent pushed, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        CharSequence title = TextUtils.isEmpty(message.notificationTitle)
                ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : message.notificationTitle;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message.notificationContent)
                .setAutoCancel(true)
                .setContentIntent(back(context, pushed, JPushInterface.ACTION_NOTIFICATION_OPENED, message.notificationId))
                .setDeleteIntent(back(context, pushed, JPushInterface.ACTION_NOTIFICATION_DISMISSED, message.notificationId));
        manager.notify(message.notificationId, builder.build());
    }

    private PendingIntent back(Context context, Intent pushed, String action, int notificationId) {
        Intent intent = new Intent(pushed).setAction(action).setClass(context, getClass());
        int requestCode = (action + notificationId).hashCode();
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
