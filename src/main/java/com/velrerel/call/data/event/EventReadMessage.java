package com.velrerel.call.data.event;

/**
 * Posted when the unread state of a push message type changes (a push arrived or its page was
 * read); type is the push type 1-10.
 */
public class EventReadMessage {
    public int type;

    public EventReadMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
