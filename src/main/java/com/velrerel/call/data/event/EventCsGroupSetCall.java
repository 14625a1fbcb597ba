/*
 * Pairs a video id with an int count. The constructor takes vId first and setCount second but
 * assigns them in the other order, which does not change the result.
 */
package com.velrerel.call.data.event;

public class EventCsGroupSetCall {
    //视频id
    public String vId;

    public int setCount;

    public EventCsGroupSetCall(String vId,int setCount) {
        this.setCount = setCount;
        this.vId = vId;
    }

    public int getSetCount() {
        return setCount;
    }

    public String getvId() {
        return vId;
    }

    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }
}
