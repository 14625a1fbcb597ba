/*
 * Shows a two-column, paged grid of videos for one list kind chosen by the `home_video_tab`
 * argument: 100 and 101 page through `getHotVideos` and `getNewVideos`, and 110 shows search
 * results handed in through `setData` and pages on with `searchVideos`. `requestVideoList` drives
 * every fetch. It de-duplicates by vid, appends or replaces adapter data, then re-snapshots that
 * data into `videoList` and the `VideoCacheManager` slot for the type. Load-more, retries, error
 * tips and EventBus messages all steer `pageNo`, `isLoading` and `requestEmptyCount`. Scrolling
 * and visibility feed `addInView`, which reports each visible video's exposure at most once.
 */
package com.velrerel.call.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.adapter.VideoListAdapter;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventClearAd;
import com.velrerel.call.data.event.EventRequestMoreVideo;
import com.velrerel.call.data.event.EventVideoLike;
import com.velrerel.call.data.event.EventVideoListGuide;
import com.velrerel.call.data.event.EventVideoScrollTo;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.VideoPlayActivity;
import com.velrerel.call.view.widget.DisableRecyclerView;
import com.velrerel.call.view.widget.MyGridLayoutManager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.net.ResponseCallback;
import app.call.core.net.ApiClient;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.util.Logger;
import app.call.core.util.VideoPlayRecorder;
import app.call.core.util.ToastUtil;
import app.call.core.config.UserManager;
import app.call.core.util.CommonUtil;
import app.shared.core.ui.widget.ErrorTipView;
import app.base.core.ui.widget.LoadMoreView;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import app.call.core.util.DensityUtil;

