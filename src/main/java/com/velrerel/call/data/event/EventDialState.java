/*
 * Describes a dial state change: a type code from 1 to 5 as listed on the field, an open flag, and
 * an optional key character from the dial pad.
 */
package com.velrerel.call.data.event;

public class EventDialState {
    //来电消息
    public boolean open;
    //1来电 2去电 3关闭dialpan 4分享转盘 5版本更新dialpan
    public int type;
    //拨号盘点击回调
    public char keyWord;

    public EventDialState(int type, boolean open) {
        this.open = open;
        this.type = type;
    }

    public char getKeyWord() {
        return keyWord;
    }

    public int getType() {
        return type;
    }

    public boolean isOpen() {
        return open;
    }

    public void setKeyWord(char keyWord) {
        this.keyWord = keyWord;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setType(int type) {
        this.type = type;
    }

    public EventDialState(int type, boolean open, char keyWord) {
        this.open = open;
        this.type = type;
        this.keyWord = keyWord;
    }
}
