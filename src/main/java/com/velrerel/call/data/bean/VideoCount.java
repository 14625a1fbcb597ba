package com.velrerel.call.data.bean;

/**
 * A count of videos.
 */
public class VideoCount {

    public int count;

    public int getCount() {
        return count;
    }
}
