/*
 * Shows a two-column grid of short videos for the channel given by the "my_push" argument, loading
 * it page by page from the server. It also reports an exposure for each video that comes into view
 * while the fragment is visible. doBusiness loads page 1. Later pages come from the adapter's
 * load-more callback or a matching EventRequestMoreVideo; both go through onLoadMoreRequested,
 * which advances pageNo and calls requestVideoList. Its callbacks replace or append adapter data,
 * cache the combined list and rebuild videoList. pageNo, isLoading, videoList, mFirst/mEnd and
 * retryOnConnectionTime are shared across these paths. Tapping an item opens VideoPlayActivity,
 * and positions returned from it or sent over the bus scroll the grid.
 */
package com.velrerel.call.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.velrerel.call.adapter.VideoListAdapter;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventRequestMoreVideo;
import com.velrerel.call.data.event.EventVideoLike;
import com.velrerel.call.data.event.EventVideoScrollTo;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.VideoPlayActivity;
import com.velrerel.call.view.widget.DisableRecyclerView;
import com.velrerel.call.view.widget.MyGridLayoutManager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.util.CommonUtil;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;
import app.common.core.ui.fragment.VideoListTypeToken;
import app.shared.core.ui.widget.ErrorTipView;
import app.base.core.ui.widget.LoadMoreView;

import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import app.call.core.util.DensityUtil;

