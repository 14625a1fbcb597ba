/*
 * Renders dial-pad keys as icons and sends each key's getCount string to DialPadNumberListener
 * when the key is tapped, leaving the caller to build the dialed number.
 */
package com.velrerel.call.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ItemMeBean;
import com.quatatec.ailaidian.R;

import java.util.List;

public class DialsPadAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {

    public DialPadNumberListener mDialPadNumberListener;

    public interface DialPadNumberListener {
        void onNumberClick(String number);
    }

    public DialsPadAdapter(int layoutResId, @Nullable List<ItemMeBean> data, DialPadNumberListener dialPadNumberListener) {
        super(layoutResId, data);
        this.mDialPadNumberListener = dialPadNumberListener;
    }

    @Override
    public void convert(BaseViewHolder helper, ItemMeBean item) {
        ImageView imageView = helper.getView(R.id.rv_item_icon);
        imageView.setImageResource(item.getImgResId());

        // The whole item view is the tap target; the string sent is the item's count field, not
        // its title, and a null listener makes taps do nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialPadNumberListener != null) {
                    mDialPadNumberListener.onNumberClick(item.getCount());
                }
            }
        });
    }
}
