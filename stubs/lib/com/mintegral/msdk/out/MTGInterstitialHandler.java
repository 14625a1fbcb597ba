// Stand-in for the Mintegral ad SDK (com.mintegral.msdk.out.MTGInterstitialHandler): fills every
// preload at once; show() reports the interstitial shown and, after the display time, closed (on
// the main thread).
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class MTGInterstitialHandler {

    static final long SHOW_MILLIS = 5000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;
    private boolean ready;

    public MTGInterstitialHandler(Context context, Map<String, Object> unitMap) {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        main.post(() -> {
            ready = true;
            if (listener != null) listener.onInterstitialLoadSuccess();
        });
    }

    public void show() {
        main.post(() -> {
            if (listener == null) return;
            if (!ready) {
                listener.onInterstitialShowFail("not ready");
                return;
            }
            ready = false;
            listener.onInterstitialShowSuccess();
            main.postDelayed(() -> {
                if (listener != null) listener.onInterstitialClosed();
            }, SHOW_MILLIS);
        });
    }
}
