/*
 * Carries one isUnlock flag, given at construction and changeable through setUnlock.
 */
package com.velrerel.call.data.event;

public class EventAdUnLock {
    public boolean isUnlock;

    public EventAdUnLock(boolean isUnlock) {
        this.isUnlock = isUnlock;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }
}
