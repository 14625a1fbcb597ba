/*
 * Carries isNeedClearAd, set at construction. Its setter is named setIsNeedClearAd, not
 * setNeedClearAd.
 */
package com.velrerel.call.data.event;

public class EventClearAd {
    public boolean isNeedClearAd;

    public EventClearAd(boolean isNeedClearAd) {
        this.isNeedClearAd = isNeedClearAd;
    }

    public boolean isNeedClearAd() {
        return isNeedClearAd;
    }

    public void setIsNeedClearAd(boolean isNeedClearAd) {
        this.isNeedClearAd = isNeedClearAd;
    }
}
