/*
 * Binds settings rows from ItemMeBean items. A switch is shown only for item ids 0 and 1, and
 * other ids get a plain title row. Tapping a row reports the item id to the ItemClickListener
 * given at construction. The switch on id 1 instead posts an EventCalllogSimStatus on the default
 * EventBus, and the switch on id 0 takes the tap without acting on it.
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
import com.velrerel.call.data.event.EventCalllogSimStatus;
import com.quatatec.ailaidian.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RedressSimCardAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {

    public Activity context;
    public ItemClickListener mOnClickItemListener;

    public RedressSimCardAdapter(Activity context, int layoutResId, @Nullable List<ItemMeBean> data,
                                 ItemClickListener clickItemListener) {
        super(layoutResId, data);
        this.context = context;
        mOnClickItemListener = clickItemListener;
    }

    @Override
    public void convert(BaseViewHolder helper, final ItemMeBean item) {
        ImageView rv_item_icon = helper.getView(R.id.rv_item_icon);
        TextView rv_item_title = helper.getView(R.id.rv_item_title);
        View rv_item_line = helper.getView(R.id.rv_item_line);
        ImageView allrowIcon = helper.getView(R.id.allrow_icon);
        TextView rightContent = helper.getView(R.id.right_content);
        TextView topContent = helper.getView(R.id.top_content);
        final ImageView switchBtn = helper.getView(R.id.switch_btn);
        // The divider and the leading icon are hidden on every row, whatever its id.
        rv_item_line.setVisibility(View.GONE);
        rv_item_icon.setVisibility(View.GONE);
        switch (item.getId()) {
            case 0:
                switchBtn.setVisibility(View.VISIBLE);
                allrowIcon.setVisibility(View.GONE);
                rightContent.setVisibility(View.GONE);
                topContent.setVisibility(View.GONE);
                // The selected state mirrors item.isState() on each bind; clicking does not change
                // it here, so the shown state only changes when the data is rebound.
                switchBtn.setSelected(item.isState());
                // Having a click listener, even an empty one, makes the switch take the tap
                // itself, so a tap on it does not reach the row listener below.
                switchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            case 1:
                switchBtn.setVisibility(View.VISIBLE);
                allrowIcon.setVisibility(View.GONE);
                rightContent.setVisibility(View.GONE);
                topContent.setVisibility(View.GONE);
                switchBtn.setSelected(item.isState());
                switchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The posted event carries nothing from the row, and the switch is not
                        // toggled here.
                        EventBus.getDefault().post(new EventCalllogSimStatus());
                    }
                });
                break;
            default:
                // Other ids hide only the switch; allrowIcon, rightContent and topContent keep the
                // visibility that the layout or an earlier bind of this recycled view gave them.
                switchBtn.setVisibility(View.GONE);
                break;
        }
        rv_item_title.setText(item.getTitle());
        // A new listener is set on each bind so the callback reports the id of the item now bound
        // to this recycled view.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the tap is then ignored.
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.onClick(item.getId());
                }
            }
        });
    }


    public interface ItemClickListener {
        void onClick(int id);
    }
}
