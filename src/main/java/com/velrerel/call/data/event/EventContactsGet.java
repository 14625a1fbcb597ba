/*
 * Carries one isNeedUpdateAll flag, given to the constructor and changeable with setNeedUpdateAll.
 * There is no no-arg form, so every instance states the flag.
 */
package com.velrerel.call.data.event;

public class EventContactsGet {

    public boolean isNeedUpdateAll;

    public EventContactsGet(boolean isNeedUpdateAll) {
        this.isNeedUpdateAll = isNeedUpdateAll;
    }

    public boolean isNeedUpdateAll() {
        return isNeedUpdateAll;
    }

    public void setNeedUpdateAll(boolean needUpdateAll) {
        isNeedUpdateAll = needUpdateAll;
    }
}
