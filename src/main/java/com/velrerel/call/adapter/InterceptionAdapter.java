/*
 * Binds interception options as title rows with a check image, where the position given to
 * setDefPos is forced selected and other rows follow their item's own state. setCanChoose dims
 * every check image to half alpha while choosing is off. The array field holds one chosen position
 * through putValue; convert never reads it, and callers read it through getArray.
 */
package com.velrerel.call.adapter;

import android.util.SparseBooleanArray;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ItemMeBean;
import com.quatatec.ailaidian.R;

import java.util.List;

public class InterceptionAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {

    public int defPos;

    public boolean isCanChoose;

    public SparseBooleanArray array;

    public SparseBooleanArray getArray() {
        return array;
    }

    public InterceptionAdapter(int layoutResId, @Nullable List<ItemMeBean> data) {
        super(layoutResId, data);
        // -1 means there is no default position.
        defPos = -1;
        isCanChoose = true;
        array = new SparseBooleanArray();
    }

    public void putValue(int p) {
        // Clearing first keeps at most one true entry, so putValue(2) after putValue(0) leaves
        // only position 2 set.
        array.clear();
        array.put(p, true);
    }

    public void setCanChoose(boolean canChoose) {
        isCanChoose = canChoose;
        notifyDataSetChanged();
    }

    public void setDefPos(int pos) {
        defPos = pos;
        putValue(pos);
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, ItemMeBean item) {
        ImageView imageView = helper.getView(R.id.rv_item_check);
        helper.setText(R.id.rv_item_title, item.getTitle());
        helper.addOnClickListener(R.id.rv_item_check);
        // When the adapter position equals defPos, the item's own state is ignored for that row.
        if (-1 != defPos && helper.getAdapterPosition() == defPos) {
            imageView.setSelected(true);
        } else {
            imageView.setSelected(item.isState());
        }
        if (!isCanChoose) {
            imageView.setAlpha(0.5f);
        } else {
            imageView.setAlpha(1f);
        }
    }
}
