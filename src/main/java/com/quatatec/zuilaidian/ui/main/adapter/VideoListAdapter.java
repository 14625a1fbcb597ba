package com.quatatec.zuilaidian.ui.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatatec.ailaidian.R;
import com.quatatec.zuilaidian.ui.main.bean.VideoListBean;
import com.quatatec.zuilaidian.ui.main.contract.FavoriteView;

import java.util.List;

import app.call.core.util.CommonUtil;
import app.call.core.util.image.ImageLoader;

/**
 * Grid of videos: cover and like count; a tap goes to the view with the video number.
 */
public class VideoListAdapter extends BaseQuickAdapter<VideoListBean.DataBean.RowsBean, BaseViewHolder> {

    private final Context context;
    private final FavoriteView view;

    public VideoListAdapter(List<VideoListBean.DataBean.RowsBean> data, Context context, FavoriteView view) {
        super(R.layout.item_video_collect, data);
        this.context = context;
        this.view = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListBean.DataBean.RowsBean item) {
        ImageView cover = helper.getView(R.id.iv_photo);
        ImageLoader.loadWithPlaceholder(context, item.getImgGif(), cover, R.drawable.common_default_bg);
        helper.setText(R.id.tv_num, CommonUtil.formatCount(item.getLikeCountI()));
        helper.getView(R.id.iv_collect).setSelected(item.isLikeState());
        helper.itemView.setOnClickListener(v -> view.onVideoClicked(item.getVideoNumber()));
    }
}
