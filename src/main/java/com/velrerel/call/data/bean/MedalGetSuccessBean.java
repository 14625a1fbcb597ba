/*
 * Two int scores, countScore and score, each with a getter and setter; both default to zero.
 */
package com.velrerel.call.data.bean;

public class MedalGetSuccessBean {

    public int countScore;
    public int score;

    public int getCountScore() {
        return countScore;
    }

    public int getScore() {
        return score;
    }

    public void setCountScore(int countScore) {
        this.countScore = countScore;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
