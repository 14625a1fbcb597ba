// Stand-in for the Mintegral ad SDK (com.mintegral.msdk.out.MTGRewardVideoHandler): fills every
// load at once; show(rewardId) plays the (pictureless) video in a real ad's order on the main
// thread: shown, video complete after the play time, closed. It grants no reward itself: the
// close only says the video was watched to the end.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGRewardVideoHandler {

    static final long PLAY_MILLIS = 15000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            ready = true;
            if (listener == null) return;
            listener.onLoadSuccess(placementId, unitId);
            listener.onVideoLoadSuccess(placementId, unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        main.post(() -> {
            if (listener == null) return;
            if (!ready) {
                listener.onShowFail("not ready");
                return;
            }
            ready = false;
            listener.onAdShow();
            main.postDelayed(() -> {
                if (listener == null) return;
                listener.onVideoComplete(placementId, unitId);
                listener.onEndcardShow(placementId, unitId);
                listener.onAdClose(true, "", 0f);
            }, PLAY_MILLIS);
        });
    }
}
