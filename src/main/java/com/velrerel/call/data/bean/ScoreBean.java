/*
 * Serializable record of two ints and one float, with accessors that store values unchanged. The
 * float holds decimals such as 0.1 only approximately.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;

public class ScoreBean implements Serializable {

    public int addScore;
    public float money;
    public int score;

    public int getAddScore() {
        return addScore;
    }

    public void setAddScore(int addScore) {
        this.addScore = addScore;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
