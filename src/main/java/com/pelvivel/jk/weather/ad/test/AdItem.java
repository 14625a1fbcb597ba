package com.pelvivel.jk.weather.ad.test;

import java.io.Serializable;

/**
 * One row of the ad test list: a readable name and the ad position it loads.
 */
public class AdItem implements Serializable {

    public String adName;
    public String adPosition;

    public AdItem(String adName, String adPosition) {
        this.adName = adName;
        this.adPosition = adPosition;
    }
}
