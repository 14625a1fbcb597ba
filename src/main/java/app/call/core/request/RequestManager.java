package app.call.core.request;

import android.content.Context;
import android.util.SparseArray;

import com.quatatec.ailaidian.BaseApp;

import app.call.core.util.Logger;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sends JPush tag operations and takes their results (JPushReceiver hands them over). Callers bump
 * sequence before each submit so that every operation carries its own number; JPush reports the
 * result under that number. An operation stays pending until its result; one that timed out or
 * found the server busy is sent again a minute later.
 */
public class RequestManager {

    public static final int ACTION_ADD = 1;

    public static int sequence = 1;

    /** JPush error codes worth a retry: timeout, server busy. */
    private static final int ERROR_TIMEOUT = 6002;
    private static final int ERROR_BUSY = 6014;
    private static final long RETRY_DELAY = 60 * 1000L;

    private static final RequestManager INSTANCE = new RequestManager();

    private final SparseArray<RequestParams> pending = new SparseArray<>();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds params.tags to this device. Alias operations and other action codes are not sent.
     */
    public void submit(Context context, int sequence, RequestParams params) {
        if (params == null || params.aliasAction || params.tags == null || params.tags.isEmpty()) {
            return;
        }
        if (params.action == ACTION_ADD) {
            pending.put(sequence, params);
            JPushInterface.addTags(context.getApplicationContext(), sequence, params.tags);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        onResult(context, message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        onResult(context, message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        onResult(context, message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        onResult(context, message);
    }

    private void onResult(final Context context, JPushMessage message) {
        final int sequence = message.getSequence();
        final RequestParams params = pending.get(sequence);
        pending.remove(sequence);
        int error = message.getErrorCode();
        Logger.debug("jpush", "operation " + sequence + " result " + error);
        if (params != null && (error == ERROR_TIMEOUT || error == ERROR_BUSY)) {
            BaseApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    submit(context, sequence, params);
                }
            }, RETRY_DELAY);
        }
    }
}
