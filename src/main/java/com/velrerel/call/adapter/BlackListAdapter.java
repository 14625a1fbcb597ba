/*
 * Binds each blocked contact to a row with its name above its phone number. Only the delete
 * control is registered for the base adapter's child-click callback, so the host handles removal
 * from that callback.
 */
package com.velrerel.call.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.BlackListBean;
import com.quatatec.ailaidian.R;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackListBean, BaseViewHolder> {

    public BlackListAdapter(@Nullable List<BlackListBean> data) {
        super(R.layout.rv_item_black_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BlackListBean bean) {
        TextView title = (TextView) helper.getView(R.id.tv_title);
        TextView statusTv = (TextView) helper.getView(R.id.tv_content);
        title.setText(bean.getName());
        statusTv.setText(bean.getPhone());
        helper.addOnClickListener(R.id.tv_delete);
    }

}
