/*
 * Holds one isSuccess flag, false until setSuccess is called.
 */
package com.velrerel.call.data.event;

public class EventUGCSetCallShowSuccess {
    public boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
