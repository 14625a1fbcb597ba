/*
 * Lists failed permissions with an icon, a title, a description and a reset text. The type given
 * at construction picks the row style: 10 shows an action button, and 11 shows an "已开启" (enabled)
 * label with an enabled icon. Titles come from KindType for the default-call entry and from
 * PermissionType for every other entry. The reset text, the button and the label all report the
 * item's type to the one ItemClickListener passed in.
 */
package com.velrerel.call.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.accessibility.KindType;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.call.data.bean.AutoPermissionBean;
import com.quatatec.ailaidian.R;

import java.util.List;

/**
 * 权限申请失败布局
 */
public class PermissionFailedAdapter extends BaseQuickAdapter<AutoPermissionBean, BaseViewHolder> {
    public boolean isResetOneKeyFix;
    /**
     * Row style chosen by the caller: 10 or 11 select the two layouts below. Other values leave
     * the button, the label and the check icon as the layout or an earlier bind left them.
     */
    public int type;

    public PermissionFailedAdapter(final int type, final boolean isResetOneKeyFix, @Nullable List<AutoPermissionBean> data, ItemClickListener clickListener) {
        super(R.layout.rv_item_permission, data);
        // Must be set before binding; a null listener makes every click do nothing.
        mOnClickItemListener = clickListener;
        this.type = type;
        this.isResetOneKeyFix = isResetOneKeyFix;
    }

    @Override
    public void convert(BaseViewHolder helper, final AutoPermissionBean bean) {
        ImageView ivCheck = helper.getView(R.id.iv_check);
        ImageView rv_item_icon = helper.getView(R.id.rv_item_icon);
        TextView rv_item_title = helper.getView(R.id.rv_item_title);
        TextView rv_item_content = helper.getView(R.id.rv_item_content);
        TextView tv_check = helper.getView(R.id.check_txt);
        TextView tvReset = helper.getView(R.id.tv_reset);
        Button rv_item_button = helper.getView(R.id.rv_item_button);
        // The reset text is shown in every mode.
        tvReset.setVisibility(View.VISIBLE);

        // Mode 10 gives an action button and hides the status label.
        if (type == 10) {
            rv_item_button.setVisibility(View.VISIBLE);
            tv_check.setVisibility(View.GONE);
            ivCheck.setImageResource(R.drawable.icon_permission_enable);

        } else if (type == 11) {
            ivCheck.setImageResource(R.drawable.icon_permission_open);
            rv_item_button.setVisibility(View.GONE);
            tv_check.setVisibility(View.VISIBLE);

            tv_check.setText("已开启");
            // mContext here is the context field inherited from BaseQuickAdapter.
            tv_check.setTextColor(ContextCompat.getColor(mContext, R.color.alpha_white));

        }
        rv_item_icon.setImageResource(bean.getIconRes());

        // The default-call entry takes its title from KindType; every other type is looked up in
        // PermissionType.
        if (KindType.TYPE_DEFAULT_CALL.getValue() == bean.getType()) {
            rv_item_title.setText(KindType.TYPE_DEFAULT_CALL.getName());
        } else {
            rv_item_title.setText(PermissionType.valueOf(bean.getType()).getName());
        }

        rv_item_content.setText(bean.getDesc());

        // All three click targets send the same type id, so the listener cannot tell which one was
        // tapped.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.onClick(bean.getType());
                }
            }
        });
        rv_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.onClick(bean.getType());
                }
            }
        });
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.onClick(bean.getType());
                }
            }
        });

    }

    /**
     * Callback that receives the permission type of the tapped row.
     */
    public ItemClickListener mOnClickItemListener;

    public interface ItemClickListener {
        void onClick(int id);
    }
}
