// Stand-in for the Mintegral ad SDK (com.mintegral.msdk.out.MTGBannerView): a banner that fills
// every load with a blank placeholder; loaded on load(), impression when it reaches a window, a tap
// is a click.
package com.mintegral.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MTGBannerView extends FrameLayout {

    private BannerAdListener listener;
    private boolean loaded;
    private boolean impressed;

    public MTGBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        setOnClickListener(v -> {
            if (listener != null) listener.onClick();
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) listener.onLoadSuccessed();
            if (isAttachedToWindow()) impress();
        });
    }

    public void release() {
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) impress();
    }

    private void impress() {
        if (!impressed && listener != null) {
            impressed = true;
            listener.onLogImpression();
        }
    }
}
