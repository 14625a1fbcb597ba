/*
 * Binds video cards in two modes chosen by formType. With 11, the cover comes from a local file at
 * the bean's url, and a badge shows where the video is in use. The badge comes from comparing its
 * vid with the wallpaper url, the default call-show url and the two url lists set through the
 * constructor or setSetVideoData. Any other value shows the play count instead, and with 10 a tap
 * is blocked while offline. In edit mode a selection icon appears only on unused videos and
 * reflects bean.isSelected. Taps reach the OnItemListener with the adapter position.
 */
package com.velrerel.call.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.ToastUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.image.ImageLoader;

import java.io.File;
import java.util.List;
import app.call.core.util.DensityUtil;

/**
 * @ClassName: UploadVideoListAdapter
 * @Description: 视频列表适配器
 */
public class UploadVideoListAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    /**
     * 展示区别 11：下载，10：需要联网
     */
    public int formType;
    /**
     * Edit mode toggles the selection icons; after setEdit, rows show the change only once they
     * are bound again.
     */
    public boolean isEdit = false;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public UploadVideoListAdapter(@Nullable List<VideoInfoBean> data, int formType) {
        super(R.layout.item_video_upload, data);
        this.formType = formType;
    }

    public UploadVideoListAdapter(@Nullable List<VideoInfoBean> data, int formType, String defaultCallshowVideourl, String liveWallpaperUrl, List<String> changeCallVideoUrls, List<String> exclusiveVideoUrls) {
        super(R.layout.item_video_upload, data);
        this.formType = formType;
        this.defaultCallshowVideourl = defaultCallshowVideourl;
        this.liveWallpaperUrl = liveWallpaperUrl;
        this.changeCallVideoUrls = changeCallVideoUrls;
        this.exclusiveVideoUrls = exclusiveVideoUrls;
    }

    /**
     * Usage sources for formType 11: single urls for the default call show and the live wallpaper,
     * and lists for the change and exclusive call shows.
     */
    public String defaultCallshowVideourl;
    public String liveWallpaperUrl;
    public List<String> changeCallVideoUrls;
    public List<String> exclusiveVideoUrls;

    public void setSetVideoData(String defaultCallshowVideourl, String liveWallpaperUrl, List<String> changeCallVideoUrls, List<String> exclusiveVideoUrls) {
        this.defaultCallshowVideourl = defaultCallshowVideourl;
        this.liveWallpaperUrl = liveWallpaperUrl;
        this.changeCallVideoUrls = changeCallVideoUrls;
        this.exclusiveVideoUrls = exclusiveVideoUrls;
    }

    @Override
    public void convert(BaseViewHolder holder, VideoInfoBean bean) {

        ImageView ivPhoto = holder.getView(R.id.iv_photo);
        TextView itemTitle = holder.getView(R.id.item_title);
        ImageView ivSelected = holder.getView(R.id.iv_selected);

        RelativeLayout contentView = holder.getView(R.id.content_view);
        LinearLayout downloadContentView = holder.getView(R.id.download_content_view);
        TextView callType = holder.getView(R.id.call_type);
        TextView callContent = holder.getView(R.id.call_content);
        ImageView imageIcon = holder.getView(R.id.image_icon);
        //标识哪里用到了该视频
        boolean isUsed = false;
        if (formType == 11) {
            //设置视频里有动态壁纸/百变来电秀
            contentView.setVisibility(View.GONE);
            downloadContentView.setVisibility(View.VISIBLE);
            // The checks run in a fixed order, and each match overwrites the label and icon, so
            // the last match wins. A video that is both the live wallpaper and in the exclusive
            // list shows 专属来电秀, and a match on the default call show outranks all others.
            if (!TextUtils.isEmpty(liveWallpaperUrl) && bean.getVid().equals(liveWallpaperUrl)) {
                isUsed = true;
                callType.setText("动态壁纸");
                callContent.setText("使用中");
                imageIcon.setImageResource(R.drawable.download_livewarp_icon);
            }
            if (changeCallVideoUrls.contains(bean.getVid())) {
                isUsed = true;
                callType.setText("百变来电秀");
                callContent.setText("使用中");
                imageIcon.setImageResource(R.drawable.download_change_video_icon);
            }
            if (exclusiveVideoUrls.contains(bean.getVid())) {
                isUsed = true;
                callType.setText("专属来电秀");
                callContent.setText("使用中");
                imageIcon.setImageResource(R.drawable.download_exclusive_video_icon);
            }
            if (!TextUtils.isEmpty(defaultCallshowVideourl) && bean.getVid().equals(defaultCallshowVideourl)) {
                isUsed = true;
                callType.setText("默认来电秀");
                callContent.setText("使用中");
                imageIcon.setImageResource(R.drawable.download_default_video_icon);
            }
            // Unused videos hide the icon and type label and show 未使用. Used ones must set both
            // visible again, because a recycled row may have hidden them.
            if (!isUsed) {
                imageIcon.setVisibility(View.GONE);
                callType.setVisibility(View.GONE);
                callContent.setText("未使用");
            } else {
                imageIcon.setVisibility(View.VISIBLE);
                callType.setVisibility(View.VISIBLE);
            }

        } else {
            downloadContentView.setVisibility(View.GONE);

            // The play count text decides whether the title overlay shows; an empty count hides
            // it.
            if (!TextUtils.isEmpty(bean.getPlayCount())) {
                contentView.setVisibility(View.VISIBLE);
                itemTitle.setText(bean.getPlayCount());
            } else {
                contentView.setVisibility(View.GONE);
            }

        }

        // Used videos get no selection icon, so they cannot be marked in edit mode.
        if (isEdit) {
            if (isUsed) {
                ivSelected.setVisibility(View.GONE);
            } else {
                ivSelected.setVisibility(View.VISIBLE);
                if (bean.isSelected) {
                    ivSelected.setImageResource(R.drawable.ld_icon_like_selected);
                } else {
                    ivSelected.setImageResource(R.drawable.ld_icon_like_unselected);
                }
            }
        } else {
            ivSelected.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams params = ivPhoto.getLayoutParams();
        // The cover height is fixed at 270dp in both modes.
        params.height = DensityUtil.dipToPx(BaseApp.getContext(), 270);
        ivPhoto.setLayoutParams(params);

        //下载界面加载本地视频封面
        if (formType == 11) {

            //避免重复加载同一文件
            if (contentView.getTag() == null || !contentView.getTag().equals(bean.getUrl())) {
                contentView.setTag(bean.getUrl());
                ImageLoader.loadRounded(BaseApp.getContext(), Uri.fromFile(new File(bean.getUrl())), ivPhoto, R.drawable.common_default_bg, 8);
            }
        } else {
            ImageLoader.loadRounded(BaseApp.getContext(), bean.getImg(), ivPhoto, R.drawable.common_default_bg, 8);
        }

        holder.itemView.setOnClickListener(v -> {

            // Only formType 10 needs the network; other modes pass the tap to the listener even
            // when offline.
            if (!CommonUtil.isNetworkConnected(BaseApp.getContext()) && formType == 10) {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            } else {
                if (mListener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // follows later list changes.
                    mListener.onItemClick(holder.getPosition());
                }
            }
        });
    }

    public OnItemListener mListener;

    public void setOnItemListener(OnItemListener listener) {
        this.mListener = listener;
    }

    public interface OnItemListener {
        void onItemClick(int i);
    }
}
