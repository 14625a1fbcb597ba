// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.TTAdNative): loads ads for one screen.
// Every splash request is filled (on the main thread) with a placeholder TTSplashAd.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMillis) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adSlot == null || adSlot.codeId == null || adSlot.codeId.isEmpty()) {
                listener.onError(40004, "empty code id");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }
}
