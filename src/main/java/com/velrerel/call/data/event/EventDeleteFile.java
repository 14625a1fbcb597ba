/*
 * Carries isDeleteCompelete, set at construction, to report whether a deletion finished. It is
 * read back with isDeleteCompelete().
 */
package com.velrerel.call.data.event;

public class EventDeleteFile {
    public boolean isDeleteCompelete;

    public EventDeleteFile(boolean isDeleteCompelete) {
        this.isDeleteCompelete = isDeleteCompelete;
    }

    public boolean isDeleteCompelete() {
        return isDeleteCompelete;
    }

    public void setIsDeleteCompelete(boolean isDeleteCompelete) {
        this.isDeleteCompelete = isDeleteCompelete;
    }
}