public class PushFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request code for VideoPlayActivity; onActivityResult only acts on results that carry this
     * code.
     */
    public static final int SHORT_VIDEO_PLAY = 10;

    @BindView(R.id.recycler_view)
    public DisableRecyclerView mRecyclerView;
    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContainView;

    public VideoListAdapter mVideoListAdapter;
    public MyGridLayoutManager mLayoutManager;
    public LoadMoreView mLoadMoreView;
    /**
     * Set in onLoadMoreRequested and cleared by LoadMoreComplete, which the offline, success and
     * failure paths of requestVideoList all call.
     */
    public boolean isLoading; //防止多次触发加载更多
    /**
     * Mirrors setUserVisibleHint; addInView reports nothing while this is false.
     */
    public boolean isVisible;
    public ErrorTipView mErrorTipView = ErrorTipView.create();

    /**
     * After each successful load this is replaced by a copy of the adapter's full data, so its
     * indices match the adapter positions used by onItemClick and addInView.
     */
    public LinkedList<VideoInfoBean> videoList = new LinkedList<>();
    /**
     * One-based page being requested; it is incremented before a load-more request and stepped
     * back when that request fails.
     */
    public int pageNo = 1;
    public int limit = 20;
    /**
     * Every onScrolled pass re-runs the exposure check; addInView returns early when the visible
     * range has not changed.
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
     * Retry tap on the error tip: while offline it only shows a toast, otherwise it hides the tip
     * and reloads from page 1.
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
            requestVideoList();
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.fragment_video_list;
    }

    /**
     * Counts automatic reloads after failures that leave the list empty, and success resets it to
     * 0. If the first load keeps failing, failures 1 to 3 each retry, and the fourth shows the
     * network error tip.
     */
    public int retryOnConnectionTime = 0;

    /**
     * With no network, a page-1 request empties the list and a later page steps pageNo back;
     * either way the network tip is shown without any call being made.
     */
    private void requestVideoList() {

        if (!CommonUtil.isNetworkConnected(mActivity)) {
            if (pageNo == 1) {//如果当前页是第1页有网络异常，清空界面数据
                videoList.clear();
                mVideoListAdapter.setNewData(videoList);
            }
            // Stepping back makes the next load-more ask for the same page again: a failure on
            // page 3 leaves pageNo at 2, so onLoadMoreRequested requests 3 again.
            if (pageNo > 1) {
                pageNo--;
            }
            LoadMoreComplete();
            showErrorTip(1);
            return;
        }
        Call call = null;
        if (type == 124) {
            call = ApiClient.getInstance().getVideoList(pageNo, limit, type);
        } else if (type == 125) {
            call = ApiClient.getInstance().getVideoList(pageNo, limit, type);
        }
        // The call is kept in NetRequestCallList, which onDestroy clears.
        NetRequestCallList.add(call);
        // Captured so the success handler chooses replace or append from the page this request
        // asked for, even if pageNo has changed since.
        final int requestPageNo = pageNo;
        call.enqueue(new ResponseCallback<ResponseDate<LinkedList<VideoInfoBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, final ResponseDate<LinkedList<VideoInfoBean>> result) {
                Logger.debug("ldvideo", "-push-" + result.toString());
                // The result is handled 200 ms later, using the page number captured when the
                // request was sent.
                Observable.just(Integer.valueOf(1)).delay(200L, TimeUnit.MILLISECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(num -> {
                            retryOnConnectionTime = 0;
                            LoadMoreComplete();
                            // The payload is decrypted with SecurityUtil and then parsed as a
                            // video list. If parsing gives null, nothing else changes, though the
                            // loading state has already been reset above.
                            Gson gson = new Gson();
                            LinkedList<VideoInfoBean> list = gson.fromJson(SecurityUtil.decryptResultDatae(result.getData()), new VideoListTypeToken(this).getType());
                            if (list != null) {
                                if (requestPageNo == 1) {
                                    mVideoListAdapter.setNewData(list);
                                } else {
                                    mVideoListAdapter.addData(list);
                                }
                                // The copy holds every page loaded so far. It is what gets cached
                                // for the channel and what becomes videoList.
                                LinkedList<VideoInfoBean> tempList = new LinkedList<>();
                                tempList.addAll(mVideoListAdapter.getData());
                                if (type == 125) { //存入缓存
                                    VideoCacheManager.getInstance().cacheVideos(tempList, 125);
                                } else if (type == 124) {
                                    VideoCacheManager.getInstance().cacheVideos(tempList, 124);
                                }
                                videoList = tempList;
                                // On a fresh first page, resetting the stored range makes
                                // addInView rescan the visible items even if the positions match
                                // the old list.
                                if (requestPageNo == 1) {
                                    mFirst = -1;
                                    mEnd = -1;
                                    addInView();
                                }
                                EventBus.getDefault().post(new EventRequestMoreVideo(type, false));
                                mErrorTipView.hideErrorTip();
                                // An empty result shows the empty view; showErrorTip only shows it
                                // when the adapter has no items.
                                if (videoList.size() == 0) {
                                    showErrorTip(2);
                                }
                            }
                        });
            }

            @Override
            public void onFailure(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, Object error) {
                Logger.debug("ldvideo", "-push-" + error.toString());
                LoadMoreComplete();
                if (pageNo == 1) { //如果当前页是第1页有网络异常，清空界面数据
                    videoList.clear();
                    mVideoListAdapter.setNewData(videoList);
                }
                if (pageNo > 1) {
                    pageNo--;
                }
                // Automatic retries happen only when nothing is displayed; a failed load-more on a
                // non-empty list just rolls pageNo back.
                if (mVideoListAdapter.getItemCount() == 0) {
                    if (retryOnConnectionTime < 3) {// 首次打开多次请求
                        retryOnConnectionTime += 1;
                        pageNo = 1;
                        requestVideoList();
                    } else {
                        showErrorTip(1);
                    }
                }
            }
        });
    }

    /**
     * Clears isLoading so another load-more can fire, ends the adapter's load-more footer and
     * stops any scroll in progress.
     */
    private void LoadMoreComplete() {
        isLoading = false;
        mVideoListAdapter.loadMoreComplete();
        if (mRecyclerView != null) mRecyclerView.stopScroll();
    }

    /**
     * Channel id from the arguments, defaulting to 125. It selects the server list and the cache
     * slot, and it filters bus events.
     */
    public int type;

    @Override
    public void initParams() {
        registerEventBus(this);
        // Requires the fragment to have been given an arguments bundle.
        type = getArguments().getInt("my_push", 125);
    }

    @Override
    public void initView(View rootView) {
        mLayoutManager = new MyGridLayoutManager(BaseApp.getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mVideoListAdapter = new VideoListAdapter(videoList);
        mLoadMoreView = new LoadMoreView();
        mVideoListAdapter.setLoadMoreView(mLoadMoreView);
        mVideoListAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mVideoListAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                //获取item所在的列
                int position = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                // Left column gets 16dp outside and 8dp inside, and the right column is mirrored.
                // That makes the gap between columns 16dp, matching the outer margins, with 16dp
                // below every item. The spacing is applied as view padding, not through outRect.
                if (position % 2 == 0) {//左
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 16), 0, DensityUtil.dipToPx(BaseApp.getContext(), 8), DensityUtil.dipToPx(BaseApp.getContext(), 16));
                } else {//右
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 8), 0, DensityUtil.dipToPx(BaseApp.getContext(), 16), DensityUtil.dipToPx(BaseApp.getContext(), 16));
                }
            }
        });
        mVideoListAdapter.setOnItemListener(new VideoListAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores fast double taps and positions beyond videoList.
                if (CommonUtil.isFastDoubleClick()) return;
                if (position >= videoList.size()) return;
                Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                Bundle bundle = new Bundle();
                // The player receives the tapped position, the channel type, the current page
                // number and the video id, under the keys written here.
                bundle.putInt("POSITION", position);
                bundle.putInt("FORMTYPPE", type);
                bundle.putInt("PAGENO", pageNo);
                bundle.putString("VID", videoList.get(position).getVid());
                intent.putExtras(bundle);
                startActivityForResult(intent, SHORT_VIDEO_PLAY);
                EventTracker.trackEvent("click", "video", videoList.get(position).getVid(), "", "");
            }
        });
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Last visible range that addInView processed; -1 means none yet.
     */
    public int mFirst = -1;
    public int mEnd = -1;

    /**
     * Reports an exposure for each visible video not yet flagged as uploaded. Setting the flag on
     * the bean keeps each bean object from being reported twice while scrolling back and forth.
     */
    public void addInView() {
        if (mRecyclerView == null || videoList.size() <= 0 || mLayoutManager == null || mVideoListAdapter == null
                || mVideoListAdapter.getItemCount() <= 0) {
            return;
        }
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        // The unchanged-range check runs before the visibility check. Because of that, a range
        // seen while hidden is not stored, and it is processed once the fragment becomes visible.
        if (firstVisibleItemPosition == mFirst && mEnd == lastVisibleItemPosition) {
            return;
        }
        if (!isVisible) {
            return;
        }
        mFirst = firstVisibleItemPosition;
        mEnd = lastVisibleItemPosition;
        // When findFirstVisibleItemPosition returns -1 (nothing visible), the i >= 0 condition
        // ends the loop at once.
        for (int i = firstVisibleItemPosition; i >= 0 && i <= lastVisibleItemPosition; i++) {
            if (i == -1 || i >= videoList.size()) continue;
            VideoInfoBean infosBean = videoList.get(i);
            if (infosBean == null || infosBean.isUpload() || infosBean.getVid() == null) {
                continue;
            }
            infosBean.setUpload(true);
            Logger.debug("ldvideo", "上报视频ID：" + infosBean.getVid());
            // Types 100 and 101 map to their own position ids; any other type reports 0.
            int positionId = 0;
            if (type == 100) {
                positionId = 1000;
            } else if (type == 101) {
                positionId = 1001;
            }
            EventTracker.reportExposure(infosBean.getVid(), positionId);
        }
    }

    @Override
    public void doBusiness() {
        // First load of page 1 when the fragment starts its work.
        requestVideoList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && SHORT_VIDEO_PLAY == requestCode) {
            if (null != data) {
                int index = data.getIntExtra("currentItem", -1);
                // Scrolls back to the item the player ended on, if it is still in range; -1 means
                // the extra was absent.
                if (index != -1 && index < mVideoListAdapter.getItemCount()) {
                    mRecyclerView.scrollToPosition(index);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the tracked calls and unregisters from the bus so no events reach the destroyed
        // fragment.
        NetRequestCallList.clear();
        unregisterEventBus(this);
        if (type == 100) {
            VideoCacheManager.getInstance().clear(100);
        } else if (type == 101) {
            VideoCacheManager.getInstance().clear(101);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!isLoading) {
            Logger.debug("ldvideo", "视频列表页请求加载更多");
            isLoading = true;
            // pageNo is advanced before the request; the failure paths step it back.
            pageNo++;
            requestVideoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String type) {
        // Login or logout reloads the list from page 1, replacing what is shown.
        if (type.equals("loginSuccess") || type.equals("logout")) {

            pageNo = 1;
            requestVideoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventRequestMoreVideo videoBean) {
        // Bus-driven load-more for this channel only. Routing it through onLoadMoreRequested keeps
        // the isLoading guard in effect.
        if (videoBean.isRequestMoreDate() && videoBean.getChannelId() == type) {
            onLoadMoreRequested();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, items already on screen get their exposure check.
        if (isVisibleToUser) {
            //用户可见
            isVisible = true;
            if (100 == type) {
                ClickTracker.trackEvent(mActivity, "video_hot_inview");
            } else if (101 == type) {
                ClickTracker.trackEvent(mActivity, "video_new_inview");
            }
            addInView();
        } else {
            isVisible = false;
        }
    }

    /**
     * The parameter shadows the type field. A full-page tip (1 network, 2 empty, 3 error) appears
     * only while the adapter is empty. Otherwise the footer is marked as failed and a network
     * error toast is shown, whatever code was passed.
     */
    public void showErrorTip(int type) {
        if (mVideoListAdapter != null && mVideoListAdapter.getItemCount() == 0) {
            if (mTipContainView != null && mErrorTipView != null) {
                switch (type) {
                    case 1:
                        // 网络异常
                        mErrorTipView.showNetworkErrorView(mTipContainView, mErrorTipViewListener);
                        break;
                    case 2:
                        // 空数据
                        mErrorTipView.showEmptyView(mTipContainView);
                        break;
                    case 3:
                        // 异常状态
                        mErrorTipView.showErrorView(mTipContainView, mErrorTipViewListener);
                        break;
                }
            }
        } else {
            mVideoListAdapter.loadMoreFail();
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventVideoScrollTo videoBean) {
        int VideoType = videoBean.getFromType();
        // Only events from this channel count, and the position is checked against the adapter's
        // item count before scrolling.
        if (VideoType == type) {
            int position = videoBean.getPosition();
            if (mVideoListAdapter != null && position < mVideoListAdapter.getItemCount()) {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventVideoLike videoBean) {
        int VideoType = videoBean.getFromType();
        if (VideoType == type) {
            int position = videoBean.getPosition();
            String vid = videoBean.getvId();
            // Refreshes the row only if the item at that position still has the same video id, so
            // a stale position after a reload does not refresh the wrong row.
            if (mVideoListAdapter != null && position < mVideoListAdapter.getItemCount() && mVideoListAdapter.getItem(position).getVid().equals(vid)) {
                mVideoListAdapter.notifyItemChanged(position);
            }

        }
    }


}
