package com.velrerel.call.data.event;

/**
 * Posted by NetworkStateService when connectivity changes; true means a network is available.
 */
public class EventNetWork {
    public boolean isAvailable;

    public EventNetWork(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
