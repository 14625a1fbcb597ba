package com.quatatec.zuilaidian.ui.main.fragment.index;

import android.content.Context;
import android.content.Intent;

import com.quatatec.zuilaidian.ui.main.bean.VideoListBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.view.activity.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

import app.call.core.manager.cache.VideoCacheManager;

/**
 * The video details of a favourites list are the app's player (VideoPlayActivity) on its
 * favourites channel (102); start() hands it the list and the tapped video.
 */
public class VideoDetailsActivity {

    private static final int FAVORITES_CHANNEL = 102;

    public static void start(Context context, List<VideoListBean.DataBean.RowsBean> videos, int position, int pageNo) {
        VideoCacheManager.getInstance().cacheVideos(new ArrayList<VideoInfoBean>(videos), FAVORITES_CHANNEL);
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("POSITION", position);
        intent.putExtra("FORMTYPPE", FAVORITES_CHANNEL);
        intent.putExtra("PAGENO", pageNo);
        intent.putExtra("VID", videos.get(position).getVideoNumber());
        context.startActivity(intent);
    }
}
