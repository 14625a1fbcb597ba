/*
 * Shows a two-column grid of short videos for one channel or one search tag, fetches them from the
 * server page by page, and opens the player when a video is tapped. Setup runs in order: initParms
 * reads the channel or tag from the intent and registers for EventBus, initView builds the grid,
 * adapter, spacing, tap and scroll handling, and doBusiness sends the first request.
 * requestchannelVideoList picks an endpoint by formType, then decrypts and parses the page on the
 * main thread, and either replaces or appends the adapter data. pageNo, isLoading and
 * retryOnConnectionTime are shared by the load-more callback, the error retries and the player's
 * EventBus messages. Each page is cached in VideoCacheManager under the channel or tag id, which
 * is also the id that incoming scroll, like and load-more events must match.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.adapter.VideoListAdapter;
import com.velrerel.call.data.bean.ChannelBean;
import com.velrerel.call.data.bean.SearchTagBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventRequestMoreVideo;
import com.velrerel.call.data.event.EventVideoLike;
import com.velrerel.call.data.event.EventVideoScrollTo;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.MyGridLayoutManager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.stats.event.EventTracker;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.util.CommonUtil;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;
import app.call.core.util.VideoPlayRecorder;
import app.shared.core.ui.widget.ErrorTipView;
import app.base.core.ui.widget.LoadMoreView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import app.call.core.util.DensityUtil;

/**
 * ClassName:   ChannelDetailActivity
 * Description: 频道对应的 沙雕短视频列表
 */