public class HomeVideoListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request code passed to `startActivityForResult` when opening the player; `onActivityResult`
     * matches on it to scroll back to the item the player ended on.
     */
    public final static int SHORT_VIDEO_PLAY = 10;

    @Override
    public int bindLayout() {
        return R.layout.fragment_video_list;
    }

    @BindView(R.id.recycler_view)
    public DisableRecyclerView mRecyclerView;

    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContainView;

    public ErrorTipView mErrorTipView;

    public VideoListAdapter mVideoListAdapter;

    /**
     * Mirror of the adapter's items, used for position lookups in clicks, exposure and scroll-to.
     * After each successful fetch or ad clear it is replaced by a fresh copy of `getData()`, so
     * its indexes line up with adapter positions.
     */
    public LinkedList<VideoInfoBean> videoList = new LinkedList<>();

    public MyGridLayoutManager mLayoutManager;

    public LoadMoreView mLoadMoreView;

    /**
     * Guards against overlapping fetches. It is set before each request and cleared in
     * `LoadMoreComplete`; `onLoadMoreRequested` does nothing while it is true.
     */
    public boolean isLoading;

    /**
     * 1-based page to fetch. Load-more increments it before the request, and the failure and
     * no-network paths decrement it again so the same page is retried later.
     */
    public int pageNo = 1;
    /**
     * Page size for search requests; `doBusiness` also treats fewer initial results than this as
     * the last page.
     */
    public int limit = 6;
    /**
     * Page size for the type 100 and 101 requests, except the sampled first page of type 100,
     * which asks for 5.
     */
    public int currentLimit = 6;


    /**
     * Set of vids already shown, used as a key set to drop duplicates across pages; it is cleared
     * whenever the list restarts from page 1 through `setData` or login/logout.
     */
    public Map<String, String> videoMap = new HashMap<>();

    /**
     * Channel string sent with click tracking. It is assigned only for types 100 and 101, so a
     * type 110 click sends whatever value it last held, initially empty.
     */
    public String channel = "";

    /**
     * Mirrors `setUserVisibleHint`; `addInView` reports nothing while it is false.
     */
    public boolean isVisible;

    /**
     * Every scroll movement re-checks the visible range for exposure reporting.
     */
    public RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            addInView();
        }
    };

    /**
     * The tip view is built here rather than in `initView` so `setData` and `showErrorTip` can use
     * it even before the layout exists.
     */
    public HomeVideoListFragment() {
        mErrorTipView = ErrorTipView.create();
    }

    /**
     * Loads a new search result set and restarts paging at page 1. It resets the empty-page
     * counter and the dedup map so later pages are judged against fresh state.
     */
    public void setData(List<VideoInfoBean> items, String key) {
        requestEmptyCount = 0;
        videoMap.clear();

        videoList.clear();
        videoList.addAll(items);
        this.searchKey = key;
        if (mErrorTipView != null) {
            mErrorTipView.hideErrorTip();
        }
        pageNo = 1;
        if (mVideoListAdapter != null) {
            mVideoListAdapter.setNewData(videoList);

            // The "not found" tip shows only when the adapter exists; if the view is not built
            // yet, `doBusiness` shows it instead.
            if (videoList.size() == 0) {
                showErrorTip(4);
            }
        }
        // Caches the list under key 110 even when the adapter is not yet created.
        VideoCacheManager.getInstance().cacheVideos(videoList, 110);
    }

    public String searchKey;
    /**
     * List kind read in `initParams`; 100, 101 and 110 select the request, cache slot, channel and
     * tracking event used throughout.
     */
    public int type;

    /**
     * Retry handler for the network-error and error tips. Without connectivity it only toasts;
     * otherwise it hides the tip and refetches from page 1.
     */
    public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            mErrorTipView.hideErrorTip();
            pageNo = 1;
            loadListAd();
        }
    };

    @Override
    public void initView( View mRootView) {
        // Two spans per row; the item decoration below relies on span indexes 0 and 1.
        mLayoutManager = new MyGridLayoutManager(BaseApp.getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // 添加假数据
        if (type != 110) {
            // Seven empty beans fill the grid until the first successful page replaces them
            // through `setNewData`.
            for (int i = 0; i < 7; i++) {
                VideoInfoBean video = new VideoInfoBean();
                videoList.add(video);
            }
        }else {
            // For search, the list is filled by `setData`, so it starts marked as loading to block
            // load-more until `doBusiness` clears the flag.
            isLoading = true;
        }

        mVideoListAdapter = new VideoListAdapter(videoList);
        mLoadMoreView = new LoadMoreView();
        mVideoListAdapter.setLoadMoreView(mLoadMoreView);
        mVideoListAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mVideoListAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Outer edges get 12dp and the inner edge 3dp on each side. For example, the gap
                // between the two columns is 3+3=6dp, matching the 6dp bottom spacing between
                // rows.
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int column = params.getSpanIndex();
                if (column % 2 == 0) {
                    // 左屏
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 12), 0, DensityUtil.dipToPx(BaseApp.getContext(), 3), DensityUtil.dipToPx(BaseApp.getContext(), 6));
                } else {
                    // 右屏
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 3), 0, DensityUtil.dipToPx(BaseApp.getContext(), 12), DensityUtil.dipToPx(BaseApp.getContext(), 6));
                }
            }
        });

        // Opening a video caches the current adapter data for the player, records the vid as
        // played, and launches the player for a result.
        mVideoListAdapter.setOnItemListener(new VideoListAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Rejects taps that fall on positions past the mirrored list, which can happen
                // when it is shorter than the adapter.
                if (position >= videoList.size()) {
                    return;
                }
                // The player reads the list from `VideoCacheManager`, so the cache for this type
                // is refreshed with the adapter's full data just before launch.
                LinkedList<VideoInfoBean> videos = new LinkedList<>();
                videos.addAll(mVideoListAdapter.getData());
                for (int i = 0; i < videos.size(); i++) {
                }
                if (type == 100) {
                    channel = "1000";
                    VideoCacheManager.getInstance().cacheVideos(videos, 100);
                } else if (type == 101) {
                    channel = "1001";
                    VideoCacheManager.getInstance().cacheVideos(videos, 101);
                } else if (type == 110) {
                    VideoCacheManager.getInstance().cacheVideos(videos, 110);
                }
                // Uses `videoList`, not adapter data, for the vid, so the two must agree at
                // `position`.
                VideoPlayRecorder.getInstance().recordPlayed(videoList.get(position).getVid());

                Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putInt("FORMTYPPE", type);
                bundle.putInt("PAGENO", pageNo);
                bundle.putString("VID", videoList.get(position).getVid());
                intent.putExtras(bundle);
                // Extras carry the tapped index, the list type, the current page and the vid.
                startActivityForResult(intent, SHORT_VIDEO_PLAY);

                // The bean's click flag limits the click event to one report per item for as long
                // as that bean stays in the list.
                if (!videoList.get(position).isClick()) {
                    videoList.get(position).setClick(true);
                    EventTracker.trackEvent("click", "video",videoList.get(position).getVid(), channel, "", "1");
                }
            }

        });

        mRecyclerView.addOnScrollListener(mOnScrollListener);

    }

    private void loadListAd() {
        requestVideoList();
    }


    /**
     * Count of automatic retries after failures that leave the list empty; it is reset on any
     * success.
     */
    public int retryOnConnectionTime = 0;

    /**
     * Fetches page `pageNo` for the current type. It bails out early when too many pages came back
     * empty or when there is no network, and otherwise enqueues the call and handles success and
     * failure.
     */
    private void requestVideoList() {
        if (!UserManager.getInstance().isLogin()) {
            Logger.debug("视频列表请求requestEmptyCount：" + requestEmptyCount);
            Logger.debug("视频列表请求retryOnConnectionTime：" + retryOnConnectionTime);
        }

        isLoading = true;
        // After six pages in a row add nothing new (count above 5), paging stops with
        // `loadMoreEnd(false)` instead of requesting again.
        if (requestEmptyCount > 5) {
            Logger.debug("视频列表请求requestEmptyCount>5");
            LoadMoreComplete();
            mVideoListAdapter.loadMoreEnd(false);
            return;
        }

        // Offline: page 1 empties the list so the network tip can appear, while a later page rolls
        // `pageNo` back by one. For example, 3 goes back to 2, so the next load-more asks for page
        // 3 again.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            Logger.debug("视频列表请求网络错误");
            if (pageNo == 1) {
                videoList.clear();
                mVideoListAdapter.setNewData(videoList);
            }
            // Undoes the increment made by `onLoadMoreRequested`.
            if (pageNo > 1) {
                pageNo--;
            }
            LoadMoreComplete();
            showErrorTip(1);
            return;
        }

        Call<ResponseDate<LinkedList<VideoInfoBean>>> call = null;

        // A stored token is sent only when the user is not logged in and its length is within 25
        // to 32; otherwise an empty string is sent.
        if (type == 100) {
            String tk = "";
            if (!UserManager.getInstance().isLogin()) {
                tk = UserManager.getInstance().getToken();
                if (!TextUtils.isEmpty(tk)) {
                    if (tk.length() < 25 || tk.length() > 32) {
                        tk = "";
                    }
                }
            }

            // On the first page `isSampled`/`checkUid` on the user id choose between a page size
            // of 5 and `currentLimit`; later pages always use `currentLimit`.
            if (pageNo == 1) {
                String deId = UserManager.getInstance().getUserId();
                int fl = CommonUtil.isSampled(deId);
                if (CommonUtil.checkUid(fl, 0)) {
                    call = ApiClient.getInstance().getHotVideos(pageNo, 5, tk, UserManager.getInstance().getUserId());
                } else {
                    call = ApiClient.getInstance().getHotVideos(pageNo, currentLimit, tk, UserManager.getInstance().getUserId());
                }

            } else {
                call = ApiClient.getInstance().getHotVideos(pageNo, currentLimit, tk, UserManager.getInstance().getUserId());
            }
        } else if (type == 101) {
            call = ApiClient.getInstance().getNewVideos(pageNo, currentLimit);
        } else if (type == 110) {
            call = ApiClient.getInstance().searchVideos(pageNo, limit, searchKey);
        }

        // The call is tracked in `NetRequestCallList`, which `onDestroy` clears.
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<LinkedList<VideoInfoBean>>>() {

            @Override
            public void onSuccess(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, ResponseDate<LinkedList<VideoInfoBean>> response) {
                // Handling runs on the main thread after a 200 ms delay, because it touches the
                // adapter and views.
                Observable.just(1).delay(200, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    retryOnConnectionTime = 0;
                    LoadMoreComplete();
                    Gson gson = new Gson();
                    // The payload is decrypted by `SecurityUtil` before Gson parses it into beans;
                    // a null parse result ends handling with loading already marked complete.
                    List<VideoInfoBean> videoInfo = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), new TypeToken<List<VideoInfoBean>>() {
                    }.getType());
                    if (videoInfo == null) {
                        return;
                    }
                    //过滤
                    List<VideoInfoBean> filterList = new ArrayList<>();
                    // Keeps only vids not seen before. For example, a page of 6 with 2 known vids
                    // adds 4, and all 6 known adds none.
                    for (VideoInfoBean video : videoInfo) {

                        if (!videoMap.containsKey(video.getVid())) {
                            videoMap.put(video.getVid(), video.getVid());
                            filterList.add(video);
                        }
                    }
                    // Page 1 replaces the adapter data, including the placeholders; later pages
                    // append.
                    if (pageNo == 1) {
                        mVideoListAdapter.setNewData(filterList);
                    } else {
                        mVideoListAdapter.addData(filterList);
                    }
                    // A page that adds nothing counts toward the six-empty-page limit. `pageNo` is
                    // rolled back only when the server returned no items at all; a page of only
                    // duplicates keeps its number so the next load moves on.
                    if (filterList.size() == 0) {
                        requestEmptyCount++;
                        if (videoInfo.size() == 0) {
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }
                    } else {
                        requestEmptyCount = 0;
                    }
                    // Copies the adapter's data so `videoList` and the cache match adapter
                    // positions after the update.
                    LinkedList<VideoInfoBean> videos = new LinkedList<>();
                    videos.addAll(mVideoListAdapter.getData());
                    for (int i = 0; i < videos.size(); i++) {
                    }
                    if (type == 100) {
                        VideoCacheManager.getInstance().cacheVideos(videos, 100);
                        if (pageNo == 1 && !UserManager.getInstance().isLogin()) {
                            EventBus.getDefault().post(new EventVideoListGuide());
                            Logger.debug("视频列表请求filterList：" + filterList.size());
                            Logger.debug("视频列表请求onSucess():requestEmptyCount：" + requestEmptyCount);
                        }
                    } else if (type == 101) {
                        VideoCacheManager.getInstance().cacheVideos(videos, 101);
                    } else if (type == 110) {
                        VideoCacheManager.getInstance().cacheVideos(videos, 110);
                    }
                    videoList = videos;
                    // Clearing the remembered range forces `addInView` to report the new first
                    // page even if the same positions are visible.
                    if (pageNo == 1) {
                        mFirst = -1;
                        mEnd = -1;
                        addInView();
                    }
                    // Posted with `false`, so this fragment's own handler, which needs `true`,
                    // does not start another load.
                    EventBus.getDefault().post(new EventRequestMoreVideo(type, false));
                    mErrorTipView.hideErrorTip();
                    if (videoList.size() == 0) {
                        showErrorTip(2);
                    }
                }).isDisposed();

            }

            // Failure rolls paging back like the offline path. If the adapter ends up empty it
            // retries from page 1 up to three times before showing the network tip, so there are
            // four attempts in all.
            @Override
            public void onFailure(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, Object response) {

                LoadMoreComplete();
                Logger.debug("视频列表请求失败onFail()");
                if (pageNo == 1) {
                    videoList.clear();
                    mVideoListAdapter.setNewData(videoList);
                }
                if (pageNo > 1) {
                    pageNo--;
                }

                // Retries only when nothing is shown; a failed later page leaves the existing
                // items and stops.
                if (mVideoListAdapter.getItemCount() == 0) {
                    Logger.debug("视频列表重连次数：" + retryOnConnectionTime);
                    if (retryOnConnectionTime < 3) {  //重连
                        retryOnConnectionTime++;
                        pageNo = 1;
                        loadListAd();
                    } else {
                        Logger.debug("视频列表重连pageNo：" + pageNo);
                        Logger.debug("视频列表重连请求失败");
                        showErrorTip(1);
                    }

                }
            }
        });
    }

    /**
     * Codes: 1 is network error with retry, 2 is empty, 3 is a general error with retry, and 4 is
     * the "not found" empty view. Any code shows a tip only while the adapter is empty.
     */
    public void showErrorTip(int type) {
        if (mVideoListAdapter != null && mVideoListAdapter.getItemCount() == 0) {
            if (mTipContainView == null) {
                return;
            }
            if (mErrorTipView == null) {
                return;
            }
            switch (type) {
                case 1:
                    mErrorTipView.showNetworkErrorView(mTipContainView, mErrorTipViewListener);
                    break;
                case 2:
                    mErrorTipView.showEmptyView(mTipContainView);
                    break;
                case 3:
                    mErrorTipView.showErrorView(mTipContainView, mErrorTipViewListener);
                    break;
                case 4:
                    mErrorTipView.showEmptyView(mTipContainView, "未找到相关视频", R.drawable.search_all_empty);
                    break;
            }
        } else {
            // With items already on screen, any code marks load-more failed and toasts the network
            // error instead.
            mVideoListAdapter.loadMoreFail();
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
        }
    }

    /**
     * Ends a fetch: clears the loading guard, resets the adapter's load-more footer and halts any
     * ongoing fling.
     */
    private void LoadMoreComplete() {
        isLoading = false;
        mVideoListAdapter.loadMoreComplete();
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    /**
     * Consecutive fetches that added no new vid; `requestVideoList` stops paging once it exceeds
     * 5.
     */
    public int requestEmptyCount = 0;

    /**
     * Must run before `initView`, which reads `type`; a missing tab argument defaults to 100.
     */
    @Override
    public void initParams() {
        registerEventBus(this);
        type  = getArguments().getInt("home_video_tab",100);
    }

    /**
     * Re-snapshots adapter data into `videoList` and the type's cache, using the same steps as the
     * success path but without fetching.
     */
    public void onClearAd() {
        LinkedList<VideoInfoBean> videos = new LinkedList<>();
        videos.addAll(mVideoListAdapter.getData());
        for (int i = 0; i < videos.size(); i++) {
        }
        if (type == 100) {
            VideoCacheManager.getInstance().cacheVideos(videos, 100);
            if (pageNo == 1 && !UserManager.getInstance().isLogin()) {
                EventBus.getDefault().post(new EventVideoListGuide());
            }
        } else if (type == 101) {
            VideoCacheManager.getInstance().cacheVideos(videos, 101);
        } else if (type == 110) {
            VideoCacheManager.getInstance().cacheVideos(videos, 110);
        }
        videoList = videos;
    }

    public void scrollToListTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * First and last visible positions at the last exposure pass; -1 means none yet.
     */
    public int mFirst = -1;
    public int mEnd = -1;

    /**
     * Reports exposure for visible items. It skips the pass when the visible range is unchanged or
     * the page is hidden, and each bean's upload flag limits it to one report.
     */
    public void addInView() {
        if (mRecyclerView == null || videoList.size() <= 0 || mLayoutManager == null || mVideoListAdapter == null || mVideoListAdapter.getItemCount() <= 0)
            return;
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int end = mLayoutManager.findLastVisibleItemPosition();
        // The range is compared before the visibility check, and stored only after it. So a range
        // seen while hidden is still reported once the page becomes visible.
        if (first == mFirst && mEnd == end) {
            return;
        }

        if (!isVisible){
            return;
        }

        mFirst = first;
        mEnd = end;

        // If `first` is -1 (nothing visible) the loop does not run, because of the `i >= 0`
        // condition.
        for (int i = first; i >= 0 && i <= end; i++) {

            if (i == -1 || i >= videoList.size()) {
                continue;
            }
            VideoInfoBean newsInfo = videoList.get(i);
            // Skips placeholders without a vid and items already reported.
            if (newsInfo == null || newsInfo.isUpload() || newsInfo.getVid() == null) {
                continue;
            }
            newsInfo.setUpload(true);
            Logger.debug("ldvideo", "上报视频ID：" + newsInfo.getVid());
            // The channel id is 1000 for type 100, 1001 for type 101, and 0 for any other type,
            // including search.
            int channelId = 0;
            if (type == 100) {
                channelId = 1000;

            } else if (type == 101) {
                channelId = 1001;
            }
            EventTracker.reportExposure(newsInfo.getVid(), channelId);
        }
    }

    /**
     * The player may return `currentItem`, the index it ended on; the grid scrolls there if that
     * index exists in the adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SHORT_VIDEO_PLAY: {
                        if (data != null) {
                            int currentItem = data.getIntExtra("currentItem", -1);
                            if (currentItem != -1 && currentItem < mVideoListAdapter.getItemCount()) {
                                mRecyclerView.smoothScrollToPosition(currentItem);
                            }
                        }
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Search lists already hold data from `setData`, so they only settle load-more state; the
     * other types start the first fetch here.
     */
    @Override
    public void doBusiness() {
        if (type == 110) {
            // Fewer results than one page means no more pages exist, so load-more is ended at
            // once.
            if (videoList.size() < limit) {
                mVideoListAdapter.loadMoreEnd();
            }
            if (videoList.size() == 0) {
                showErrorTip(4);
            }
            isLoading = false;
        } else {
            requestVideoList();
        }
    }

    /**
     * Drops tracked calls, stops receiving events, and clears this type's cache slot and the dedup
     * map.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetRequestCallList.clear();
        unregisterEventBus(this);

        if (type == 100) {
            VideoCacheManager.getInstance().clear(100);
        } else if (type == 101) {
            VideoCacheManager.getInstance().clear(101);
        } else if (type == 110) {
            VideoCacheManager.getInstance().clear(110);
        }
        if (videoMap != null) {
            videoMap.clear();
        }
    }

    /**
     * Advances `pageNo` before fetching; failure paths decrement it again.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!isLoading) {
            Logger.debug("ldvideo", "视频列表页请求加载更多");
            isLoading = true;
            pageNo++;
            loadListAd();
        }
    }
    /**
     * Visibility gates exposure reports. On becoming visible it fires the in-view event for types
     * 100 and 101 and reports the items already on screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            isVisible = true;
            if (100 == type) {
                ClickTracker.trackEvent(BaseApp.getContext(), "video_hot_inview");
            } else if (101 == type) {
                ClickTracker.trackEvent(BaseApp.getContext(), "video_new_inview");
            }
            addInView();
        }else {
            isVisible = false;
        }
    }
    /**
     * A login or logout message restarts the list from page 1 with fresh dedup and empty-page
     * counters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String code_message) {
        if (code_message.equals("loginSuccess") || code_message.equals("logout")) {
            if (videoMap != null) {
                videoMap.clear();
            }
            requestEmptyCount = 0;
            pageNo = 1;
            loadListAd();
        }
    }

    /**
     * Lets another screen, such as the player, ask for the next page of this type; messages with
     * `false` or another type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventRequestMoreVideo more_video) {
        if (more_video.isRequestMoreDate() && more_video.getChannelId() == type) {
            onLoadMoreRequested();
        }
    }

    /**
     * Runs `onClearAd` only when the event says clearing is needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventClearAd clearAd) {
        if (clearAd.isNeedClearAd()) {
            onClearAd();
        }
    }

    /**
     * Scrolls to the item with the event's vid when the event is for this type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventVideoScrollTo scroll_to) {
        if (scroll_to.getFromType() == type) {
            String vId = scroll_to.getmVid();
            if (mVideoListAdapter != null && !TextUtils.isEmpty(vId)) {
                int position = -1;
                // The scan does not stop early, so a repeated vid resolves to its last occurrence.
                for (int i = 0; i < videoList.size(); i++) {
                    if (vId.equals(videoList.get(i).getVid())) {
                        position = i;
                    }
                }
                if (position != -1 && position < mVideoListAdapter.getItemCount()) {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        }
    }

    /**
     * A like from this type redraws one row, but only if the item at that position still has the
     * event's vid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventVideoLike like) {
        if (like.getFromType() == type) {
            int position = like.getPosition();
            String vId = like.getvId();
            // The vid check guards against the list having changed since the player read the
            // position.
            if (mVideoListAdapter != null && position < mVideoListAdapter.getItemCount() && mVideoListAdapter.getItem(position).getVid().equals(vId)) {
                mVideoListAdapter.notifyItemChanged(position);
            }

        }else if (like.getFromType() == 102){
            // For events from type 102, the vid field is scanned as text: any item whose vid
            // occurs inside it has its like state set to 0, then the whole grid redraws.
            List<VideoInfoBean> videoAllList = mVideoListAdapter.getData();
            String hasLike = like.getvId();
            for (VideoInfoBean aa :videoAllList){
                // `contains` tests for a substring, so one event string can match several items at
                // once.
                if (hasLike.contains(aa.getVid())){
                    aa.setIsLike(0);
                }
            }
            mVideoListAdapter.notifyDataSetChanged();
        }

    }

}
