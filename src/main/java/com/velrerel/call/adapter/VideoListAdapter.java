/*
 * Displays a multi-type list where type 140 is a video card and types 141 to 145 map to ad
 * layouts; convert fills only type 140 rows. A video card shows its title and formatted like
 * count, a like state from isLike, a cover loaded from the bean's gif image with a placeholder,
 * and a height picked from formType. Taps go to the OnItemListener by position only when the
 * device has network; otherwise a network error toast shows.
 */
package com.velrerel.call.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.ToastUtil;
import app.call.core.util.FontUtils;
import app.call.core.util.CommonUtil;
import app.call.core.util.image.ImageLoader;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import app.call.core.util.DensityUtil;

/**
 * @ClassName: VideoListAdapter
 * @Description: 视频列表适配器
 */
public class VideoListAdapter extends BaseMultiItemQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public int formType;
    public Map<Integer, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    public VideoListAdapter(@Nullable List<VideoInfoBean> data) {
        super(data);
        // Each bean's item type selects one of these layouts.
        addItemType(140, R.layout.item_video_list_view);
        addItemType(141, R.layout.rv_item_ad_small_pic);
        addItemType(142, R.layout.rv_item_ad_large_pic);
        addItemType(143, R.layout.rv_item_ad_group_pic);
        addItemType(145, R.layout.rv_item_ad_vertical_pic);
        addItemType(144, R.layout.rv_item_ad_large_video);
    }

    /**
     * formType 为 100 时图片高度较小
     */
    public VideoListAdapter(@Nullable List<VideoInfoBean> data, int formType) {
        super(data);
        addItemType(140, R.layout.item_video_list_view);
        addItemType(141, R.layout.rv_item_ad_small_pic);
        addItemType(142, R.layout.rv_item_ad_large_pic);
        addItemType(143, R.layout.rv_item_ad_group_pic);
        addItemType(145, R.layout.rv_item_ad_vertical_pic);
        addItemType(144, R.layout.rv_item_ad_large_video);
        this.formType = formType;
    }


    @Override
    public void convert(BaseViewHolder holder, VideoInfoBean bean) {
        switch (holder.getItemViewType()) {
            case 140:
                ImageView ivPhoto = holder.getView(R.id.iv_photo);
                TextView itemTitle = holder.getView(R.id.item_title);
                TextView numView = holder.getView(R.id.tv_num);
                ImageView ivCollect = holder.getView(R.id.iv_collect);
                RelativeLayout contentView = holder.getView(R.id.content_view);
                RelativeLayout bgView = holder.getView(R.id.bg_view);


                Typeface typeface = FontUtils.getTypeface(BaseApp.getContext());
                numView.setTypeface(typeface);

                // The overlay shows when either the title or the like count text is non-empty. The
                // number itself comes from getLikeCountI, formatted by CommonUtil.formatCount.
                boolean contentVisibility = !TextUtils.isEmpty(bean.getTitle()) || !TextUtils.isEmpty(bean.getLikeCount());

                if (contentVisibility) {
                    contentView.setVisibility(View.VISIBLE);
                    itemTitle.setText(bean.getTitle());
                    numView.setText(CommonUtil.formatCount(Integer.valueOf(bean.getLikeCountI())));
                } else {
                    contentView.setVisibility(View.GONE);
                }

                // Only isLike values 0 and 1 set the selected state; any other value leaves
                // whatever state the recycled views already had.
                if (bean.getIsLike() == 0) {
                    ivCollect.setSelected(false);
                    numView.setSelected(false);
                } else if (bean.getIsLike() == 1) {
                    ivCollect.setSelected(true);
                    numView.setSelected(true);
                }

                // formType 100 gives 240dp. Every other value gives 270dp, including the default 0
                // left by the first constructor. The cover and the background view get the same
                // height so they stay aligned.
                float height = formType == 100 ? 240.0F : 270.0F;

                ViewGroup.LayoutParams params = ivPhoto.getLayoutParams();
                params.height = DensityUtil.dipToPx(BaseApp.getContext(), height);
                ivPhoto.setLayoutParams(params);

                ViewGroup.LayoutParams params1 = bgView.getLayoutParams();
                params1.height = DensityUtil.dipToPx(BaseApp.getContext(), height);
                bgView.setLayoutParams(params1);

                ImageLoader.loadWithPlaceholder(BaseApp.getContext(), bean.getImgGif(), ivPhoto, R.drawable.icon_videopreview_holder);

                holder.itemView.setOnClickListener(v -> {
                    if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                        ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                    } else {
                        if (mListener != null) {
                            // The position is read when the tap happens, so it matches the current
                            // list.
                            mListener.onItemClick(holder.getPosition());
                        }
                    }

                });
                break;
        }
    }

    /**
     * 视频列表点击监听
     */
    public interface OnItemListener {
        void onItemClick(int i);
    }

    public OnItemListener mListener;

    public void setOnItemListener(OnItemListener listener) {
        this.mListener = listener;
    }
}
