/*
 * Reports a call state as an int together with an accept flag.
 */
package com.velrerel.call.data.event;

/**
 * @description 去电/来电广播
 */
public class EventPhoneState {

    //通话 响铃 空闲
    public int state;
    //是否接听
    public boolean accept;

    public int getState() {
        return state;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * state stays 0 here, so only accept carries meaning.
     */
    public EventPhoneState(boolean accept) {
        this.accept = accept;
    }

    /**
     * Both fields start at their defaults: state 0, accept false.
     */
    public EventPhoneState() {
    }
}
