// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface), local only: init gives the
// device a registration id; alias, tags and mobile number are kept in the app's preferences; each
// operation's result goes, like JPush's, as a broadcast (ACTION_RECEIVE_MESSAGE, to this package)
// to the app's JPushMessageReceiver. Nothing reaches a push server: a push is delivered to the
// receiver by sending it an intent with one of the ACTION_* actions below and the EXTRA_* extras
// (see JPushMessageReceiver).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    public static final String ACTION_NOTIFICATION_CLICK_ACTION = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ACTION_EXTRA = "cn.jpush.android.NOTIFIACATION_ACTION_EXTRA";
    /** On ACTION_RECEIVE_MESSAGE: which operation the result is for (OPERATION_*). */
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";

    public static final int OPERATION_ALIAS = 1;
    public static final int OPERATION_TAGS = 2;
    public static final int OPERATION_CHECK_TAG = 3;
    public static final int OPERATION_MOBILE_NUMBER = 4;

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_local";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_MOBILE = "mobile_number";

    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Registers this device (once; the id is kept) and reports the id and the connection. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
        send(context, new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, true));
    }

    /** "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        log("notification opened: " + msgId);
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
        log("notification opened: " + msgId + " (rom " + romType + ")");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        sendAlias(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        sendAlias(context, sequence, null);
    }

    public static void getAlias(Context context, int sequence) {
        sendAlias(context, sequence, prefs(context).getString(KEY_ALIAS, null));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        storeTags(context, tags == null ? new HashSet<>() : new HashSet<>(tags));
        sendTags(context, sequence);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        if (tags != null) all.addAll(tags);
        storeTags(context, all);
        sendTags(context, sequence);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        if (tags != null) all.removeAll(tags);
        storeTags(context, all);
        sendTags(context, sequence);
    }

    public static void cleanTags(Context context, int sequence) {
        storeTags(context, new HashSet<>());
        sendTags(context, sequence);
    }

    public static void getAllTags(Context context, int sequence) {
        sendTags(context, sequence);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        Bundle result = result(sequence);
        result.putString(JPushMessage.KEY_CHECK_TAG, tag);
        result.putBoolean(JPushMessage.KEY_CHECK_RESULT, tags(context).contains(tag));
        sendResult(context, OPERATION_CHECK_TAG, result);
    }

    public static void setMobileNumber(Context context, int sequence, String mobileNumber) {
        prefs(context).edit().putString(KEY_MOBILE, mobileNumber).apply();
        Bundle result = result(sequence);
        result.putString(JPushMessage.KEY_MOBILE, mobileNumber);
        sendResult(context, OPERATION_MOBILE_NUMBER, result);
    }

    private static void sendAlias(Context context, int sequence, String alias) {
        Bundle result = result(sequence);
        result.putString(JPushMessage.KEY_ALIAS, alias);
        sendResult(context, OPERATION_ALIAS, result);
    }

    private static void sendTags(Context context, int sequence) {
        Bundle result = result(sequence);
        result.putStringArrayList(JPushMessage.KEY_TAGS, new ArrayList<>(tags(context)));
        sendResult(context, OPERATION_TAGS, result);
    }

    private static Bundle result(int sequence) {
        Bundle result = new Bundle();
        result.putInt(JPushMessage.KEY_SEQUENCE, sequence);
        result.putInt(JPushMessage.KEY_ERROR_CODE, 0);
        return result;
    }

    private static void sendResult(Context context, int operation, Bundle result) {
        send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_OPERATION, operation).putExtras(result));
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static Set<String> tags(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<>()));
    }

    private static void storeTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, tags).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String msg) {
        if (sDebug) Log.d(TAG, msg);
    }
}
