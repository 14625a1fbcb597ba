/*
 * Renders each theme card with a rounded cover image and title, and marks the card for the theme
 * in use. The marker depends on saved config: when a theme name is stored and its html file exists
 * under the theme root as name/name.html, the card whose url file name equals that name is marked.
 * Otherwise the card whose id is "default" is marked.
 */
package com.velrerel.call.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.SpecificThemeBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.shared.core.config.store.AppConfig;
import app.call.core.util.FileUtils;
import app.call.core.util.image.ImageLoader;

import java.util.List;

/**
 * @ClassName: SpecificThemeAdapter
 * @Description: 专属主题适配器
 */
public class SpecificThemeAdapter extends BaseQuickAdapter<SpecificThemeBean, BaseViewHolder> {
    public SpecificThemeAdapter(@Nullable List<SpecificThemeBean> data) {
        super(R.layout.item_specific_theme_view, data);
    }

    @Override
    public void convert(BaseViewHolder holder, SpecificThemeBean bean) {
        ImageView ivImage = holder.getView(R.id.iv_image);
        ImageView ivThemeSelected = holder.getView(R.id.iv_theme_selected);
        TextView tvTitle = holder.getView(R.id.tv_title);

        // The cover loads from the bean's image with corner radius 8 and no placeholder resource
        // (0).
        ImageLoader.loadRounded(BaseApp.getContext(), bean.getImg(), ivImage, 0, 8);

        tvTitle.setText(bean.getTitle());

        // Every branch below sets the marker's visibility explicitly, because a recycled holder
        // keeps the previous item's state.
        if (!TextUtils.isEmpty(AppConfig.getThemeName()) && FileUtils.isFileExists(Constants.THEME_ROOT_DIR + AppConfig.getThemeName() + "/" + AppConfig.getThemeName() + ".html")) {
            //1.判断当前CurrentTheme是否不等于空，当CurrentThemeId不为空，并且CurrentTheme对应html在本地
            //2.判断当前item的url尾部去除.html后面的文件名是否和CurrentTheme相等
            //3.如果相等ivThemeSelected显示，如果不相等，ivThemeSelected隐藏
            if (!TextUtils.isEmpty(bean.getUrl())) {
                // Takes the text between the last slash and the last dot of the url, so
                // ".../blue.html" yields "blue", which is then compared with the stored theme
                // name.
                if (TextUtils.equals(bean.getUrl().substring(bean.getUrl().lastIndexOf("/") + 1, bean.getUrl().lastIndexOf(".")), AppConfig.getThemeName())) {
                    ivThemeSelected.setVisibility(View.VISIBLE);
                } else {
                    ivThemeSelected.setVisibility(View.GONE);
                }
            } else {
                ivThemeSelected.setVisibility(View.GONE);
            }
        } else {
            //查询数据id是否等于default
            if (TextUtils.equals(bean.getId(), "default")) {
                //显示使用中
                ivThemeSelected.setVisibility(View.VISIBLE);
            } else {
                //隐藏
                ivThemeSelected.setVisibility(View.GONE);
            }
        }
    }

}
