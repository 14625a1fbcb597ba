/*
 * Holds a single isAccept flag, false until setAccept is called.
 */
package com.velrerel.call.data.event;

public class EventCallStatue {
    public boolean isAccept;

    public boolean isAccept() {
        return isAccept;
    }

    public void setAccept(boolean accept) {
        isAccept = accept;
    }
}
