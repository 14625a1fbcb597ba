/*
 * Holds a user's login result: ids, profile data, access, refresh and plain tokens, and expiresIn
 * as a string. Two accessor pairs, getSign/setSign and getSignature/setSignature, read and write
 * the one signature field, so either name sees writes made through the other.
 */
package com.velrerel.call.data.bean;

public class LoginEntity {
    public String uid;
    public String icon;
    public String accessToken;
    public String nick;
    /**
     * Kept as a String, so any arithmetic on it needs parsing first, and a value that is not a
     * number fails at that step.
     */
    public String expiresIn;
    public String refreshToken;
    public String phoneNum;
    /**
     * 签名
     */
    public String signature;
    /**
     * Capitalised field with no getter or setter; it is reached only as a public field and appears
     * in toString.
     */
    public String Ku6Uid;

    /**
     * token
     */
    public String token;
    /**
     * gender and year are plain strings with no format check.
     */
    public String gender;
    public String year;

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public String getNick() {
        return nick;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Alias of getSignature; both return the same field.
     */
    public String getSign() {
        return signature;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getYear() {
        return year;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Alias of setSignature; writing through either replaces the value both getters return.
     */
    public void setSign(String sign) {
        this.signature = sign;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Prints every field except gender and year, each wrapped in single quotes; a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "LoginEntity{" +
                "uid='" + uid + '\'' +
                ", icon='" + icon + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", nick='" + nick + '\'' +
                ", expiresIn='" + expiresIn + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", signature='" + signature + '\'' +
                ", Ku6Uid='" + Ku6Uid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
