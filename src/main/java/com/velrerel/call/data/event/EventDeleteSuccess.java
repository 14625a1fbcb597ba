package com.velrerel.call.data.event;

/**
 * Posted by UploadFragment after its selected uploads were deleted; type is the page's
 * "my_upload" value (124 uploaded, 125 published).
 */
public class EventDeleteSuccess {
    public int type;

    public EventDeleteSuccess(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
