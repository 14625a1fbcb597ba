/*
 * Binds NamePhoneBean rows into rv_item_black_list_contacts items and records which adapter
 * positions are selected in a SparseBooleanArray keyed by position. convert reads that array to
 * mark each row's container as selected, so a caller changes selection with setSelected and then
 * has to refresh the adapter before rows repaint. The type field decides what the second and third
 * text views show. The section lookups scan the data list by the first character of each item's
 * sort letters, and setNewData keeps the local data reference in step with the base adapter's
 * list.
 */
package com.velrerel.call.adapter;

import android.util.SparseBooleanArray;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.view.widget.CalllogBlackListView;
import com.quatatec.ailaidian.R;

import java.util.List;

public class ContactsBlackListAdapter extends BaseQuickAdapter<NamePhoneBean, BaseViewHolder> implements SectionIndexer {

    /**
     * Set at construction; convert handles 0 and 1, and any other value leaves the message and
     * province views untouched.
     */
    public int type;
    /**
     * Keys are adapter positions, not item identities, so removing or reordering items changes
     * which row a stored flag applies to.
     */
    public SparseBooleanArray selected;
    public List<NamePhoneBean> data;

    public String TIME_FORMAT = "MM-dd HH:mm";

    public ContactsBlackListAdapter(@Nullable List<NamePhoneBean> data, int type) {
        super(R.layout.rv_item_black_list_contacts, data);
        this.data = data;
        this.type = type;
        selected = new SparseBooleanArray();
    }

    @Override
    public void convert(BaseViewHolder helper, NamePhoneBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvMessage = helper.getView(R.id.tv_phone);
        TextView tvProv = helper.getView(R.id.tv_prov);
        RelativeLayout llContainer = helper.getView(R.id.ll_contacts);
        // Positions missing from the array default to false, so a new adapter shows no row as
        // selected.
        llContainer.setSelected(selected.get(helper.getAdapterPosition(), false));
        // 显示名字
        tvName.setText(item.getName());

        // 根据type设置对应内容
        switch (type) {
            case 0:
                // Type 0 shows the bracketed result of passing getContarct_id through
                // CalllogBlackListView.formatDate with TIME_FORMAT, and puts the sort letters in
                // the province view.
                tvMessage.setText(String.format("[%s]", CalllogBlackListView.formatDate(item.getContarct_id(), TIME_FORMAT)));
                tvProv.setText(item.getSortLetters());
                break;
            case 1:
                tvMessage.setText(item.getPhoneNum());
                break;
        }

        // Registers the container with the base adapter's child-click callback; the reaction to
        // the click belongs to whoever sets that listener.
        helper.addOnClickListener(R.id.ll_contacts);
    }

    /**
     * 是否有选择
     */
    public boolean isSelected() {
        boolean hasSelected = false;
        // Returns true at the first key whose value is true; keys stored as false are skipped, so
        // an array holding only false entries reports no selection.
        if (selected == null) return false;
        for (int i = 0; i < selected.size(); i++) {
            int key = selected.keyAt(i);
            if (selected.get(key)) return true;
        }
        return hasSelected;
    }

    /**
     * 获取选中状态
     */
    public SparseBooleanArray getSelected() {
        return selected;
    }

    /**
     * 设置选中对应pos
     */
    public void setSelected(int pos, boolean isSelected) {
        // Only stores the flag and does not notify, so the caller must refresh the list to show
        // the change.
        selected.put(pos, isSelected);
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan that compares the uppercased first sort character with sectionIndex as a
        // char code, for example 'A' is 65, and returns the first matching index or -1; an empty
        // sort string throws at charAt(0).
        for (int i = 0; i < data.size(); i++) {
            String sortStr = data.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character code as stored, without uppercasing it.
        return data.get(position).getSortLetters().charAt(0);
    }

    @Override
    public void setNewData(@Nullable List<NamePhoneBean> data) {
        // The local reference has to follow the new list because the section methods read data,
        // not the base adapter's list.
        super.setNewData(data);
        this.data = data;
    }
}
