/*
 * Shows one row per permission type, with an icon, the KindType display name and a status area.
 * The status area holds either a status icon or a progress spinner. Each PermissionTypeBean
 * carries a list of sub-items, each with a status code, compared here against 0, 1 and 2, and a
 * hasFixed flag. convert reduces that list to one look. The selected flags on the icon, the name
 * and the status icon decide how the layout draws that look.
 */
package com.velrerel.call.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.accessibility.KindType;
import com.velrerel.call.data.bean.PermissionTypeBean;
import com.quatatec.ailaidian.R;

import app.call.core.util.Logger;

import java.util.List;

/**
 * 权限自启适配
 */

public class AutoPermissionAdapter extends BaseQuickAdapter<PermissionTypeBean, BaseViewHolder> {

    public AutoPermissionAdapter(@Nullable List<PermissionTypeBean> data) {
        super(R.layout.item_auto_permission_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PermissionTypeBean bean) {

        ImageView iconIv = (ImageView) helper.getView(R.id.img_icon);//图标
        TextView nameTv = (TextView) helper.getView(R.id.permission_name);//权限名称
        ImageView iconStatus = (ImageView) helper.getView(R.id.status_icon);//状态图标
        ProgressBar loadingPb = (ProgressBar) helper.getView(R.id.fixing_icon); //修复中

        // The icon comes from the first sub-item, so the list must not be empty or get(0) throws.
        iconIv.setImageResource(bean.getList().get(0).getIconRes());
        // The permission type must be a KindType value: valueOf returns null for any other, and
        // getName then throws.
        nameTv.setText(KindType.valueOf(bean.getPermissionType()).getName());

        int size = bean.getList().size();
        // With a single sub-item, the status picks the look directly. A status other than 0, 1 or
        // 2 sets nothing, so a recycled row keeps its previous look.
        if (size == 1) {
            if (bean.getList().get(0).getStatus() == 0) {
                loadingPb.setVisibility(View.GONE);//隐藏修复ing
                iconStatus.setVisibility(View.VISIBLE);
                iconStatus.setSelected(false);
                nameTv.setSelected(false);
                iconIv.setSelected(false);
            } else if (bean.getList().get(0).getStatus() == 1) {
                loadingPb.setVisibility(View.VISIBLE);//显示修复ing
                iconStatus.setVisibility(View.GONE);//隐藏出状态图标
                nameTv.setSelected(true);
                iconIv.setSelected(true);
            } else if (bean.getList().get(0).getStatus() == 2) {
                loadingPb.setVisibility(View.GONE);//隐藏修复ing
                iconStatus.setVisibility(View.VISIBLE);
                iconStatus.setSelected(true);
                nameTv.setSelected(true);
                iconIv.setSelected(true);
            }
        } else {
            // Counts finished sub-items (status 2), in-progress ones (status 1) and those flagged
            // hasFixed, all in one pass.
            int fixSuccessCount = 0;
            int fixingCount = 0;
            int hasFixCount = 0;
            for (int i = 0; i < size; i++) {
                if (bean.getList().get(i).getStatus() == 2) {
                    fixSuccessCount++;
                } else if (bean.getList().get(i).getStatus() == 1) {
                    fixingCount++;
                }
                if (bean.getList().get(i).isHasFixed()) {
                    hasFixCount++;
                }
            }

            Logger.debug("devTest", "fixSuccessCount:" + fixSuccessCount + ",fixingCount:" + fixingCount);
            // Every sub-item is finished, so the row shows the done look.
            if (fixSuccessCount == size) {
                loadingPb.setVisibility(View.GONE);//隐藏修复ing
                iconStatus.setVisibility(View.VISIBLE);
                iconStatus.setSelected(true);
                nameTv.setSelected(true);
                iconIv.setSelected(true);
            } else if (fixSuccessCount != size && fixingCount > 0) {
                loadingPb.setVisibility(View.VISIBLE);//显示修复ing
                iconStatus.setVisibility(View.GONE);//隐藏出状态图标
                nameTv.setSelected(true);
                iconIv.setSelected(true);
            } else if (hasFixCount > 0 && hasFixCount < size) {
                loadingPb.setVisibility(View.VISIBLE);//显示修复ing
                iconStatus.setVisibility(View.GONE);//隐藏出状态图标
                nameTv.setSelected(true);
                iconIv.setSelected(true);
            } else {
                // Idle look: no sub-item in progress and no partial fix, such as all statuses 0
                // with no hasFixed flags.
                loadingPb.setVisibility(View.GONE);//隐藏修复ing
                iconStatus.setVisibility(View.VISIBLE);
                iconStatus.setSelected(false);
                nameTv.setSelected(false);
                iconIv.setSelected(false);
            }

        }

    }


}
