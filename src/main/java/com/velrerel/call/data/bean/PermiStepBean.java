/*
 * Serializable pair of a boolean flag and an int step, which read false and 0 until set; the
 * setters store any value unchanged.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;

public class PermiStepBean implements Serializable {
    public boolean status;
    public int step;

    public int getStep() {
        return step;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
