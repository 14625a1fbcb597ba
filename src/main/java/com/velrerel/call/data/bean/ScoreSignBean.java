/*
 * Serializable record of four ints, two strings, a boolean flag and a list of nested SignListBean
 * entries, each holding an int score and a boolean. Accessors pass values through unchanged. The
 * list is held by reference, so the caller and this object share it.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;
import java.util.List;

public class ScoreSignBean implements Serializable {

    public int share;
    public int advert;
    public int comment;
    public String nick;
    public String icon;
    public boolean userIsSign;
    public int userScore;
    /**
     * Null until set, and getSignList() returns the stored list itself rather than a copy.
     */
    public List<SignListBean> signList;

    public int getAdvert() {
        return advert;
    }

    public void setAdvert(int advert) {
        this.advert = advert;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    public void setSignList(List<SignListBean> signList) {
        this.signList = signList;
    }

    public boolean isUserIsSign() {
        return userIsSign;
    }

    public void setUserIsSign(boolean userIsSign) {
        this.userIsSign = userIsSign;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    /**
     * Static, so an entry can be created or deserialized without an enclosing ScoreSignBean. It
     * implements Serializable itself, which the outer list needs for the whole record to
     * serialize.
     */
    public static class SignListBean implements Serializable {

        public int score;
        public boolean isSign;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * The is prefix is added to the field name isSign, giving isIsSign, so code that looks for
         * isSign() will not find it.
         */
        public boolean isIsSign() {
            return isSign;
        }

        public void setIsSign(boolean isSign) {
            this.isSign = isSign;
        }
    }
}
