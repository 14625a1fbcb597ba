package com.velrerel.call.data.bean;

import java.util.List;

/**
 * A page of favourite or uploaded videos with the total count of that list.
 */
public class CollectVideoBean {

    public int count;
    public List<VideoInfoBean> list;

    public int getCount() {
        return count;
    }

    public List<VideoInfoBean> getList() {
        return list;
    }
}
