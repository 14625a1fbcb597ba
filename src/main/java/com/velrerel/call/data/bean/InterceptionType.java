/*
 * Four boolean flags named for interception categories, held in public fields with getters and
 * setters.
 */
package com.velrerel.call.data.bean;

public class InterceptionType {
    public boolean isCheats;
    public boolean isHarass;
    public boolean isAd;
    public boolean isHoursePromote;

    /**
     * New objects start with isCheats and isHarass on, while isAd and isHoursePromote stay off at
     * the Java default of false.
     */
    public InterceptionType() {
        isCheats = true;
        isHarass = true;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isCheats() {
        return isCheats;
    }

    public boolean isHarass() {
        return isHarass;
    }

    public boolean isHoursePromote() {
        return isHoursePromote;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setCheats(boolean cheats) {
        isCheats = cheats;
    }

    public void setHarass(boolean harass) {
        isHarass = harass;
    }

    public void setHoursePromote(boolean hoursePromote) {
        isHoursePromote = hoursePromote;
    }
}
