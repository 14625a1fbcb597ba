/*
 * Renders toggle rows from ItemMeBean titles and states. Each toggle is reported through
 * OnSwitchListener with the row's title, its id and the new state. The switch image's selected
 * flag is the on/off state shown to the user.
 */
package com.velrerel.call.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ItemMeBean;
import com.quatatec.ailaidian.R;

import java.util.List;

public class CallShowSettingAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {

    /**
     * May stay null; a tap then still flips the switch image but reports nothing.
     */
    public OnSwitchListener mListener;

    public CallShowSettingAdapter(@Nullable List<ItemMeBean> data) {
        super(R.layout.item_callshow_setting_view, data);
    }

    public void setOnClickItemListener(OnSwitchListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void convert(BaseViewHolder helper, final ItemMeBean bean) {
        TextView title = (TextView) helper.getView(R.id.item_title);
        final ImageView switch_btn = (ImageView) helper.getView(R.id.switch_btn);
        title.setText(bean.getTitle());

        // Each bind resets the switch from bean.isState(). A toggle therefore lasts past recycling
        // only if the host updates the bean from onSwitchChanged.
        switch_btn.setSelected(bean.isState());
        switch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the shown switch state flipped. The bean is not written here, so it
                // keeps its bound value until the data is rebound.
                boolean state = !switch_btn.isSelected();
                switch_btn.setSelected(state);
                if (mListener != null) {
                    // isSelected is read after the flip, so the reported state equals the value
                    // just shown.
                    mListener.onSwitchChanged(bean.getTitle(), bean.getId(), switch_btn.isSelected());
                }
            }
        });


    }

    public interface OnSwitchListener {
        public void onSwitchChanged(String title, int id, boolean state);
    }
}
