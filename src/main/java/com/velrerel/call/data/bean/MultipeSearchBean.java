/*
 * Serializable wrapper around one list of VideoInfoBean, stored and returned by reference and null
 * until set.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;
import java.util.List;

public class MultipeSearchBean implements Serializable {
    public List<VideoInfoBean> videos;

    public List<VideoInfoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoInfoBean> videos) {
        this.videos = videos;
    }
}
