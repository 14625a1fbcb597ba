package com.pelvivel.jk.weather.ad;

import android.app.Activity;

/**
 * One ad request of the weather ad module: the screen it is for and the ad position.
 */
public class AdRequest {

    private Activity activity;
    private String adPosition;

    public AdRequest setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AdRequest setAdPosition(String adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAdPosition() {
        return adPosition;
    }
}
