package com.quatatec.zuilaidian.common.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that lets one click through per view and drops the repeats that follow within
 * MIN_INTERVAL ms.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    private long lastClickTime;

    protected abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }
}
