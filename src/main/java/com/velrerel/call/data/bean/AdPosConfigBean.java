package com.velrerel.call.data.bean;

/**
 * Maps an ad place name of the app (e.g. "other_openscreencold") to the ad position id it loads.
 */
public class AdPosConfigBean {

    public String name;
    public String adPosId;

    public String getName() {
        return name;
    }

    public String getAdPosId() {
        return adPosId;
    }
}
