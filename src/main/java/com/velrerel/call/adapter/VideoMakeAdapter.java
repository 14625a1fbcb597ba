/*
 * Shows local videos as cards whose cover is loaded from the file path in each bean's url, with an
 * optional checkbox for multi-select. Checked state is kept in a SparseBooleanArray keyed by
 * layout position. The checkbox click toggles it, and getSelectedItem reads it back by walking
 * selectList by index. selectList is the list passed to the constructor, so positions match list
 * indices only while that list keeps its order and length. notifyCheckBox shows or hides every
 * checkbox, and clearSelected drops all checks.
 */
package com.velrerel.call.adapter;

import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.Logger;
import app.call.core.util.CommonUtil;
import app.call.core.util.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.call.core.util.DensityUtil;

/**
 * @ClassName: VideoMakeAdapter
 * @Description: 制作视频列表适配器，展示本地视频，可多选
 */
public class VideoMakeAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {
    public SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    public boolean mIsVisibleCheckBox = false;
    public List<VideoInfoBean> selectList = new ArrayList<>();

    public VideoMakeAdapter(@Nullable List<VideoInfoBean> data) {
        super(R.layout.item_video_make, data);
        // Keeps a reference to the adapter's data list rather than a copy, so getSelectedItem sees
        // the same items the rows are bound to.
        selectList = data;
    }

    private boolean isItemChecked(int position) {
        // A position never toggled reads as false, because SparseBooleanArray returns false for
        // missing keys.
        return mSelectedPositions.get(position);
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    public void clearSelected() {
        if (mSelectedPositions != null) {
            // Redraws only when some entry exists, so clearing an empty selection causes no
            // refresh.
            if (mSelectedPositions.size() > 0) {
                mSelectedPositions.clear();
                notifyDataSetChanged();
            }
        }
    }

    public List<VideoInfoBean> getSelectedItem() {
        List<VideoInfoBean> selectedItems = new ArrayList<>();
        if (selectList != null) {

            // Example: with checks at positions 0 and 2 in a list of four, the result holds items
            // 0 and 2 in list order.
            for (int i = 0; i < selectList.size(); i++) {
                if (isItemChecked(i)) {
                    selectedItems.add(selectList.get(i));
                }
            }
        }
        Logger.debug("hrx", "---"+selectedItems.toString());
        return selectedItems;
    }

    /******
     * 设置选择框是否显示
     */
    public void notifyCheckBox(boolean isVisibleCheckBox) {
        mIsVisibleCheckBox = isVisibleCheckBox;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, VideoInfoBean bean) {

        ImageView ivMake = holder.getView(R.id.iv_make);
        CheckBox cbVideo = holder.getView(R.id.cb_video);
        TextView itemTitle = holder.getView(R.id.item_title);
        cbVideo.bringToFront();
        itemTitle.bringToFront();
        itemTitle.setText(bean.getTitle());
        // The checkbox state is reset from the array on every bind, so a recycled row does not
        // carry another row's check.
        if (isItemChecked(holder.getLayoutPosition())) {
            cbVideo.setChecked(true);
        } else {
            cbVideo.setChecked(false);
        }

        if (mIsVisibleCheckBox) {
            cbVideo.setVisibility(View.VISIBLE);
        } else {
            cbVideo.setVisibility(View.GONE);
        }

        ImageLoader.loadRounded(BaseApp.getContext(), Uri.fromFile(new File(bean.getUrl())), ivMake, R.drawable.common_default_bg, 8);
        ViewGroup.LayoutParams params = ivMake.getLayoutParams();
        params.height = DensityUtil.dipToPx(BaseApp.getContext(), 270);
        ivMake.setLayoutParams(params);

        cbVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.debug("hrx", "---"+holder.getLayoutPosition() + holder.getLayoutPosition());
                // Flips the stored flag and the box together so they stay in step, then notifies
                // the listener with the clicked view.
                if (isItemChecked(holder.getLayoutPosition())) {
                    setItemChecked(holder.getLayoutPosition(), false);
                    cbVideo.setChecked(false);
                } else {
                    setItemChecked(holder.getLayoutPosition(), true);
                    cbVideo.setChecked(true);
                }
                if (onCheckClickListener != null) {
                    onCheckClickListener.onCheckClick(v);
                }

            }
        });
    }

    /************
     * item中checkbox点击监听
     */
    public interface OnCheckClickListener {
        void onCheckClick(View view);
    }

    public OnCheckClickListener onCheckClickListener;

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

}
