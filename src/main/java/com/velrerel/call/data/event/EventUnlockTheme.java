package com.velrerel.call.data.event;

/**
 * Posted when a call theme has been unlocked or applied; the theme list clears that theme's lock.
 */
public class EventUnlockTheme {

    public String themeId;

    public EventUnlockTheme(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeId() {
        return themeId;
    }
}
