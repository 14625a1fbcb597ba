/*
 * Adapts a list of HomeBannerBean items to a banner carousel, where each page is a rounded,
 * center-cropped image built in code and loaded from the item's image URL. A tap either asks
 * fetchInteractiveUrl for a link and opens it when the item's URL equals a fixed marker string, or
 * opens CustomWebViewActivity with the URL and title.
 */
package com.velrerel.call.data.bean;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velrerel.call.utils.TaoBaoUtils;
import com.velrerel.call.view.activity.CustomWebViewActivity;
import com.youth.banner.adapter.BannerAdapter;

import app.call.core.util.DensityUtil;
import app.client.core.util.VidUtils;
import app.call.core.util.image.ImageLoader;

import java.util.List;

public class MeBannerAdapter extends BannerAdapter<HomeBannerBean, MeBannerAdapter.BannerViewHolder> {


    /**
     * Used to load images and to start screens from a tap.
     */
    public Activity mActivity;
    /**
     * Corner radius in pixels, converted once from 4 dp in the constructor and reused for every
     * page.
     */
    public int bannerRadius;

    /**
     * Takes a raw List, so element types go unchecked at compile time; items must be
     * HomeBannerBean, or binding fails with a cast error at runtime.
     */
    public MeBannerAdapter(Activity activity, List datas) {
        super(datas);
        this.mActivity = activity;
        bannerRadius = DensityUtil.dipToPx(activity, 4.0F);
    }


    @Override
    public void onBindView(BannerViewHolder holder, HomeBannerBean data, int position, int size) {
        String url = VidUtils.nullToEmpty(data.getImage());
        ImageLoader.loadImage(mActivity, url, holder.imageView);
        // A new listener is set on each bind and replaces the previous one, so a recycled view
        // always acts on the item it was last bound to.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time from the item captured at the last bind.
                String url = VidUtils.nullToEmpty(data.getUrl());
                // Exact, case-sensitive match on the marker; any other value goes to the web
                // screen.
                if ("Taobao".equals(url)) {
                    TaoBaoUtils.fetchInteractiveUrl(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // The callback may deliver null or an empty string, and in that case
                            // the tap does nothing.
                            if (!TextUtils.isEmpty(s)) {
                                TaoBaoUtils.openUrl(mActivity, s);
                            }
                        }
                    });
                } else {
                    String title = VidUtils.nullToEmpty(data.getTitle());
                    CustomWebViewActivity.startActivity(mActivity, url, title);
                }
            }
        });
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Built in code rather than inflated; it fills the page, and center crop keeps the image's
        // aspect ratio while covering the whole view.
        RoundedImageView imageView = new RoundedImageView(parent.getContext());
        imageView.setCornerRadius(bannerRadius);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    /**
     * Inner rather than static, so each holder keeps a reference to its adapter.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView imageView;

        public BannerViewHolder(@NonNull RoundedImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }
}
