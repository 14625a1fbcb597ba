/*
 * Shows numbered step markers for a manual permission guide. Each marker shows its step number and
 * is selected according to the item's status.
 */
package com.velrerel.call.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.PermiStepBean;
import com.quatatec.ailaidian.R;

import java.util.List;

/**
 * 权限手动申请布局
 */
public class PermiStepAdapter extends BaseQuickAdapter<PermiStepBean, BaseViewHolder> {

    public PermiStepAdapter(@Nullable List<PermiStepBean> data) {
        super(R.layout.item_permi_step_num_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PermiStepBean item) {
        TextView textView = helper.getView(R.id.num_txt);
        // The selected state follows the status flag, and the step number is turned into a string
        // before it is shown.
        textView.setSelected(item.isStatus());
        textView.setText(String.valueOf(item.getStep()));

    }
}
