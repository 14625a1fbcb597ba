/*
 * Groups WaitListBean entries under one type string; each entry carries a current and a target
 * count, a name, its own type, a score, an isTake flag and an int status.
 */
package com.velrerel.call.data.bean;

import java.util.List;

public class MedalBean {

    public String type;
    /**
     * Stored and returned by reference; null until set.
     */
    public List<WaitListBean> waitList;

    public String getType() {
        return type;
    }

    public List<WaitListBean> getWaitList() {
        return waitList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWaitList(List<WaitListBean> waitList) {
        this.waitList = waitList;
    }

    /**
     * Static nested class, so entries can be created without a MedalBean instance.
     */
    public static class WaitListBean {

        /**
         * Both counts are plain ints, and nothing here keeps currentCount at or below targetCount,
         * so a ratio built from them must guard against a zero target.
         */
        public int currentCount;
        public int targetCount;
        public String type;
        public String name;
        public int score;
        /**
         * Accessors are isTake and setTake.
         */
        public boolean isTake;
        /**
         * Raw int with no constants defined here.
         */
        public int status;

        public int getCurrentCount() {
            return currentCount;
        }

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public int getStatus() {
            return status;
        }

        public int getTargetCount() {
            return targetCount;
        }

        public String getType() {
            return type;
        }

        public boolean isTake() {
            return isTake;
        }

        public void setCurrentCount(int currentCount) {
            this.currentCount = currentCount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTake(boolean take) {
            isTake = take;
        }

        public void setTargetCount(int targetCount) {
            this.targetCount = targetCount;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
