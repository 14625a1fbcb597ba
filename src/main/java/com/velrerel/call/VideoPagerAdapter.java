/*
 * Feeds a ViewPager from a list of video entries and inflates one page for each position on
 * demand. instantiateItem uses the advert layout for entries whose isAd flag is set and the plain
 * video layout for all others. It then adds the inflated view to the pager's container and returns
 * that same view as the page key. Advert pages are wired through a throwaway AdvertViewHolder,
 * which looks up the advert layout's child views and registers itself as their click listener. The
 * page count is read straight from the list's size, so changes to the list must be followed by
 * notifyDataSetChanged before the pager reads the adapter again.
 */
package com.velrerel.call;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velrerel.call.data.bean.VideoInfoBean;
import com.quatatec.ailaidian.R;

import app.call.core.util.ViewUtils;

import java.util.List;

public class VideoPagerAdapter extends PagerAdapter {
    /**
     * The caller's list is held by reference, so edits made through this field or by the caller
     * act on the same list that getCount and instantiateItem read.
     */
    public List<VideoInfoBean> videoList;

    public VideoPagerAdapter(List<VideoInfoBean> videoList) {
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return videoList.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup group, int position) {
        // Ad entries get the advert layout. Inflating with attachToRoot false means the inflater
        // does not add the view to the group; that is done below.
        View view;
        if (videoList.get(position).isAd()) {
            view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_advert_draw, group, false);
            // The advert root takes the page index as its view id; for example, the advert at
            // position 3 gets id 3.
            view.setId(position);
            // The holder is not stored anywhere. It stays reachable only through the click
            // listeners it registers on the page's views.
            new AdvertViewHolder(view).bind(videoList.get(position), position);
        } else {
            view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_video_play_view, group, false);
        }
        // The PagerAdapter contract needs the page view to be in the container before its key is
        // returned. Returning the view itself makes the view its own key.
        group.addView(view);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return false;
    }

    // Holds the views of an advert page
    public class AdvertViewHolder implements View.OnClickListener {
        /**
         * Slots for the entry and position an advert page is bound to.
         */
        public VideoInfoBean bean;
        public int position;
        public FrameLayout videoContent;
        public RelativeLayout contentView;
        public Button closeBtn;
        public LinearLayout bottomView;
        public RelativeLayout adTextLayout;
        public TextView videoTitle;
        public Button setCallShowBtn;
        public Button adDownloadBtn;
        public LinearLayout rightView;
        public LinearLayout collectView;
        public LinearLayout shareView;
        public LinearLayout liveWallpaperView;

        /**
         * Each lookup is cast to a concrete widget type. The advert layout must declare every id
         * with that exact type, or the cast throws ClassCastException when the page is built.
         */
        public AdvertViewHolder(View view) {
            videoContent = (FrameLayout) ViewUtils.findView(view, R.id.video_content_id);
            contentView = (RelativeLayout) ViewUtils.findView(view, R.id.content_view);
            closeBtn = (Button) ViewUtils.findView(view, R.id.btn_close);
            bottomView = (LinearLayout) ViewUtils.findView(view, R.id.buttom_view);
            adTextLayout = (RelativeLayout) ViewUtils.findView(view, R.id.rl_ad_text);
            videoTitle = (TextView) ViewUtils.findView(view, R.id.video_title);
            setCallShowBtn = (Button) ViewUtils.findView(view, R.id.set_callshow_btn);
            adDownloadBtn = (Button) ViewUtils.findView(view, R.id.btn_ad_download);
            rightView = (LinearLayout) ViewUtils.findView(view, R.id.right_view);
            collectView = (LinearLayout) ViewUtils.findView(view, R.id.collect_view);
            shareView = (LinearLayout) ViewUtils.findView(view, R.id.share_view);
            liveWallpaperView = (LinearLayout) ViewUtils.findView(view, R.id.livewallpaper_view);
            // Five views share this holder as their listener, so onClick can only tell them apart
            // by the clicked view's id.
            closeBtn.setOnClickListener(this);
            collectView.setOnClickListener(this);
            setCallShowBtn.setOnClickListener(this);
            shareView.setOnClickListener(this);
            liveWallpaperView.setOnClickListener(this);
        }

        public void bind(VideoInfoBean bean, int position) {}

        @Override
        public void onClick(View view) {}
    }

    public class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {}
    }
}
