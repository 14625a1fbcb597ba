package com.velrerel.call.data.event;

/**
 * Tells the add-to-blacklist page whether its confirm button may be used.
 */
public class EventBtnState {

    public boolean isUse;

    public EventBtnState(boolean isUse) {
        this.isUse = isUse;
    }

    public boolean isUse() {
        return isUse;
    }
}
