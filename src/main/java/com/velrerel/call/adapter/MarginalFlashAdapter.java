/*
 * Lists edge-flash effects with a preview image and an action button. It remembers the id of the
 * effect in use, starting from AppConfig and changed through changeCurrentFlash, which rebinds
 * every row. A locked item shows its coin price and a lock icon. An unlocked item shows "应用"
 * (apply), or "应用中" (in use) with its own background when its id matches the current id.
 */
package com.velrerel.call.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.MarginalFlashBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.image.ImageLoader;

import java.util.List;
import java.util.Locale;

/**
 * 边缘炫光布局
 */
public class MarginalFlashAdapter extends BaseQuickAdapter<MarginalFlashBean, BaseViewHolder> {

    /**
     * Id of the effect in use, compared with each item's id on bind. Null matches no item.
     */
    public String current_id;

    public MarginalFlashAdapter(@Nullable List<MarginalFlashBean> data) {
        super(R.layout.item_marginal_flash, data);
        current_id = AppConfig.getMarginalFlashId();
    }

    /**
     * Rebinds the whole list, because both the old and the new in-use rows must change their
     * button.
     */
    public void changeCurrentFlash(String id) {
        this.current_id = id;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, final MarginalFlashBean item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        ImageView ivLock = helper.getView(R.id.status_lock);
        TextView btn_view = helper.getView(R.id.btn_ensure);

        // Passes 0 as the placeholder and 8 as the corner radius.
        ImageLoader.loadRounded(BaseApp.getContext(), item.getImg(), imageView, 0, 8);

        // Resets the default background on every bind, because only the in-use branch replaces it
        // and holders are recycled.
        btn_view.setBackgroundResource(R.drawable.bg_button2);

        // A locked item shows its price whatever the current id is; for example a score of 200
        // gives "200金币解锁".
        if (item.getLock() == 1) {
            btn_view.setText(String.format(Locale.getDefault(), "%d金币解锁", item.getScore()));
            ivLock.setVisibility(View.VISIBLE);
        } else {
            // TextUtils.equals is true when both values are null, so a null id on both sides
            // counts as in use.
            if (TextUtils.equals(current_id, item.getId())) {
                btn_view.setText("应用中");
                btn_view.setBackgroundResource(R.drawable.bg_using_marginal_flash);
            } else {
                btn_view.setText("应用");
            }
            ivLock.setVisibility(View.GONE);
        }

        // The button and the image both go to the same child click listener, which tells them
        // apart by view id.
        helper.addOnClickListener(R.id.btn_ensure);
        helper.addOnClickListener(R.id.iv_image);
    }

}
