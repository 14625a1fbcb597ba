/*
 * Lists answer styles as tiles and marks the chosen style by its id. choose_item_id starts from
 * the stored answer type in AppConfig. notifyDate moves it to the id at a tapped position and
 * redraws every row, and convert compares each bean's id against it. Taps on a tile reach the host
 * through the base adapter's child-click callback for item_view, so the host decides when to call
 * notifyDate.
 */
package com.velrerel.call.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.PersonalAvatarBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.image.ImageLoader;

import java.util.List;

public class AnswerStyleAdapter extends BaseQuickAdapter<PersonalAvatarBean, BaseViewHolder> {

    /**
     * setData keeps this reference in step with the list shown by the base adapter, so notifyDate
     * indexes the same entries the user sees.
     */
    public List<PersonalAvatarBean> dataList;
    /**
     * Read from AppConfig once, when the adapter is constructed. Later changes to the stored value
     * do not reach it.
     */
    public String choose_item_id = AppConfig.getAnswerType();

    public AnswerStyleAdapter(@Nullable List<PersonalAvatarBean> data) {
        super(R.layout.item_answer_style_view, data);
        dataList = data;
    }

    public void notifyDate(int position) {
        if (null != dataList) {
            // A position past the end leaves the choice unchanged but still redraws; with 3 items,
            // position 5 changes nothing. A negative position throws from get.
            if (position < dataList.size()) {
                choose_item_id = dataList.get(position).getId();
            }
        }

        this.notifyDataSetChanged();
    }

    public void setData(List<PersonalAvatarBean> data) {
        this.dataList = data;
        setNewData(data);
    }

    @Override
    public void convert(BaseViewHolder helper, PersonalAvatarBean bean) {
        TextView nameTv = (TextView) helper.getView(R.id.tv_title);
        final TextView statusTv = (TextView) helper.getView(R.id.tv_desc);
        ImageView iconIv = (ImageView) helper.getView(R.id.iv_icon);
        ImageView ivLock = (ImageView) helper.getView(R.id.iv_lock);
        final RelativeLayout item_view = (RelativeLayout) helper.getView(R.id.item_view);
        nameTv.setText(bean.getName());
        // Only entries without an id show the description text.
        if (TextUtils.isEmpty(bean.getId())) {
            statusTv.setVisibility(View.VISIBLE);
        } else {
            statusTv.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(BaseApp.getContext(), bean.getDrawable(), iconIv);
        if (bean.getLock() == 1) {
            ivLock.setVisibility(View.VISIBLE);
        } else {
            ivLock.setVisibility(View.GONE);
        }

        //选中处理
        if (!TextUtils.isEmpty(choose_item_id)) {
            // A bean with an empty id can never match a non-empty choice, so it is drawn
            // unselected.
            if (!TextUtils.isEmpty(bean.getId()) && TextUtils.equals(choose_item_id, bean.getId())) {
                item_view.setSelected(true);
                nameTv.setSelected(true);
            } else {
                item_view.setSelected(false);
                nameTv.setSelected(false);
            }
        } else {
            // With no stored choice, both the "default_answer" entry and any id-less entries are
            // drawn selected. For example, ids "default_answer", "a" and "" mark the first and
            // third tiles.
            if ("default_answer".equals(bean.getId())) {
                item_view.setSelected(true);
                nameTv.setSelected(true);
            } else if (!TextUtils.isEmpty(bean.getId())) {
                item_view.setSelected(false);
                nameTv.setSelected(false);
            } else {
                item_view.setSelected(true);
                nameTv.setSelected(true);
            }
        }

        // Registers item_view for the base adapter's child-click callback instead of handling the
        // tap here.
        helper.addOnClickListener(R.id.item_view);

    }

}
