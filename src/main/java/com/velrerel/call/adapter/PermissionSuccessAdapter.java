/*
 * Lists permissions that have been granted, each with its icon, title and a fixed "已开启" (enabled)
 * label. A tap on the label passes the item's title and id to the SuccessClickListener given at
 * construction. The layout is chosen by the caller.
 */
package com.velrerel.call.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ItemMeBean;
import com.quatatec.ailaidian.R;

import java.util.List;

/**
 * 权限申请成功布局
 */
public class PermissionSuccessAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {

    public PermissionSuccessAdapter(int layoutResId, @Nullable List<ItemMeBean> data, SuccessClickListener successClickListener) {
        super(layoutResId, data);
        this.mOnClickItemListener = successClickListener;
    }

    @Override
    public void convert(BaseViewHolder helper, final ItemMeBean bean) {

        ImageView rv_item_icon = helper.getView(R.id.rv_item_icon);
        TextView rv_item_title = helper.getView(R.id.rv_item_title);
        TextView tv_check = helper.getView(R.id.check_txt);

        rv_item_icon.setImageResource(bean.getImgResId());

        rv_item_title.setText(bean.getTitle());

        // The label never changes, because every item in this list has already been granted.
        tv_check.setText("已开启");
        tv_check.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        // Only the label is clickable here, and a null listener makes the tap do nothing.
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.onSuccessAction(bean.getTitle(), bean.getId());
                }
            }
        });
    }

    /**
     * Receives the title and id of the row whose label was tapped.
     */
    public SuccessClickListener mOnClickItemListener;

    public interface SuccessClickListener {
        void onSuccessAction(String title, int id);
    }

}
