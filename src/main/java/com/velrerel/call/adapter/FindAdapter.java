package com.velrerel.call.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.FindBtnBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.image.ImageLoader;
import app.call.core.util.DensityUtil;

import java.util.List;

/**
 * Feature cards with a gradient background and a badge whose visibility depends on the item id.
 */
public class FindAdapter extends BaseQuickAdapter<FindBtnBean, BaseViewHolder> {

    public FindListener listener;

    public void setListener(FindListener listener) {
        this.listener = listener;
    }

    public FindAdapter(@Nullable List<FindBtnBean> data) {
        super(R.layout.item_find_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FindBtnBean item) {

        ImageView ivIcon = helper.getView(R.id.img_id);
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivPoint = helper.getView(R.id.red_point);
        TextView tvIntroduce = helper.getView(R.id.tv_introduce);
        RelativeLayout rlContent = helper.getView(R.id.content_view);

        // 图标
        if (!TextUtils.isEmpty(item.getIcon())) {
            // The icon string wins over the resource. The resource is used only when its id is
            // non-zero, and with neither, ivIcon is left unchanged.
            Glide.with(BaseApp.getContext()).load(item.getIcon()).into(ivIcon);
        } else if (item.getRes() != 0) {
            ImageLoader.loadImage(BaseApp.getContext(), item.getRes(), ivIcon);
        }

        // 标题
        tvName.setText(item.getName());
        // 描述
        tvIntroduce.setText(item.getDesc());
        // 样式
        int colors[] = {Color.parseColor(item.getColor().get(0)), Color.parseColor(item.getColor().get(1))};//分别为开始颜色，结束颜色
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // 圆角
        gradientDrawable.setCornerRadius(DensityUtil.dipToPx(BaseApp.getContext(), 6f));
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rlContent.setBackgroundDrawable(gradientDrawable);
        } else {
            rlContent.setBackground(gradientDrawable);
        }
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before the first tap.
                listener.onFindItemClick(item.getId());
            }
        });

        // 红点
        Glide.with(BaseApp.getContext()).load(R.drawable.red_point).into(ivPoint);
        // 按钮图标
        if (item.getId().equals("buttonIcon")) {
            if (AppConfig.isType3Unread()) {
                ivPoint.setVisibility(View.VISIBLE);
            } else {
                ivPoint.setVisibility(View.GONE);
            }
        }
        // 个人头像设置
        if (item.getId().equals("personalHead")) {
            if (AppConfig.isType2Unread()) {
                ivPoint.setVisibility(View.VISIBLE);
            } else {
                ivPoint.setVisibility(View.GONE);
            }
        }
        // 来电秀分组
        if (item.getId().equals("callshowGroup")) {
            if (AppConfig.isType4Unread()) {
                ivPoint.setVisibility(View.VISIBLE);
            } else {
                ivPoint.setVisibility(View.GONE);
            }
        }
        // 接听方式
        if (item.getId().equals("answerType")) {
            if (AppConfig.isType7Unread()) {
                ivPoint.setVisibility(View.VISIBLE);
            } else {
                ivPoint.setVisibility(View.GONE);
            }
        }
        // 通话主题
        if (item.getId().equals("callTheme")) {
            if (AppConfig.isType8Unread()) {
                ivPoint.setVisibility(View.VISIBLE);
            } else {
                ivPoint.setVisibility(View.GONE);
            }
        }
        // 个性化设置
        if (item.getId().equals("personalSetting")) {
            // Shows if any of the buttonIcon, personalHead or answerType badges shows. callTheme
            // and callshowGroup are not included.
            if (AppConfig.isType3Unread() || AppConfig.isType2Unread() || AppConfig.isType7Unread()) {
                ivPoint.setVisibility(View.VISIBLE);
            } else {
                ivPoint.setVisibility(View.GONE);
            }
        }
        if (item.getId().equals("bys")) {
            if (AppConfig.isType9Unread()) {
                Glide.with(BaseApp.getContext()).load(R.drawable.push_update_marginal_flash).into(ivPoint);
                ivPoint.setVisibility(View.VISIBLE);
            } else {
                ivPoint.setVisibility(View.GONE);
            }
        }
        // 铃声盒子
        if (item.getId().equals("ringbox")) {
            if (AppConfig.isType10Unread()) {
                Glide.with(BaseApp.getContext()).load(R.drawable.new_red).into(ivPoint);
                ivPoint.setVisibility(View.VISIBLE);
            } else {
                ivPoint.setVisibility(View.GONE);
            }
        }
    }

    public interface FindListener {
        void onFindItemClick(String id);
    }
}
