package app.call.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that passes messages to its owner without keeping it alive.
 */
public class MsgHandler extends Handler {

    public interface HandleMsgListener {
        void handleMsg(Message msg);
    }

    private final WeakReference<HandleMsgListener> listener;

    public MsgHandler(HandleMsgListener listener) {
        super(Looper.getMainLooper());
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        HandleMsgListener l = listener.get();
        if (l != null) {
            l.handleMsg(msg);
        }
    }
}
