// Part of the MidasAdSdk stand-in (com.quatatec.unitionadproxy): the screen a full-screen
// (reward / full-screen video) placeholder ad plays in, like a network's own ad activity. It ends
// itself when the ad has played; leaving it earlier (back, finish) closes the ad unfinished.
// Needs a manifest entry: <activity android:name="com.quatatec.unitionadproxy.MidasAdActivity"/>.
package com.quatatec.unitionadproxy;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MidasAdActivity extends Activity {

    static final String EXTRA_AD = "midas_ad_id";

    private MidasAdSdk.Playback playback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playback = MidasAdSdk.fullScreenAd(getIntent().getIntExtra(EXTRA_AD, 0));
        if (playback == null || playback.finished) {
            playback = null;
            finish();
            return;
        }
        playback.host = this;
        FrameLayout root = new FrameLayout(this);
        if (playback.model.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) playback.model.view.getParent()).removeView(playback.model.view);
        }
        root.addView(playback.model.view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    @Override
    public void finish() {
        super.finish();
        if (playback != null) {
            playback.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playback != null && !isChangingConfigurations()) {
            playback.host = null;
            playback.close();
        }
    }
}
