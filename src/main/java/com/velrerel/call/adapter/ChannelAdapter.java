/*
 * Binds each channel to a tile with a rounded icon, a name prefixed with '#' and a left-to-right
 * gradient background built from the bean's first two cover colours.
 */
package com.velrerel.call.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ChannelBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.image.ImageLoader;

import java.util.List;

public class ChannelAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public ChannelAdapter(@Nullable List<ChannelBean> data) {
        super(R.layout.item_channel_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChannelBean bean) {
        ImageView coverIv = (ImageView) helper.getView(R.id.img_id);
        TextView titleTv = (TextView) helper.getView(R.id.name);

        RelativeLayout contentLy = (RelativeLayout) helper.getView(R.id.content_view);
        ImageLoader.loadRounded(BaseApp.getContext(), bean.getIcon(), coverIv,0, 6);

        titleTv.setText("#" + bean.getChannelName());

        // The cover list needs at least two strings that Color.parseColor accepts, such as
        // "#FF8800". Fewer entries throw IndexOutOfBoundsException, and a malformed colour throws
        // IllegalArgumentException.
        int colors[] = {Color.parseColor(bean.getCover().get(0)), Color.parseColor(bean.getCover().get(1))};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // GradientDrawable takes the radius in pixels, so this is 12 px on every screen density.
        gradientDrawable.setCornerRadius(12);
        // setBackground only exists from API 16, so older devices take the deprecated setter.
        if (Build.VERSION.SDK_INT < 16) {
            contentLy.setBackgroundDrawable(gradientDrawable);
        } else {
            contentLy.setBackground(gradientDrawable);
        }

    }

}
