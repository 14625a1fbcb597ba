/*
 * Renders each VideoInfoBean as a grid cell: a rounded thumbnail loaded from the bean's file path,
 * and its duration as mm:ss in the app font. LocalVideoActivity passes in its shared list.
 */
package com.velrerel.call.module.ugc.adapter;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.FontUtils;
import app.call.core.util.image.ImageLoader;
import app.base.common.util.TimeUtils;

import java.io.File;
import java.util.List;

public class LocalVideoAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public LocalVideoAdapter(@Nullable List<VideoInfoBean> data) {
        super(R.layout.item_local_vieo_view,data);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoInfoBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView videoDurtion = helper.getView(R.id.video_durtion);
        // getUrl is treated as a local file path and wrapped as a file Uri. The placeholder
        // drawable appears until the image loads, with a corner size of 6.
        ImageLoader.loadRounded(BaseApp.getContext(), Uri.fromFile(new File(item.getUrl())), ivPhoto, R.drawable.common_default_bg_6, 6);
        // getDura is in milliseconds, so 75000 shows as 01:15.
        videoDurtion.setText(TimeUtils.format(item.getDura(), "mm:ss"));
        videoDurtion.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
    }
}
