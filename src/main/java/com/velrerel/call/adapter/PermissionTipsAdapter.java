/*
 * Shows a numbered list of permission tips in a dialog. Each string is rendered as HTML and
 * numbered from its position, starting at 1.
 */
package com.velrerel.call.adapter;

import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatatec.ailaidian.R;

import java.util.List;

/**
 * 申请权限 提示弹窗布局
 */
public class PermissionTipsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PermissionTipsAdapter(@Nullable List<String> data) {
        super(R.layout.item_permission_dialog_tips_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        //提示下标
        TextView countTxt = helper.getView(R.id.item_count);
        //每段提示
        TextView permiTxt = helper.getView(R.id.tv_permission_text);

        // The tip strings are parsed as HTML, so markup in them changes how they look.
        permiTxt.setText(Html.fromHtml(item));
        // The index shown is position plus one; for example the first row, at position 0, shows
        // "1".
        countTxt.setText(String.valueOf(helper.getPosition() + 1));

    }

}
