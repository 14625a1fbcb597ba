/*
 * Shows a grid of local photos from file path strings. An entry equal to "photo" is drawn as a
 * camera tile instead of being loaded as a file. Every tile is a child-click target on the image.
 */
package com.velrerel.call.adapter;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.image.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 本地相册展示布局
 */
public class LocalPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LocalPicAdapter(@Nullable List<String> dataList) {
        super(R.layout.item_pic, dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_photo);
        // The literal "photo" marks the camera tile; any other string is treated as a file path.
        if (item.equals("photo")) {
            //打开相机 加号图片
            ImageLoader.loadRounded(BaseApp.getContext(), R.drawable.drawable_camera, imageView, R.drawable.common_default_bg_6, 6);
        } else {
            // Turns the path into a file URI and loads it with corner radius 6 and a placeholder
            // background.
            ImageLoader.loadRounded(BaseApp.getContext(), Uri.fromFile(new File(item)), imageView, R.drawable.common_default_bg_6, 6);
        }
        // Tapping the image goes to the adapter's child click listener, so the host must tell the
        // camera tile apart by its item.
        helper.addOnClickListener(R.id.iv_photo);
    }

}
