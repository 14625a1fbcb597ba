/*
 * Binds a profile menu row: icon, title, and a count text drawn in the font from FontUtils. The
 * layout comes from the caller. A red dot is shown only on the row with id 1, and only while
 * AppConfig reports type-5 content as unread.
 */
package com.velrerel.call.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ItemMeBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.FontUtils;

import java.util.List;

public class ItemMeAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {


    public ItemMeAdapter(int layoutResId, @Nullable List<ItemMeBean> dataList) {
        super(layoutResId, dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, ItemMeBean item) {
        ImageView iv_icon = helper.getView(R.id.rv_item_icon);
        TextView tv_title = helper.getView(R.id.rv_item_title);
        TextView tv_count = helper.getView(R.id.rv_item_count);

        View red_view = helper.getView(R.id.red_point);

        iv_icon.setImageResource(item.getImgResId());
        tv_title.setText(item.getTitle());
        tv_count.setText(item.getCount());
        tv_count.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));

        // Both conditions are required. A recycled holder gets the dot hidden again whenever they
        // are not both true.
        if (item.getId() == 1 && AppConfig.isType5Unread()) {
            red_view.setVisibility(View.VISIBLE);
        } else {
            red_view.setVisibility(View.GONE);
        }
    }


}
