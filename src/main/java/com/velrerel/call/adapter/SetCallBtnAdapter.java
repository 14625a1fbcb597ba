/*
 * Shows call-button previews and highlights the chosen one: it gets full opacity and a selected
 * name, and the others get half opacity. The choice starts from AppConfig.getCallBtnId() and
 * changes only through notifyDate, which takes the id at a position and redraws the whole list.
 * Taps on a preview image go to the item child click listener.
 */
package com.velrerel.call.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.CallBtnPreviewBean;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.image.ImageLoader;

import java.util.List;

public class SetCallBtnAdapter extends BaseQuickAdapter<CallBtnPreviewBean, BaseViewHolder> {
    public String choose_item_id;
    public  Context mContext;
    public List<CallBtnPreviewBean> dataList;
    public int choose_item_position;

    public int getChoose_item_position() {
        return choose_item_position;
    }

    public SetCallBtnAdapter(Context mContext, int layoutResId, @Nullable List<CallBtnPreviewBean> data) {
        super(layoutResId, data);
        choose_item_id = AppConfig.getCallBtnId();
        // Keeps the list passed in, which notifyDate reads to turn a position into an id.
        dataList = data;
        this.mContext = mContext;

    }

    public void notifyDate(int position){

        // A position at or past the end keeps the old choice but still redraws the list; a
        // negative position makes get() throw.
        if(dataList != null && position  < dataList.size()){
            choose_item_id = dataList.get(position).getId();
        }

        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, CallBtnPreviewBean item) {
        // Errors while binding the image and name are printed and swallowed, so the lock icon and
        // the click hookup below still run.
        try {
            ImageView ivCallBtn = helper.getView(R.id.iv_callbtn);
            TextView name = helper.getView(R.id.tv_btn_name);
            // A bitmap that is already present is used instead of loading preUrl.
            if(item.getBitmap() != null){
                ivCallBtn.setImageBitmap(item.getBitmap());
            }else {
                ImageLoader.loadImage(mContext, item.getPreUrl(), ivCallBtn);
            }
            name.setText(item.getName());

            // With no chosen id, position 0 is shown as chosen; e.g. an empty getCallBtnId()
            // highlights the first preview.
            if(!TextUtils.isEmpty(choose_item_id)){
                if(choose_item_id.equals(item.getId())) {
                    helper.setAlpha(R.id.iv_callbtn,1.0f);
                    name.setSelected(true);
                }else{
                    helper.setAlpha(R.id.iv_callbtn,0.5f);
                    name.setSelected(false);
                }
            }else{
                if(helper.getLayoutPosition() == 0) {
                    helper.setAlpha(R.id.iv_callbtn,1.0f);
                    name.setSelected(true);
                }else{
                    helper.setAlpha(R.id.iv_callbtn,0.5f);
                    name.setSelected(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        ImageView lockIv = helper.getView(R.id.iv_callbtn_lock);
            if (item.isLock()) {
                lockIv.setVisibility(View.VISIBLE);
            }else {
                lockIv.setVisibility(View.GONE);
            }
        helper.addOnClickListener(R.id.iv_callbtn);

    }
}
