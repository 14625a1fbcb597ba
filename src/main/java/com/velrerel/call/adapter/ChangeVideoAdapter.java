/*
 * Binds each ChangeVideoBean to a card that shows its title, a usage count line and a cover loaded
 * from its GIF url, with a default background as the placeholder.
 */
package com.velrerel.call.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ChangeVideoBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.image.ImageLoader;

import java.util.List;

public class ChangeVideoAdapter extends BaseQuickAdapter<ChangeVideoBean, BaseViewHolder> {

    public ChangeVideoAdapter(@Nullable List<ChangeVideoBean> data) {
        super(R.layout.item_change_video_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChangeVideoBean bean) {
        ImageView coverIv = (ImageView) helper.getView(R.id.iv_photo);
        TextView titleTv = (TextView) helper.getView(R.id.item_title);
        TextView numTv = (TextView) helper.getView(R.id.tv_num);
        titleTv.setText(bean.getTitle());
        // The count is formatted with the default locale before the fixed suffix. For example, a
        // count of 120 renders as "120" followed by the suffix.
        numTv.setText(String.format("%d人在使用", bean.getSetCount()));
        ImageLoader.loadWithPlaceholder(BaseApp.getContext(), bean.getImgGif(), coverIv, R.drawable.common_default_bg);
    }

}
