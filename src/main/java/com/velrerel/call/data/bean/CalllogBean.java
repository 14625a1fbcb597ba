/*
 * Holds one call-log or contact row: name and number, a date and duration, call type, contact id,
 * area, card, an avatar Bitmap, and pinyin and T9 strings. matchType and matchPinYIn record a
 * match, and four int bounds pair a start with an end, nameLightStart with namLightEnd for the
 * name and numberLightStart with numberLightEnd for the number. All state sits in public fields,
 * so setters and direct writes are interchangeable.
 */
package com.velrerel.call.data.bean;

import android.graphics.Bitmap;

import java.util.List;

public class CalllogBean {
    public String name;
    public String phoneNum;
    /**
     * Primitive long, zero when unset; the class fixes no unit for it.
     */
    public long dateLong;
    /**
     * Primitive long, zero when unset; no unit is fixed here either.
     */
    public long duration;
    /**
     * Raw int with no constants defined in this class, so its meaning is set by the code that
     * fills it.
     */
    public int callType;
    /**
     * Spelled contarct_id, and the accessors keep that spelling as getContarct_id and
     * setContarct_id.
     */
    public long contarct_id;
    /**
     * Spelled matchPinYIn, with matching getMatchPinYIn and setMatchPinYIn.
     */
    public String matchPinYIn;
    public int matchType;
    public String area;
    /**
     * Starts null; while set, the bean holds a reference to that Bitmap for as long as the bean is
     * reachable.
     */
    public Bitmap contactBitmap;
    public String t9Key;
    public String card;
    public String namePinYin;
    /**
     * The setter stores the reference as given and the getter returns it, so a caller that mutates
     * the list changes what this bean holds.
     */
    public List<String> namePinYinList;
    public String sortLetters;                // 显示数据拼音的首字母

    /**
     * Paired with namLightEnd, whose name drops the e; both default to zero.
     */
    public int nameLightStart;
    public int namLightEnd;
    /**
     * Paired with numberLightEnd; both are zero when unset.
     */
    public int numberLightStart;
    public int numberLightEnd;


    public String getArea() {
        return area;
    }

    public int getCallType() {
        return callType;
    }

    public String getCard() {
        return card;
    }

    public Bitmap getContactBitmap() {
        return contactBitmap;
    }

    public long getContarct_id() {
        return contarct_id;
    }

    public long getDateLong() {
        return dateLong;
    }

    public long getDuration() {
        return duration;
    }

    public String getMatchPinYIn() {
        return matchPinYIn;
    }

    public int getMatchType() {
        return matchType;
    }

    public int getNamLightEnd() {
        return namLightEnd;
    }

    public String getName() {
        return name;
    }

    public int getNameLightStart() {
        return nameLightStart;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public List<String> getNamePinYinList() {
        return namePinYinList;
    }

    public int getNumberLightEnd() {
        return numberLightEnd;
    }

    public int getNumberLightStart() {
        return numberLightStart;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setContactBitmap(Bitmap contactBitmap) {
        this.contactBitmap = contactBitmap;
    }

    public void setContarct_id(long contarct_id) {
        this.contarct_id = contarct_id;
    }

    public void setDateLong(long dateLong) {
        this.dateLong = dateLong;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMatchPinYIn(String matchPinYIn) {
        this.matchPinYIn = matchPinYIn;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setNamLightEnd(int namLightEnd) {
        this.namLightEnd = namLightEnd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameLightStart(int nameLightStart) {
        this.nameLightStart = nameLightStart;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public void setNamePinYinList(List<String> namePinYinList) {
        this.namePinYinList = namePinYinList;
    }

    public void setNumberLightEnd(int numberLightEnd) {
        this.numberLightEnd = numberLightEnd;
    }

    public void setNumberLightStart(int numberLightStart) {
        this.numberLightStart = numberLightStart;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
