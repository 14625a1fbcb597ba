/*
 * Reports through isOpen whether the service is on; it is false until setOpen is called.
 */
package com.velrerel.call.data.event;

public class EventOpenAccessibilityService {
    //服务是否开启  true已开启 false未开启
    public boolean isOpen;


    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
