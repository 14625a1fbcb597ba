/*
 * Shows header shortcut tiles, each with a name and an image taken from the icon string through
 * ImageLoader or, when that string is empty, from a resource through Glide. Taps on a tile's
 * container are filtered by CommonUtil.isFastDoubleClick and then pass the item's id to
 * ExtendHeaderListener as the action string. The listener can be set at any time after
 * construction; taps are ignored until it is set.
 */
package com.velrerel.call.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ExtendHeaderBean;
import com.quatatec.ailaidian.R;

import app.call.core.util.CommonUtil;
import app.call.core.util.image.ImageLoader;

import java.util.List;

public class ExtendHeaderAdapter extends BaseQuickAdapter<ExtendHeaderBean, BaseViewHolder> {

    public Context mContext;

    public ExtendHeaderListener listener;

    public void setListener(ExtendHeaderListener listener) {
        this.listener = listener;
    }

    public ExtendHeaderAdapter(Context mContext, @Nullable List<ExtendHeaderBean> data) {
        super(R.layout.item_extend_header, data);
        this.mContext = mContext;
    }

    @Override
    public void convert(BaseViewHolder helper, ExtendHeaderBean item) {
        TextView tvExtend = helper.getView(R.id.tv_extend_header);
        ImageView ivExtend = helper.getView(R.id.iv_extend_header);
        LinearLayout llContainer = helper.getView(R.id.ll_container);

        tvExtend.setText(item.getName());
        String icon = item.getIcon();
        // A null or empty icon falls back to loading getRes with Glide.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.loadImage(mContext, icon, ivExtend);
        } else {
            Glide.with(mContext).load(item.getRes()).into(ivExtend);
        }

        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Taps inside CommonUtil's fast-click window are dropped, so one tap fires the
                    // action once.
                    if (!CommonUtil.isFastDoubleClick()) {
                        // The item's id is what the listener receives as its action argument.
                        listener.onHeaderClick(item.getId());
                    }
                }
            }
        });
    }

    public interface ExtendHeaderListener {
        void onHeaderClick(String action);
    }
}
