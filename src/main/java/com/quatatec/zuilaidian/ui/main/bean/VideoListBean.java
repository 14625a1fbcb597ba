package com.quatatec.zuilaidian.ui.main.bean;

import com.google.gson.annotations.SerializedName;
import com.velrerel.call.data.bean.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of videos: the server's list answer ({"count": n, "list": [video...]}) under data.
 */
public class VideoListBean {

    public DataBean data;

    public VideoListBean(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /** Size of the whole list on the server. */
        public int count;

        @SerializedName("list")
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            if (rows == null) {
                rows = new ArrayList<>();
            }
            return rows;
        }

        /** One video of the page; the video number is the server's vid. */
        public static class RowsBean extends VideoInfoBean {

            public String getVideoNumber() {
                return vid;
            }

            public boolean isLikeState() {
                return isLike == 1;
            }

            public void setLikeState(boolean likeState) {
                isLike = likeState ? 1 : 0;
            }
        }
    }
}
