/*
 * Holds a Serializable, ordered list of guide steps, each a title plus a resource id; both addStep
 * overloads create the list lazily and return this so calls can be chained.
 */
package com.velrerel.call.module.permission.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideSteps implements Serializable {
    public List<Step> steps;

    /**
     * True only when the object, its list and at least one entry all exist; a null argument gives
     * false.
     */
    public static boolean hasStep(GuideSteps mGuideSteps) {
        return null != mGuideSteps && null != mGuideSteps.steps && mGuideSteps.steps.size() > 0;
    }

    public GuideSteps addStep(String title, int resId) {
        if (steps == null) {
            steps = new ArrayList<>();
        }
        Step step = new Step();
        step.title = title;
        step.resid = resId;
        steps.add(step);
        return this;
    }

    /**
     * Adds the given Step as is, including null.
     */
    public GuideSteps addStep(Step step) {
        if (steps == null) {
            steps = new ArrayList<>();
        }
        steps.add(step);
        return this;
    }

    public static class Step implements Serializable {
        public int resid;
        public String title;
    }
}
