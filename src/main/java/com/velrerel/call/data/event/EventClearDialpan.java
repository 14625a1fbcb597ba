/*
 * Carries two flags for clearing the dial pad: isClearKey and isDelay. The one-argument
 * constructor sets only the first; the two-argument one at the bottom sets both.
 */
package com.velrerel.call.data.event;

public class EventClearDialpan {
    public boolean isClearKey;
    public boolean isDelay;

    /**
     * Leaves isDelay false, so this form means no delay.
     */
    public EventClearDialpan(boolean isClearKey) {
        this.isClearKey = isClearKey;
    }

    public boolean isClearKey() {
        return isClearKey;
    }

    public boolean isDelay() {
        return isDelay;
    }

    public void setClearKey(boolean clearKey) {
        isClearKey = clearKey;
    }

    public void setDelay(boolean delay) {
        isDelay = delay;
    }

    public EventClearDialpan(boolean isClearKey, boolean isDelay) {
        this.isClearKey = isClearKey;
        this.isDelay = isDelay;
    }
}