public class ChannelDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request code passed to startActivityForResult when a tapped video opens the player.
     */
    public static final int SHORT_VIDEO_PLAY = 10;

    @BindView(R.id.btn_close)
    public Button mCloseBtn;        // 关闭按钮

    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;  // 标题

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;   // 视频列表控件

    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;

    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContainView;

    /**
     * Created once and drawn inside mTipContainView by showErrorTip; its retry listener is
     * mErrorTipViewListener.
     */
    public ErrorTipView mErrorTipView = ErrorTipView.create();


    /**
     * Read from the "formType" extra with a default of 122; in requestchannelVideoList, 123 and
     * 138 choose special endpoints and every other value uses the regular channel endpoint.
     */
    public int formType;   // 频道、标签 进入
    // 视频列表数据
    public LinkedList<VideoInfoBean> videoList = new LinkedList<>();
    // 当前请求页号
    public int pageNo = 1;
    // 每次最大请求视频数
    public int limit = 20;

    // RecyclerView 的 GridLayoutManager
    public MyGridLayoutManager mLayoutManager;

    /**
     * The intent is expected to carry one of these two; whenever both are checked, channelBean is
     * tested first, so its id wins for the title, caching, exposure reports and event filtering.
     */
    public ChannelBean channelBean;
    public SearchTagBean tagBean;


    // 视频列表适配器
    public VideoListAdapter mVideoListAdapter;

    // 加载更多 LoadMoreView
    public LoadMoreView mLoadMoreView;
    /**
     * Set by onLoadMoreRequested and cleared in LoadMoreComplete, so a second page request can't
     * start while one is in flight.
     */
    public boolean isLoading;

    public RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll delta; addInView returns at once when the visible range is
            // unchanged, so most calls do no work.
            addInView();
        }
    };

    // 当前网络连接异常，重试连接次数（最多连接 3 次）
    public int retryOnConnectionTime = 0;
    // 网络异常时点击重试的监听
    public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {

        // When offline, only a toast appears and the tip stays up; when online, the tip is hidden
        // and loading restarts from the first page.
        @Override
        public void onClick(View v) {
            // 无网
            if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                // 弹 toast
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            } else {
                mErrorTipView.hideErrorTip();
                // Page 1 makes the response call setNewData, replacing the list rather than
                // appending to it.
                pageNo = 1;
                requestchannelVideoList();
            }
        }
    };

    /**
     * The activity finishes only when both beans are unusable, that is null or carrying -1; for
     * example, a null tag with channel id 5 keeps it open. The formType read and the EventBus
     * registration still run after finish().
     */
    @Override
    public void initParms(Bundle parms) {
        channelBean = (ChannelBean) getIntent().getSerializableExtra("channelBean");
        tagBean = (SearchTagBean) getIntent().getSerializableExtra("searchTagBean");

        if (tagBean == null || tagBean.getTagId() == -1) {
            if (channelBean == null || channelBean.getChannel() == -1) {
                finish();
            }
        }
        // Both startActivity overloads always put this extra, so 122 is used only when some other
        // caller leaves it out.
        formType = getIntent().getIntExtra("formType", 122);

        // Pairs with unregisterEventBus in onDestroy; the three onMessageEventBus handlers receive
        // events only between these calls.
        registerEventBus(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_channel_detail;
    }

    @Override
    public void initView(View view) {
        if (channelBean != null) {
            mTopBarTitle.setText(channelBean.getChannelName());
        } else if (tagBean != null) {
            mTopBarTitle.setText(tagBean.getTagName());
        }

        // Two spans, matching the even/odd span test in the item decoration below.
        mLayoutManager = new MyGridLayoutManager(BaseApp.getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mVideoListAdapter = new VideoListAdapter(videoList);
        mLoadMoreView = new LoadMoreView();
        mVideoListAdapter.setLoadMoreView(mLoadMoreView);
        // Binding the listener to mRecyclerView lets the adapter call onLoadMoreRequested when the
        // list is scrolled to its end.
        mVideoListAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // 设置 RecyclerView 适配器
        mRecyclerView.setAdapter(mVideoListAdapter);

        // Spacing comes from padding set on each item view, not from outRect. An even span index
        // (left column) gets 12dp left and 3dp right, an odd one gets 3dp left and 12dp right, and
        // both get 6dp at the bottom, so the outer edges get 12dp and the gap between the columns
        // totals 6dp.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int index = params.getSpanIndex();//获取该View 位于span的哪一列  从0开始计数
                if (index % 2 == 0) { //左边布局
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 12.0F),
                            0,
                            DensityUtil.dipToPx(BaseApp.getContext(), 3.0F),
                            DensityUtil.dipToPx(BaseApp.getContext(), 6.0F));
                } else {
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 3.0F),
                            0,
                            DensityUtil.dipToPx(BaseApp.getContext(), 12.0F),
                            DensityUtil.dipToPx(BaseApp.getContext(), 6.0F));
                }
            }
        });

        mVideoListAdapter.setOnItemListener(new VideoListAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                // Drops taps that come too fast, so the player can't be opened twice.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                // A position past the known list, such as the load-more footer, is ignored.
                if (position >= videoList.size()) {
                    return;
                }
                // A fresh copy of the adapter data replaces videoList, so the list that is cached
                // and indexed below matches exactly what the grid shows.
                LinkedList<VideoInfoBean> videoList = new LinkedList<>();
                videoList.addAll(mVideoListAdapter.getData());

                ChannelDetailActivity.this.videoList = videoList;
                // 将视频数据添入缓存
                int fromType = -1;
                if (channelBean != null) {
                    fromType = channelBean.getChannel();
                    VideoCacheManager.getInstance().cacheVideos(ChannelDetailActivity.this.videoList, channelBean.getChannel());
                } else if (tagBean != null) {
                    fromType = tagBean.getTagId();
                    VideoCacheManager.getInstance().cacheVideos(ChannelDetailActivity.this.videoList, tagBean.getTagId());
                }

                // 作为已播放记录
                VideoPlayRecorder.getInstance().recordPlayed(ChannelDetailActivity.this.videoList.get(position).getVid());
                // Extras for the player: POSITION, FORMTYPPE (the id the list was cached under),
                // FORMTAGORCHANNEL true, PAGENO (the last page loaded, so paging can continue),
                // and VID. The key spellings are used exactly as written here.
                Intent intent = new Intent(ChannelDetailActivity.this, VideoPlayActivity.class);
                final Bundle mBundle = new Bundle();
                mBundle.putInt("POSITION", position);
                mBundle.putInt("FORMTYPPE", fromType);
                mBundle.putBoolean("FORMTAGORCHANNEL", true);
                mBundle.putInt("PAGENO", pageNo);
                mBundle.putString("VID", ChannelDetailActivity.this.videoList.get(position).getVid());
                intent.putExtras(mBundle);
                startActivityForResult(intent, SHORT_VIDEO_PLAY);
            }
        });

        // Registered last, after the layout manager and adapter exist, because addInView needs
        // both.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The loading view stays visible until the first response or failure reaches
        // LoadMoreComplete.
        setLoadingState(true);
        // 请求频道对应视频列表数据
        requestchannelVideoList();
    }


    /**
     * The close button only finishes the activity; the ViewBinding class calls this through a
     * debouncing listener.
     */
    @OnClick({R.id.btn_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
        }
    }

    /**
     * 上次上报时可见的首尾位置
     */
    public int mFirst = -1;
    /**
     * Both start at -1, so the first call always proceeds, and later calls skip when the range is
     * unchanged.
     */
    public int mEnd = -1;
    /**
     * 遍历屏幕内展示的视频并上报
     */
    public void addInView() {
        // Exits until both the list and the adapter hold data; before the first page loads, scroll
        // events report nothing.
        if (mRecyclerView == null || videoList.size() <= 0 || mLayoutManager == null) {
            return;
        }
        if (mVideoListAdapter == null || mVideoListAdapter.getItemCount() <= 0) {
            return;
        }

        // These locals shadow the fields; the fields keep the last reported range, and the loop
        // below moves the local forward.
        int mFirst = mLayoutManager.findFirstVisibleItemPosition();
        int mEnd = mLayoutManager.findLastVisibleItemPosition();
        // An unchanged first/last pair means nothing new has come into view.
        if (mFirst == this.mFirst && this.mEnd == mEnd) {
            return;
        }
        this.mFirst = mFirst;
        this.mEnd = mEnd;
        // Walks the visible range inclusively; for example, first 2 and end 5 checks positions 2,
        // 3, 4 and 5. An empty layout gives -1, and the mFirst >= 0 test stops the loop.
        while (mFirst >= 0 && mFirst <= mEnd) {
            if (mFirst == -1) {
                break;
            }
            // Adapter positions past videoList, such as the footer row, are skipped.
            if (mFirst < videoList.size()) {
                VideoInfoBean video = videoList.get(mFirst);
                // The upload flag on the bean keeps a video from being reported again when it
                // scrolls back into view.
                if (video != null && !video.isUpload()) {
                    // 标记该视频已上报
                    video.setUpload(true);
                    Logger.debug("ldvideo", "上报视频ID：" + video.getVid());

                    // The exposure is tagged with the channel id or the tag id, and with 0 if
                    // neither bean is set.
                    int mChannelId = 0;
                    if (channelBean != null)
                        mChannelId = channelBean.getChannel();
                    else if (tagBean != null)
                        mChannelId = tagBean.getTagId();
                    EventTracker.reportExposure(video.getVid(), mChannelId);
                }
            }
            mFirst++;
        }

    }



    /**
     * Fetches page pageNo; onSuccess and onFailure below are the only places that change the
     * adapter's data afterwards.
     */
    private void requestchannelVideoList() {
        // 无网
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            // Offline: end the loading state and undo the increment from onLoadMoreRequested, then
            // show the network tip. For example, pageNo 3 goes back to 2, so the next load-more
            // asks for page 3 again.
            LoadMoreComplete();
            // 加载更多失败时恢复 pageNo
            if (pageNo > 1) {
                pageNo--;
            }
            // 弹出网络异常 UI
            showErrorTip(1);
            return;
        }

        Call<ResponseDate<LinkedList<VideoInfoBean>>> call;

        // The 123 and default branches read channelBean and the 138 branch reads tagBean, so
        // formType has to match the bean in the intent. The 138 branch also sets limit to 14 for
        // good, and the short-page check later compares against that value.
        if (123 == formType) {
            call = ApiClient.getInstance().getSpecialChannelVideoList(channelBean.getChannel(), pageNo, limit);
        } else if (138 == formType) {
            limit = 14;
            call = ApiClient.getInstance().getTagVideoList(pageNo, limit, tagBean.getTagId());
        } else {
            call = ApiClient.getInstance().getChannelVideoList(channelBean.getChannel(), pageNo, limit);
        }


        // The call is tracked in the inherited NetRequestCallList, which onDestroy clears.
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<LinkedList<VideoInfoBean>>>() {

            @Override
            public void onSuccess(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, ResponseDate<LinkedList<VideoInfoBean>> loginStringResponse) {

                // The response is handled on the main thread after a 200ms delay, since it touches
                // the adapter and views.
                Observable
                        .just(1)
                        .delay(200, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            // 更新 RecyclerView 布局状态
                            LoadMoreComplete();

                            // Only a response with a body resets the retry budget that onFailure
                            // uses.
                            retryOnConnectionTime = 0;

                            if (200 == loginStringResponse.getCode() &&
                                    loginStringResponse.getData() != null) {
                                // The data field is decrypted with SecurityUtil, then parsed by
                                // Gson into a list; a null result is treated as a server failure.
                                LinkedList<VideoInfoBean> list = new Gson().fromJson(SecurityUtil.decryptResultDatae(loginStringResponse.getData()), new TypeToken<LinkedList<VideoInfoBean>>() {
                                }.getType());

                                if (null == list) {
                                    // 服务器请求失败
                                    showErrorTip(3);
                                } else {
                                    // Page 1 replaces the grid contents and later pages append to
                                    // them, which is why both retry paths reset pageNo to 1.
                                    if (pageNo == 1) {
                                        mVideoListAdapter.setNewData(list);
                                    } else {
                                        mVideoListAdapter.addData(list);
                                    }

                                    // videoList is rebuilt from the adapter so it mirrors every
                                    // page loaded so far.
                                    LinkedList<VideoInfoBean> videoList = new LinkedList<>();
                                    videoList.addAll(mVideoListAdapter.getData());

                                    ChannelDetailActivity.this.videoList = videoList;

                                    // No scroll has happened yet on the first page, so exposures
                                    // for the items already on screen are reported here.
                                    if (pageNo == 1) {
                                        addInView();
                                    }

                                    // The whole accumulated list is cached under the id. The
                                    // posted event carries false, and this activity's own handler
                                    // acts only on true, so here it only informs other subscribers
                                    // that more videos are available.
                                    if (channelBean != null) {
                                        // 将请求到的视频列表添入视频缓存
                                        VideoCacheManager.getInstance().cacheVideos(videoList, channelBean.getChannel());
                                        // 发起视频列表配的 EventBus 通知
                                        EventBus.getDefault().post(new EventRequestMoreVideo(channelBean.getChannel(), false));
                                    } else {
                                        // 将请求到的视频列表添入视频缓存
                                        VideoCacheManager.getInstance().cacheVideos(videoList, tagBean.getTagId());
                                        // 发起视频列表配的 EventBus 通知
                                        EventBus.getDefault().post(new EventRequestMoreVideo(tagBean.getTagId(), false));
                                    }

                                    // Hides any earlier tip before the empty check below shows a
                                    // new one if needed.
                                    mErrorTipView.hideErrorTip();

                                    if (videoList.size() == 0) {
                                        // 为空
                                        showErrorTip(2);
                                    }

                                    // 没有更多数据了
                                    if (list.size() < limit) {
                                        // A page shorter than limit means there is nothing more to
                                        // load; for example, 13 items with limit 20 ends paging.
                                        // Passing false keeps the end footer visible instead of
                                        // hiding it.
                                        mVideoListAdapter.loadMoreEnd(false);
                                    }
                                }
                            } else {
                                // 加载更多失败时恢复 pageNo
                                if (pageNo > 1) {
                                    // A failed load-more gives its page number back, the same as
                                    // the offline path.
                                    pageNo--;
                                }
                                // 服务器请求失败
                                showErrorTip(3);
                            }
                        });
            }

            // On a failed first page the grid is emptied. While the adapter is empty, the request
            // is repeated from page 1 up to three times, and the fourth failure in a row shows the
            // network tip. Once items exist, a failure shows only the load-more failure.
            @Override
            public void onFailure(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, Object responeThrowable) {
                // 更新 RecyclerView 布局状态
                LoadMoreComplete();

                if (pageNo == 1) {
                    videoList.clear();
                    mVideoListAdapter.setNewData(videoList);
                }
                // 加载更多失败时恢复 pageNo
                if (pageNo > 1) {
                    pageNo--;
                }

                if (mVideoListAdapter.getItemCount() == 0) {
                    // 开始重连
                    if (retryOnConnectionTime < 3) {
                        // The counter is reset only in onSuccess, so failures spread across
                        // separate attempts all count toward the same three tries.
                        retryOnConnectionTime++;
                        pageNo = 1;
                        requestchannelVideoList();
                    } else {
                        // 加载失败时展示重试ui
                        showErrorTip(1);
                    }

                } else {
                    // 已有数据时标记加载更多失败
                    showErrorTip(1);
                }
            }
        });
    }


    /**
     * Clearing the call list and unregistering here stops later page and player events from
     * reaching this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetRequestCallList.clear();
        unregisterEventBus(this);
    }

    /**
     * Shared by every request outcome: it clears isLoading so load-more can fire again, hides the
     * loading view, tells the adapter the load ended, and halts any fling still in progress.
     */
    private void LoadMoreComplete() {
        // 更新状态
        isLoading = false;
        setLoadingState(false);
        mVideoListAdapter.loadMoreComplete();
        if (null != mRecyclerView) {
            mRecyclerView.stopScroll();
        }
    }

    /**
     * Called by the adapter at the end of the list and by EventRequestMoreVideo. pageNo goes up
     * before the request and is rolled back on failure.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!isLoading) {
            Logger.debug("ldvideo", "视频列表页请求加载更多");
            isLoading = true;
            pageNo = pageNo + 1;
            requestchannelVideoList();
        }
    }

    /**
     * Handles the player asking for the next page; it only acts when the request flag is true and
     * the id matches this channel or tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventRequestMoreVideo message) {
        // 预加载下一页
        if (channelBean != null && message.isRequestMoreDate() && message.getChannelId() == channelBean.getChannel()) {
            onLoadMoreRequested();
        } else if (tagBean != null && message.isRequestMoreDate() && message.getChannelId() == tagBean.getTagId()) {
            onLoadMoreRequested();
        }
    }

    // 从频道进入
    public static void startActivity(Context context, ChannelBean channelBean, int formType) {
        // Contexts that are not ContextThemeWrapper instances (for example, the application
        // context) need FLAG_ACTIVITY_NEW_TASK to start an activity.
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("channelBean", channelBean);
        intent.putExtra("formType", formType);
        context.startActivity(intent);
    }


    // 显示或隐藏加载中界面
    public void setLoadingState(boolean isLoading) {
        // The null check covers the case where ButterKnife has already unbound the views.
        if (null != mLoadingView) {
            if (!isLoading) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }


    /**
     * 列表为空时展示提示界面，否则提示加载更多失败
     *
     * @param tipType 1 网络异常，2 无数据，3 请求失败
     */
    public void showErrorTip(int tipType) {

        // Once the adapter has items, every tip type becomes a load-more failure plus a network
        // toast, so the full-screen tips appear only on an empty list.
        if (null == mVideoListAdapter || 0 != mVideoListAdapter.getItemCount()) {
            mVideoListAdapter.loadMoreFail();
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }

        if (null != mTipContainView && null != mErrorTipView) {
            // Types 1 and 3 attach the retry listener and type 2 (empty) does not; any other value
            // shows nothing.
            switch (tipType) {
                case 1:
                    mErrorTipView.showNetworkErrorView(mTipContainView, mErrorTipViewListener);
                    break;
                case 2:
                    mErrorTipView.showEmptyView(mTipContainView);
                    break;
                case 3:
                    mErrorTipView.showErrorView(mTipContainView, mErrorTipViewListener);
                    break;
            }
        }
    }

    /**
     * Keeps the grid in step with the player: it scrolls to the reported position only when the
     * ids match and the position is within the adapter's count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventVideoScrollTo message) {
        if (channelBean != null && message.getFromType() == channelBean.getChannel()) {
            int position = message.getPosition();

            if (mVideoListAdapter != null && position < mVideoListAdapter.getItemCount()) {
                mRecyclerView.scrollToPosition(position);
            }
        } else if (tagBean != null && message.getFromType() == tagBean.getTagId()) {
            int position = message.getPosition();
            if (mVideoListAdapter != null && position < mVideoListAdapter.getItemCount()) {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    // 从标签进入
    public static void startActivity(Context context, SearchTagBean searchTagBean, int formType) {
        // This overload doesn't add FLAG_ACTIVITY_NEW_TASK, whatever kind of context is passed.
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("searchTagBean", searchTagBean);
        intent.putExtra("formType", formType);
        context.startActivity(intent);
    }


    /**
     * Refreshes one cell after a like, but only if the item at that position still has the same
     * vid, so a stale position can't redraw the wrong video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventVideoLike message) {
        if (channelBean != null && message.getFromType() == channelBean.getChannel()) {
            int position = message.getPosition();
            String vId = message.getvId();
            if (mVideoListAdapter != null && position < mVideoListAdapter.getItemCount() && mVideoListAdapter.getItem(position).getVid().equals(vId)) {
                mVideoListAdapter.notifyItemChanged(position);
            }
        } else if (tagBean != null && message.getFromType() == tagBean.getTagId()) {
            int position = message.getPosition();
            String vId = message.getvId();
            if (mVideoListAdapter != null && position < mVideoListAdapter.getItemCount() && mVideoListAdapter.getItem(position).getVid().equals(vId)) {
                mVideoListAdapter.notifyItemChanged(position);
            }
        }
    }

}
