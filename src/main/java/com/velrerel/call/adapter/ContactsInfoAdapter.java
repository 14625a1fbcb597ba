/*
 * Lists a contact's phone numbers, one string per item_contacts_info row, each paired with a
 * numbered label.
 */
package com.velrerel.call.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatatec.ailaidian.R;

import java.util.List;

public class ContactsInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ContactsInfoAdapter(@Nullable List<String> data) {
        super(R.layout.item_contacts_info, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView tvPhone = helper.getView(R.id.tv_phone);
        TextView tvMessage = helper.getView(R.id.tv_phone_number);
        // The label counts from 1, so the row at position 0 reads 电话1 and the row at position 2
        // reads 电话3.
        tvPhone.setText("电话"+(helper.getPosition()+1));
        tvMessage.setText(item);
    }
}
