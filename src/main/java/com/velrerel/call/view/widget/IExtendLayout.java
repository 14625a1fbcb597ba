package com.velrerel.call.view.widget;

public interface IExtendLayout {
    int getContentSize();
    /**
     * ExtendLayout.onStateChanged maps each state except NONE to a hook.
     */
    public enum State {
        NONE,
        RESET,
        beyondListHeight,
        startShowList,
        arrivedListHeight,
    }
    State getState();
    void setState(State state);
    /**
     * moveY may be negative; ExtendHeaderView uses only its absolute value.
     */
    void onPull(int moveY);
}
