/*
 * Lists the permissions a user must grant by hand, one row per item. Each row shows the display
 * name of the KindType that matches the item's permission type.
 */
package com.velrerel.call.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.accessibility.KindType;
import com.velrerel.call.data.bean.PermissionTypeBean;
import com.quatatec.ailaidian.R;

import java.util.List;

/**
 * 权限手动申请布局
 */
public class PermiHandStepAdapterNew extends BaseQuickAdapter<PermissionTypeBean, BaseViewHolder> {

    public PermiHandStepAdapterNew(@Nullable List<PermissionTypeBean> data) {
        super(R.layout.item_permission_tips_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PermissionTypeBean item) {
        TextView textView = helper.getView(R.id.permission_name);
        // Looks up the KindType for the item's permission type and shows that type's name.
        textView.setText(KindType.valueOf(item.getPermissionType()).getName());
    }
}
