/*
 * Lists options in a selection dialog: type 1 shows plain text rows with no check image, and any
 * other type shows the image and highlights the row at defItem. Taps on a row's container go to
 * the base adapter's child-click listener, and setDefSelect moves the highlight and redraws the
 * list.
 */
package com.velrerel.call.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ItemMeBean;
import com.quatatec.ailaidian.R;

import java.util.List;

public class InterceptionSelectDialogAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {

    /**
     * Defaults to 0, so when type is not 1 the first row is highlighted until setDefSelect is
     * called.
     */
    public int defItem;

    public int type;

    public InterceptionSelectDialogAdapter(@Nullable List<ItemMeBean> data, int type) {
        super(R.layout.rv_item_interception_select, data);
        this.type = type;
    }

    public void setDefSelect(int pos) {
        defItem = pos;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, ItemMeBean item) {
        TextView tvContent = helper.getView(R.id.tv_content);
        ImageView imageView = helper.getView(R.id.iv);
        tvContent.setText(item.getTitle());

        // Type 1 always clears the text's selected state and hides the check image, whatever
        // defItem holds.
        if (type == 1) {
            imageView.setVisibility(View.GONE);
            tvContent.setSelected(false);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (defItem == helper.getAdapterPosition()) {
                tvContent.setSelected(true);
                imageView.setSelected(true);
            } else {
                tvContent.setSelected(false);
                imageView.setSelected(false);
            }
        }

        helper.addOnClickListener(R.id.ll_container);
    }
}
