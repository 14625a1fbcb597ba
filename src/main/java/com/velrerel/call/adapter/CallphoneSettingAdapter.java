/*
 * Binds call-setting rows whose look is chosen by the bean's id, and forwards a tap on any row to
 * one listener with that id. The caller supplies the row layout, which must contain every view id
 * that convert looks up. Row 1 carries a switch whose clicks read and write the stored call switch
 * state in AppConfig rather than the bean.
 */
package com.velrerel.call.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ItemMeBean;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;

import java.util.List;

public class CallphoneSettingAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {

    public OnItemClickListener mOnClickItemListener;
    public Activity context;

    /**
     * The listener may be null; row taps are then ignored.
     */
    public CallphoneSettingAdapter(Activity activity, int layoutResId, @Nullable List<ItemMeBean> data, OnItemClickListener mListener) {
        super(layoutResId, data);
        context = activity;
        mOnClickItemListener = mListener;
    }

    @Override
    public void convert(BaseViewHolder helper, final ItemMeBean bean) {
        ImageView leftIv = (ImageView) helper.getView(R.id.rv_item_icon);
        TextView titleTv = (TextView) helper.getView(R.id.rv_item_title);
        View lineView = helper.getView(R.id.rv_item_line);
        ImageView rightIv = (ImageView) helper.getView(R.id.allrow_icon);
        final TextView statusTv = (TextView) helper.getView(R.id.right_content);
        final TextView bottom_content = (TextView) helper.getView(R.id.top_content);
        final ImageView switch_btn = (ImageView) helper.getView(R.id.switch_btn);
        // The divider and the left icon are hidden on every row, whatever its id.
        lineView.setVisibility(View.GONE);
        leftIv.setVisibility(View.GONE);
        // The row id picks the style. Ids 0, 2 and 3 show an arrow and status text. Id 1 shows a
        // switch with top text. Id 4 shows only the arrow; its text is set but hidden. Ids outside
        // 0–4 keep whatever visibility the view already had.
        switch (bean.getId()) {
            case 0:
                switch_btn.setVisibility(View.GONE);
                rightIv.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.VISIBLE);
                bottom_content.setVisibility(View.GONE);
                statusTv.setText(bean.getCount());
                break;
            case 1:
                switch_btn.setVisibility(View.VISIBLE);
                rightIv.setVisibility(View.GONE);
                statusTv.setVisibility(View.GONE);
                bottom_content.setVisibility(View.VISIBLE);
                bottom_content.setText(bean.getCount());
                // The first draw uses the bean's state, but taps toggle the value in AppConfig. If
                // the two differ, say the bean is true and the stored value is false, the first
                // tap stores true and the switch shows no change.
                switch_btn.setSelected(bean.isState());
                switch_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The switch is flipped from the stored value, not from the image, and
                        // then redrawn by reading the store back, so the switch shows what was
                        // actually saved.
                        boolean state = !AppConfig.getCallSwitchState();
                        AppConfig.setCallSwitchState(state);
                        switch_btn.setSelected(AppConfig.getCallSwitchState());
                    }
                });
                break;
            case 2:
                switch_btn.setVisibility(View.GONE);
                rightIv.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.VISIBLE);
                bottom_content.setVisibility(View.GONE);
                statusTv.setText(bean.getCount());
                break;
            case 3:
                switch_btn.setVisibility(View.GONE);
                rightIv.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.VISIBLE);
                bottom_content.setVisibility(View.GONE);
                statusTv.setText(bean.getCount());
                break;
            case 4:
                switch_btn.setVisibility(View.GONE);
                rightIv.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.GONE);
                bottom_content.setVisibility(View.GONE);
                statusTv.setText(bean.getCount());
                break;
        }
        titleTv.setText(bean.getTitle());
        // Fires for every row id, including 1. A tap on the switch itself goes to the switch's own
        // listener and not to this one.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnClickItemListener) {
                    mOnClickItemListener.onClick(bean.getId());
                }
            }
        });
    }

    public interface OnItemClickListener{
        public void onClick(int id);
    }

}
