/*
 * Shows avatar choices with a name and a lock icon, and marks the chosen one. The chosen id starts
 * from AppConfig and is changed by notifyDate, which rebinds every row. dataList mirrors the
 * adapter data so notifyDate can map a position to an id, and setData keeps the two in step. With
 * no chosen id, the first row is marked instead.
 */
package com.velrerel.call.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.PersonalAvatarBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.image.ImageLoader;

import java.util.List;

/**
 * 个性化配置  头像布局
 */
public class PersonalAvatarAdapter extends BaseQuickAdapter<PersonalAvatarBean, BaseViewHolder> {

    /**
     * Id of the highlighted avatar. Null or empty means the first row is highlighted.
     */
    public String choose_item_id;

    /**
     * Must stay the same list as the adapter data, or notifyDate would pick an id from a different
     * list.
     */
    public List<PersonalAvatarBean> dataList;

    public PersonalAvatarAdapter(@Nullable List<PersonalAvatarBean> data) {
        super(R.layout.item_personal_avatar_view, data);
        dataList = data;
        choose_item_id = AppConfig.getAvatarId();
    }

    /**
     * Ignores a position at or past the end; with 3 items, position 3 keeps the old choice but
     * still rebinds the list.
     */
    public void notifyDate(int pos) {
        if (dataList != null && pos < dataList.size()) choose_item_id = dataList.get(pos).getId();
        notifyDataSetChanged();
    }

    /**
     * Updates the mirror list and the adapter data together.
     */
    public void setData(List<PersonalAvatarBean> data) {
        dataList = data;
        setNewData(data);
    }

    @Override
    public void convert(BaseViewHolder helper, PersonalAvatarBean item) {

        ImageView imageView = helper.getView(R.id.iv_avatar);
        TextView textView = helper.getView(R.id.tv_title);
        ImageView lockView = helper.getView(R.id.iv_lock);

        // The two built-in ids use a drawable; every other avatar loads its preview.
        if ("default_avatar".equals(item.getId()) || "hide_avatar".equals(item.getId())) {
            //默认显示头像布局
            ImageLoader.loadImage(BaseApp.getContext(), item.getDrawable(), imageView);
        } else {
            ImageLoader.loadImage(BaseApp.getContext(), item.getPreview(), imageView);
        }

        textView.setText(item.getName());


        // The matching row is selected and fully opaque. Other rows are deselected, and only
        // custom avatars are dimmed to 0.5.
        if (!TextUtils.isEmpty(choose_item_id)) {
            if (choose_item_id.equals(item.getId())) {
                textView.setSelected(true);
                imageView.setSelected(true);
                imageView.setAlpha(1f);
            } else {
                textView.setSelected(false);
                imageView.setSelected(false);
                if ("default_avatar".equals(item.getId()) || "hide_avatar".equals(item.getId())) {
                    imageView.setAlpha(1f);
                } else {
                    imageView.setAlpha(0.5f);
                }
            }
        } else {
            // With no choice stored, the first row is shown as chosen and the same dimming applies
            // to the rest.
            if (helper.getLayoutPosition() == 0) {
                textView.setSelected(true);
                imageView.setSelected(true);
                imageView.setAlpha(1f);
            } else {
                textView.setSelected(false);
                imageView.setSelected(false);
                if ("default_avatar".equals(item.getId()) || "hide_avatar".equals(item.getId())) {
                    imageView.setAlpha(1f);
                } else {
                    imageView.setAlpha(0.5f);
                }
            }
        }

        // A lock value of 1 shows the lock icon; any other value hides it.
        if (item.getLock() == 1) {
            lockView.setVisibility(View.VISIBLE);
        } else {
            lockView.setVisibility(View.GONE);
        }

        // The avatar image is the child-click target the host uses to pick an item.
        helper.addOnClickListener(R.id.iv_avatar);
    }


}
