package com.velrerel.call.data.event;

/**
 * Asks the in-call screen to open (true) or close (false) the dial pad.
 */
public class EventDialPadState {
    public boolean open;

    public EventDialPadState(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
