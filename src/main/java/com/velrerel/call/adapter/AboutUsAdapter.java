/*
 * Binds each ItemMeBean to an about-us row that shows its title and, when the bean's state is set,
 * an extra text on the right. A click is reported through one listener with the bean's title and
 * id. Which view reports it depends on the state: the right-hand text when it is shown, and the
 * whole row otherwise.
 */
package com.velrerel.call.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ItemMeBean;
import com.quatatec.ailaidian.R;

import java.util.List;

public class AboutUsAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {

    /**
     * The listener is read at click time, so it can be set after binding. While it is null, clicks
     * are ignored.
     */
    public OnClickItemListener mOnClickItemListener;

    public AboutUsAdapter(@Nullable List<ItemMeBean> data) {
        super(R.layout.item_about_us_view, data);
    }

    public void setOnClickItemListener(OnClickItemListener l) {
        this.mOnClickItemListener = l;
    }

    @Override
    public void convert(BaseViewHolder helper, final ItemMeBean bean) {
        TextView title = (TextView) helper.getView(R.id.title);
        final TextView statusTv = (TextView) helper.getView(R.id.right_content);
        title.setText(bean.getTitle());
        if (bean.isState()) {
            statusTv.setVisibility(View.VISIBLE);
        } else {
            statusTv.setVisibility(View.GONE);
        }
        statusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnClickItemListener) {
                    mOnClickItemListener.onItemClick(bean.getTitle(), bean.getId());
                }
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility is checked when the click happens. For a bean whose state is true,
                // the right text is visible, so tapping elsewhere on the row reports nothing and
                // only the text's own listener fires.
                if (null != mOnClickItemListener && statusTv.getVisibility() != View.VISIBLE) {
                    mOnClickItemListener.onItemClick(bean.getTitle(), bean.getId());
                }
            }
        });
    }

    public interface OnClickItemListener {
        public void onItemClick(String title, int id);
    }
}
