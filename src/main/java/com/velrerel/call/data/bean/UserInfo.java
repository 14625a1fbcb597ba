/*
 * Holds one long value, regTime, which reads 0 until set.
 */
package com.velrerel.call.data.bean;

public class UserInfo {
    public long regTime;

    public long getRegTime() {
        return regTime;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }
}
