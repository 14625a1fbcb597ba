package com.pelvivel.jk.weather.ad;

import android.view.View;

/**
 * A loaded ad of the weather ad module: its position and the view to place on screen.
 */
public class AdObject {

    private final String adPosition;
    private final View adView;

    public AdObject(String adPosition, View adView) {
        this.adPosition = adPosition;
        this.adView = adView;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public View getAdView() {
        return adView;
    }
}
