/*
 * Binds a vertical list of search tags, each row holding a tag name, a count and a horizontal
 * strip of that tag's videos. Each strip gets its own TagVideoAdapter, whose cells are either a
 * video thumbnail or, for a null entry appended to the list, a load-more cell. Tapping load-more
 * opens the tag's channel detail, while tapping a video caches the tag's videos, records the play
 * and starts VideoPlayActivity at that position. addInView runs on bind and on each scroll of a
 * strip to report each video's exposure once, using the mFirst, mEnd and mLastAdapter fields that
 * all strips share.
 */
package com.velrerel.call.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.SearchTagBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.view.activity.ChannelDetailActivity;
import com.velrerel.call.view.activity.VideoPlayActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.stats.event.EventTracker;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.util.CommonUtil;
import app.call.core.util.Logger;
import app.call.core.util.VideoPlayRecorder;
import app.call.core.util.image.ImageLoader;

import java.util.LinkedList;
import java.util.List;
import app.call.core.util.DensityUtil;

public class SearchSuggestTagAdapter extends BaseQuickAdapter<SearchTagBean, BaseViewHolder> {

    public Context mContext;
    /**
     * Shared by all rows and overwritten by every bind and every video click. It holds the most
     * recently bound or clicked tag.
     */
    public int tagId = -1;
    public SearchSuggestTagAdapter(@Nullable List<SearchTagBean> data,Context context) {
        super(R.layout.suggest_tag_item_view, data);
        mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final SearchTagBean item) {

        if (item != null){
            helper.setText(R.id.rv_item_title,item.getTagName());
            helper.setText(R.id.rv_item_count,item.getCount());
            // Lets the outer adapter's item child click listener handle taps on the row container.
            helper.addOnClickListener(R.id.ll_container);
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.tag_video_recycleView);
            // A new horizontal layout manager and adapter are made on each bind because the
            // recycled row may have shown another tag.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            final List<VideoInfoBean> videoList = item.getVideos();
            tagId = item.getTagId();
            // a trailing null entry renders as the "load more" cell
            if (videoList != null && videoList.size() != 0 && videoList.get(videoList.size() - 1) != null) {
                // The null is added to the bean's own list, so the check above stops a rebind from
                // adding a second one; a null or empty list gets no load-more cell.
                videoList.add(videoList.size(), null);
            }
            TagVideoAdapter adapter = new TagVideoAdapter(videoList);
            adapter.mTagId = item.getTagId();
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(mOnScrollListener);
            // Reports exposure for the cells visible right after binding, before any scroll
            // happens.
            addInView(recyclerView);
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tag comes from TagVideoAdapter.convert: LOAD_MORE for the null cell and
                    // GIF for a video.
                    if (view.getTag().equals("LOAD_MORE")){
                        EventTracker.trackEvent("click","tag",
                                "", item.getTagId() +"","","");
                        ChannelDetailActivity.startActivity(mContext,item, 138);
                    }else {
                        // The copy is made from the same list as videoList, so it includes the
                        // trailing null when one was added.
                        List<VideoInfoBean> videos = new LinkedList<>();
                        videos.addAll(item.getVideos());
                        VideoCacheManager.getInstance().cacheVideos(videos, item.getTagId());
                        VideoPlayRecorder.getInstance().recordPlayed(videoList.get(position).getVid());
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        Bundle bundle = new Bundle();
                        // POSITION is the index in the strip, and it lines up with the cached copy
                        // because both come from the same list.
                        bundle.putInt("POSITION", position);
                        bundle.putInt("FORMTYPPE", item.getTagId());
                        bundle.putBoolean("FORMTAGORCHANNEL", true);
                        bundle.putInt("PAGENO", 0);
                        bundle.putString("VID", videoList.get(position).getVid());
                        intent.putExtras(bundle);
                        EventTracker.trackEvent("click", "video",
                                videoList.get(position).getVid(),
                                item.getTagId() + "", "");
                        // Marks this tag as the last clicked one, which getTagId then returns.
                        tagId = item.getTagId();
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Returns the tag of the last bound row or the last clicked video, and -1 before either has
     * happened.
     */
    public int getTagId(){
        return tagId;

    }

    public class TagVideoAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

        /**
         * The first entry of the list at construction; the cell whose vid matches it gets the
         * wider left margin.
         */
        public VideoInfoBean firstVideo;
        /**
         * The tag id of the owning row, set right after construction and sent with each exposure
         * report.
         */
        public int mTagId = -1;

        public TagVideoAdapter(@Nullable List<VideoInfoBean> data) {
            super(R.layout.tag_video_item_view, data);
            if (data != null && data.size() != 0){
                firstVideo = data.get(0);
            }
        }
        @Override
        public void convert(BaseViewHolder helper, VideoInfoBean item) {
            ImageView image = helper.getView(R.id.iv_photo);
            TextView tv_load_more_btn = helper.getView(R.id.load_more);

            FrameLayout frameLayout = helper.getView(R.id.fl_container);
            // Both cell types report taps on fl_container, and the outer handler tells them apart
            // by the view tag.
            helper.addOnClickListener(R.id.fl_container);
            if (item != null){
                frameLayout.setTag("GIF");
                tv_load_more_btn.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                // Matched by vid rather than by position: the first video gets a 12dp left margin
                // and the others get 2dp.
                if (firstVideo != null && TextUtils.equals(firstVideo.getVid(),item.getVid())){
                    // The margin is set in both branches because cell views are recycled across
                    // positions.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();
                    lp.leftMargin = DensityUtil.dipToPx(mContext,12.0F);
                    image.setLayoutParams(lp);
                }else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();
                    lp.leftMargin = DensityUtil.dipToPx(mContext,2.0F);
                    image.setLayoutParams(lp);
                }
                ImageLoader.loadWithPlaceholder(BaseApp.getContext(), item.getImgGif(), image, R.drawable.common_default_bg);
            }else {
                frameLayout.setTag("LOAD_MORE");
                image.setVisibility(View.GONE);
                tv_load_more_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One listener is shared by every strip, and only onScrolled does any work, rechecking
     * exposure as the strip moves.
     */
    public RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            addInView(recyclerView);
        }
    };

    /**
     * The last checked visible range and its strip. One set serves all strips, so checking a
     * different strip replaces it.
     */
    public int mFirst = -1;
    public int mEnd = -1;
    private TagVideoAdapter mLastAdapter;
    // reports every visible video once, when the visible range changes
    public void addInView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        TagVideoAdapter adapter = (TagVideoAdapter) recyclerView.getAdapter();
        List<VideoInfoBean> videoInfoBeanList = adapter.getData();

        // An empty strip stops here without changing the stored range.
        if (recyclerView == null || videoInfoBeanList.size() <= 0 || layoutManager == null || adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        //first and last visible positions
        int f = layoutManager.findFirstVisibleItemPosition();
        int e = layoutManager.findLastVisibleItemPosition();
        Logger.debug("ldvideo", "f"+f+" e"+e );
        // The stored range belongs to the last checked strip. An identical range from the same
        // strip skips the check.
        if (adapter == mLastAdapter && f == mFirst && mEnd == e) {
            return;
        }
        // first is advanced by the loop, while mFirst keeps the original range for the next call.
        int first = f;
        int end = e;
        mLastAdapter = adapter;
        mFirst = f;
        mEnd = e;
        // Walks the inclusive range; e.g. f=1 and e=3 check positions 1, 2 and 3, and f=-1
        // (nothing visible) skips the loop.
        while (first >= 0 && first <= end) {
            // The bounds check keeps get() inside the list.
            if (first != -1 && first < videoInfoBeanList.size()) {
                VideoInfoBean videoInfoBean = videoInfoBeanList.get(first);
                // The null load-more entry and videos without a vid are skipped; setUpload(true)
                // on the bean makes each video report once, even after the range changes or the
                // row is rebound with the same beans.
                if (videoInfoBean != null && !videoInfoBean.isUpload() && videoInfoBean.getVid() != null) {
                    videoInfoBean.setUpload(true);
                    Logger.info("ldvideo", "上报视频ID：" + videoInfoBean.getVid()+"  "+ adapter.mTagId);
                    // Reports the tag of the row being scrolled.
                    int video_id = adapter.mTagId;
                    EventTracker.reportExposure(videoInfoBean.getVid(),video_id);
                }
            }
            first++;
        }
    }
}
