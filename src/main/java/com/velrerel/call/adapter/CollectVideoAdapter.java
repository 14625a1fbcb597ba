/*
 * Shows collected videos as covers with like counts. An edit mode overlays a selection mark on
 * each cover. isEdit is read only during binding, so after setEdit the host must refresh the list
 * for the marks to appear or disappear. Row taps reach OnItemListener by position, but only while
 * a network connection is present.
 */
package com.velrerel.call.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.CommonUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.image.ImageLoader;

import java.util.List;
import app.call.core.util.DensityUtil;

public class CollectVideoAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {
    public CollectVideoAdapter(@Nullable List<VideoInfoBean> data) {
        super(R.layout.item_video_collect, data);
    }
    /**
     * Only convert reads this flag, so changing it has no visible effect until the rows are
     * rebound.
     */
    public boolean isEdit;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
    @Override
    public void convert(BaseViewHolder helper, VideoInfoBean bean) {
        ImageView coverIv = (ImageView) helper.getView(R.id.iv_photo);
        TextView numTv = (TextView) helper.getView(R.id.tv_num);
        ImageView ivCollect = (ImageView)helper.getView(R.id.iv_collect);
        ImageView ivSelected = (ImageView) helper.getView(R.id.iv_selected);
        RelativeLayout contentView = (RelativeLayout) helper.getView(R.id.content_view);
        numTv.setText(CommonUtil.formatCount(bean.getLikeCountI()));

        // The like icon and the count are always drawn selected, whatever the bean holds.
        ivCollect.setSelected(true);
        numTv.setSelected(true);

        if (isEdit){
            ivSelected.setVisibility(View.VISIBLE);
            // Reads the bean's public isSelected field directly, so the host marks items by
            // setting that field and then rebinding.
            if (bean.isSelected){
                ivSelected.setImageResource(R.drawable.ld_icon_like_selected);
            }else{
                ivSelected.setImageResource(R.drawable.ld_icon_like_unselected);
            }
        }else{
            ivSelected.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = coverIv.getLayoutParams();
        // Every cover gets the same fixed height, 173 passed through DensityUtil.dipToPx, which
        // overrides whatever height the layout declares.
        layoutParams.height = DensityUtil.dipToPx(BaseApp.getContext(), 173F);
        coverIv.setLayoutParams(layoutParams);
        ImageLoader.loadWithPlaceholder(BaseApp.getContext(), bean.getImgGif(), coverIv, R.drawable.common_default_bg);

        // Connectivity is checked at tap time; when offline, a toast is shown and the tap is
        // dropped.
        helper.itemView.setOnClickListener(v -> {
            if (! CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            if (null != mListener) {
                // The position is read when the tap happens rather than at bind time, so it
                // follows the row after items move.
                mListener.onItemClick(helper.getPosition());
            }
        });
    }
    public void setOnItemListener(OnItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Null until setOnItemListener is called; taps are then ignored after the network check.
     */
    public OnItemListener mListener;

    public  interface OnItemListener{
        void onItemClick(int position);
    }



}
