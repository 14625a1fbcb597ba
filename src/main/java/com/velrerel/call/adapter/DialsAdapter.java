/*
 * Shows in-call action buttons whose selected state toggles on tap and is kept in a
 * SparseBooleanArray keyed by layout position. Each toggle goes through setItemChecked, which
 * redraws the whole list, and the item title and new state are then passed to DialClickListener.
 * Items titled 添加通话 or 保持 ignore taps and get a dimmed title color. getSelectedItem reads
 * selection by index from mSelectList, a separate list that callers must fill in the same order as
 * the displayed data.
 */
package com.velrerel.call.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ItemMeBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import java.util.ArrayList;
import java.util.List;

public class DialsAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {

    public SparseBooleanArray mSelectionArray;

    public DialClickListener dialClickListener;

    /**
     * Starts empty and this adapter never fills it, so getSelectedItem returns an empty list until
     * a caller populates it.
     */
    public List<ItemMeBean> mSelectList = new ArrayList<>();

    public interface DialClickListener {
        void onDialClick(String itemName, boolean selected);
    }

    public DialsAdapter(int layoutResId, @Nullable List<ItemMeBean> data, DialClickListener dialClickListener) {
        super(layoutResId, data);
        mSelectionArray = new SparseBooleanArray();
        this.dialClickListener = dialClickListener;
    }

    public void clearSelected() {
        // Skips the redraw when nothing has been recorded.
        if (mSelectionArray != null && mSelectionArray.size() > 0) {
            mSelectionArray.clear();
            notifyDataSetChanged();
        }
    }

    public List<ItemMeBean> getSelectedItem() {
        List<ItemMeBean> selectItem = new ArrayList<>();

        if (mSelectList != null && mSelectList.size() > 0) {
            for (int i = 0; i < mSelectList.size(); i++) {
                // Index i of mSelectList is paired with position i of the selection array; with
                // positions 1 and 3 checked, the second and fourth entries are returned.
                if (isItemChecked(i)) {
                    selectItem.add(mSelectList.get(i));
                }
            }
        }

        return selectItem;
    }

    public boolean isItemChecked(int position) {
        // Positions never recorded return false.
        return mSelectionArray.get(position);
    }

    public void setItemChecked(int position, boolean isChecked) {
        mSelectionArray.put(position, isChecked);
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, ItemMeBean item) {
        Button button = holder.getView(R.id.rv_item_button);
        if (isItemChecked(holder.getLayoutPosition())) {
            button.setSelected(true);
        } else {
            button.setSelected(false);
        }
        TextView textView = holder.getView(R.id.rv_item_title);
        textView.setText(item.getTitle());
        button.setBackgroundResource(item.getImgResId());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("添加通话".equals(item.getTitle()) || "保持".equals(item.getTitle())) {
                    return;
                }
                // The position is read when the click happens, not when the row was bound, so it
                // reflects any shift since binding.
                if (isItemChecked(holder.getLayoutPosition())) {
                    setItemChecked(holder.getLayoutPosition(), false);
                    button.setSelected(false);
                } else {
                    setItemChecked(holder.getLayoutPosition(), true);
                    button.setSelected(true);
                }
                if (dialClickListener != null){
                    // The state passed is the one just set on the button, which is the new checked
                    // value.
                    dialClickListener.onDialClick(item.getTitle(), button.isSelected());
                }
            }
        });
        // These two titles are drawn in color_66FFFFFF; no color is set for other titles.
        if ("添加通话".equals(item.getTitle()) || "保持".equals(item.getTitle())) {
            textView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.color_66FFFFFF));
        }
    }
}
