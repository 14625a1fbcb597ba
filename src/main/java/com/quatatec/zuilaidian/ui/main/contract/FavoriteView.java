package com.quatatec.zuilaidian.ui.main.contract;

import com.quatatec.zuilaidian.ui.main.bean.VideoListBean;

/**
 * The favourites grid as its presenter and adapter see it.
 */
public interface FavoriteView {

    /** One page of favourites arrived; total is the size of the whole list on the server. */
    void onVideoListLoaded(VideoListBean data, int total);

    void showNetworkError();

    /** A grid item was tapped. */
    void onVideoClicked(String videoNumber);

    void onVideoUpdated(VideoListBean.DataBean.RowsBean bean);
}
