package app.call.core.request;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends JPush tag operations. Callers bump sequence before each submit so that every operation
 * carries its own number; JPush reports the result under that number.
 */
public class RequestManager {

    public static final int ACTION_ADD = 1;

    public static int sequence = 1;

    private static final RequestManager INSTANCE = new RequestManager();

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
            JPushInterface.addTags(context.getApplicationContext(), sequence, params.tags);
        }
    }
}
