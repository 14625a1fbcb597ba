/*
 * Serializable record of an int id, two strings and a list of VideoInfoBean entries, with plain
 * accessors.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;
import java.util.List;

public class SearchTagBean implements Serializable {
    public int tagId;
    /**
     * Kept as a String, so the class does no parsing.
     */
    public String count;
    public String tagName;

    public List<VideoInfoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoInfoBean> videos) {
        this.videos = videos;
    }

    /**
     * Declared after its accessors, which Java allows with no effect. The list is null until set
     * and is returned by reference.
     */
    public List<VideoInfoBean> videos;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }


}
