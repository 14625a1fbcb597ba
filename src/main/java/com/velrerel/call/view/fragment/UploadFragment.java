/*
 * Shows a two-column grid of the user's own videos, either uploaded (type 124) or published (type
 * 125), with paged loading and an edit mode for selecting and deleting items. requestVideoList
 * fetches one page at a time, then replaces or appends adapter data, copies it into videoList and
 * the VideoCacheManager entry for this type, and tells MyUploadActivity whether editing is
 * possible. Selection state lives on each VideoInfoBean's isSelected flag, mirrored by
 * mSelectCount and mDeleteVids. Those three must stay in step, because deletion sends mDeleteVids
 * but removes items by their flags. EventBus events let other screens ask for more pages, scroll
 * the grid or refresh a liked item.
 */
package com.velrerel.call.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.velrerel.call.adapter.UploadVideoListAdapter;
import com.velrerel.call.data.bean.CollectVideoBean;
import com.velrerel.call.data.bean.DeleteCollectVideoBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventDeleteSuccess;
import com.velrerel.call.data.event.EventRequestMoreVideo;
import com.velrerel.call.data.event.EventUploadVideoDelete;
import com.velrerel.call.data.event.EventVideoLike;
import com.velrerel.call.data.event.EventVideoScrollTo;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.MyUploadActivity;
import com.velrerel.call.view.activity.PlaySingleVideoActivity;
import com.velrerel.call.view.widget.DisableRecyclerView;
import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.MyGridLayoutManager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.base.core.ui.page.CollectVideoBeanType;
import app.shared.core.ui.widget.ErrorTipView;
import app.base.core.ui.widget.LoadMoreView;
import app.call.core.util.CommonUtil;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;
import app.call.core.util.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import app.call.core.util.DensityUtil;

/**
 * Implements the adapter's load-more callback so reaching the grid's end calls
 * onLoadMoreRequested.
 */
public class UploadFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.recycler_view)
    public DisableRecyclerView mRecyclerView;

    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;

    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContainView;

    @BindView(R.id.tv_delete)
    public TextView mDeleteTv;

    @BindView(R.id.tv_selected)
    public TextView mSelectTv;

    @BindView(R.id.rl_bottom_btn)
    public LinearLayout mBottomBtnLayout;

    /**
     * Passed to the adapter and checked as the request code in onActivityResult before scrolling
     * to a returned position.
     */
    public static final int SHORT_VIDEO_PLAY = 10;

    public ErrorTipView mErrorTipView = ErrorTipView.create();

    public MyGridLayoutManager mLayoutManager;

    public UploadVideoListAdapter mShortVideoListAdapter;

    public LoadMoreView mLoadMoreView;

    /**
     * Either 124 or 125. It selects the request flag, the cache slot, the header text and which
     * events this instance reacts to.
     */
    public int type;

    /**
     * isLoading blocks overlapping load-more requests until LoadMoreComplete clears it.
     */
    public boolean isLoading, isVisible;

    /**
     * After each successful load this is replaced by a shallow copy of the adapter's data, so both
     * lists hold the same bean objects and share their isSelected flags.
     */
    public LinkedList<VideoInfoBean> videoList = new LinkedList<>();

    /**
     * 1-based page number. It is incremented before a load-more request and rolled back when that
     * request fails.
     */
    public int pageNo = 1;
    public int limit = 20;

    public boolean isEdit;

    public boolean isAllSelect = false;//是否全选
    /**
     * Count of beans flagged isSelected. mDeleteCount keeps the count from the last deletion.
     */
    public int mSelectCount;
    public int mDeleteCount;

    /**
     * IDs sent to the delete request. They are added and removed together with the isSelected
     * flags so duplicates never enter.
     */
    public List<String> mDeleteVids = new ArrayList<>();


    @Override
    public int bindLayout() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void initParams() {
        registerEventBus(this);
        // Falls back to 124 (uploaded) when the argument is absent.
        type = getArguments().getInt("my_upload", 124);
    }

    @Override
    public void initView(View view) {
        // The loading view stays visible until the first LoadMoreComplete hides it.
        setLoadingState(true);
        int spanCount = 2;
        mLayoutManager = new MyGridLayoutManager(BaseApp.getContext(), spanCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mShortVideoListAdapter = new UploadVideoListAdapter(videoList, SHORT_VIDEO_PLAY);//短视频
        mLoadMoreView = new LoadMoreView();
        mShortVideoListAdapter.setLoadMoreView(mLoadMoreView);
        mShortVideoListAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mShortVideoListAdapter);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Spacing is applied as view padding rather than through outRect, so the card's
                // own padding changes with its column.
                GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) view.getLayoutParams();

                int spanIndex = param.getSpanIndex();

                // With two spans, even span index means the left column: 16dp outer left, 8dp
                // inner right. The right column mirrors this, giving 16dp at both screen edges,
                // 16dp between columns and 16dp below each row.
                if (spanIndex % 2 == 0) {

                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 16.0F), 0,
                            DensityUtil.dipToPx(BaseApp.getContext(), 8.0F),
                            DensityUtil.dipToPx(BaseApp.getContext(), 16.0F));
                } else {
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 8.0F), 0,
                            DensityUtil.dipToPx(BaseApp.getContext(), 16.0F),
                            DensityUtil.dipToPx(BaseApp.getContext(), 16.0F));
                }
            }
        };
        mRecyclerView.addItemDecoration(itemDecoration);

        mShortVideoListAdapter.setOnItemListener(new UploadVideoListAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                // 减去头布局占用的位置
                position = position - 1;
                // Rejects clicks on the header (adapter position 0 becomes -1) and on the
                // load-more footer beyond the data.
                if (position >= videoList.size() || position < 0) {
                    return;
                }
                if (isEdit) {
                    VideoInfoBean videoInfoBean = videoList.get(position);
                    String vId = videoInfoBean.getVid();
                    // The holder is looked up at position + 1 because the header shifts adapter
                    // positions by one. Only a bound, visible holder can have its tick icon
                    // changed in place.
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position + 1);
                    if (viewHolder == null || !(viewHolder instanceof BaseViewHolder)) {
                        return;
                    }
                    ImageView selectIv = ((BaseViewHolder) viewHolder).getView(R.id.iv_selected);
                    if (!videoInfoBean.isSelected) {//没选中
                        videoInfoBean.isSelected = true;
                        selectIv.setImageResource(R.drawable.ld_icon_like_selected);
                        mSelectCount++;
                        changeSelectCount();

                        // Selecting the last unselected item, e.g. the 20th of 20, switches to
                        // all-selected, which also updates the select button text.
                        if (mSelectCount == videoList.size()) {
                            isAllSelect = true;
                            changeToAllSelected(isAllSelect);
                        }
                        if (!mDeleteVids.contains(vId)) {
                            mDeleteVids.add(vId);
                        }
                    } else {
                        videoInfoBean.isSelected = false;
                        selectIv.setImageResource(R.drawable.ld_icon_like_unselected);
                        mSelectCount--;
                        changeSelectCount();
                        mDeleteVids.remove(vId);
                        // Deselecting any single item always ends all-selected mode.
                        isAllSelect = false;
                        mSelectTv.setText(R.string.like_select);
                    }

                } else {
                    // Ignores a second tap in quick succession so the player is not opened twice.
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    //打开视频详情页
                    PlaySingleVideoActivity.startActivity(getActivity(), videoList.get(position), 124);
                }
            }
        });
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        View headView = getLayoutInflater().inflate(R.layout.item_head, null);
        TextView tips = (TextView) ViewUtils.findView(headView, R.id.head_tips);
        // Other type values leave the header's layout text unchanged.
        if (type == 124) {
            tips.setText("已上传的作品暂时不支持删除噢");
        } else if (type == 125) {
            tips.setText("已发布的作品暂时不支持删除噢");
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        // Adding the header shifts every data item's adapter position by one, which the click and
        // like handlers correct for.
        mShortVideoListAdapter.addHeaderView(headView);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && SHORT_VIDEO_PLAY == requestCode) {
            if (data != null) {
                int currentItem = data.getIntExtra("currentItem", -1);
                // currentItem is used directly as an adapter position, and -1 means no position
                // was returned.
                if (currentItem != -1 && currentItem < mShortVideoListAdapter.getItemCount()) {
                    mRecyclerView.scrollToPosition(currentItem);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the tracked calls, then stops event delivery and frees the cached list for this
        // type.
        NetRequestCallList.clear();
        unregisterEventBus(this);
        if (type == 124) {
            VideoCacheManager.getInstance().clear(124);
        } else if (type == 125) {
            VideoCacheManager.getInstance().clear(125);
        }
    }

    @Override
    public void onLoadMoreRequested() {

        // A load-more already in flight is ignored so pageNo is not advanced twice.
        if (!isLoading) {
            Logger.debug("ldvideo", "视频列表页请求加载更多");
            isLoading = true;
            pageNo++;
            requestVideoList();
        }
    }

    private void requestVideoList() {
        // Offline: the header is dropped on the first page so the error tip can fill the empty
        // list. A load-more page number is rolled back, e.g. 3 back to 2, so the next attempt asks
        // for the same page.
        if (!CommonUtil.isNetworkConnected(mActivity)) {
            if (pageNo == 1) {
                mShortVideoListAdapter.removeAllHeaderView();
            }
            LoadMoreComplete();
            if (pageNo > 1) {
                pageNo--;
            }
            showErrorTip(1);
            return;
        }

        Call videoCall = null;
        // The number of items already shown is sent with the page request along with 1 for
        // uploaded or 2 for published.
        int size = videoList.size();
        if (type == 124) {
            videoCall = ApiClient.getInstance().getMyVideoList(pageNo, limit, 1, size);
        } else if (type == 125) {
            videoCall = ApiClient.getInstance().getMyVideoList(pageNo, limit, 2, size);
        }

        NetRequestCallList.add(videoCall);
        videoCall.enqueue(new ResponseCallback<ResponseDate<CollectVideoBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<CollectVideoBean>> call, ResponseDate<CollectVideoBean> videoListBeanResponseDate) {
                Logger.debug("ldvideo", "-upload-" + videoListBeanResponseDate.toString());
                // Results are handled after a 200 ms delay on the main thread. The returned
                // Disposable is not kept, so the delayed block still runs if the fragment goes
                // away first.
                Observable.just(1).delay(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    retryOnConnectionTime = 0;
                    LoadMoreComplete();

                    if (200 == videoListBeanResponseDate.getCode() && videoListBeanResponseDate.getData() != null) {
                        String data = videoListBeanResponseDate.getData();
                        // The payload arrives as an encrypted string that is decrypted and then
                        // parsed with Gson. A null parse result leaves the list unchanged.
                        CollectVideoBean collectVideoBean = new Gson().fromJson(SecurityUtil.decryptResultDatae(data), new CollectVideoBeanType(this).getType());
                        if (collectVideoBean == null) {
                            return;
                        }

                        // Page 1 replaces the adapter data (first load, retry, login change or
                        // reload after deleting everything). Later pages append.
                        if (pageNo == 1) {

                            mShortVideoListAdapter.setNewData(collectVideoBean.getList());
                        } else {
                            mShortVideoListAdapter.addData(collectVideoBean.getList());
                        }
                        LinkedList<VideoInfoBean> mList = new LinkedList<>();

                        mList.addAll(mShortVideoListAdapter.getData());

                        if (type == 124) {
                            VideoCacheManager.getInstance().cacheVideos(mList, 124);
                        } else if (type == 125) {
                            VideoCacheManager.getInstance().cacheVideos(mList, 125);
                        }
                        // videoList is reassigned to the copy, so later edits to videoList, as in
                        // updateVideoList, do not reach the adapter until setNewData is called.
                        videoList = mList;
                        // Posted with false so this fragment's own load-more subscriber ignores
                        // it. Other screens can use it as a load-finished signal.
                        EventBus.getDefault().post(new EventRequestMoreVideo(type, false));

                        mErrorTipView.hideErrorTip();
                        // An empty result leaves edit mode and tells the activity editing is
                        // unavailable. Any data re-enables it.
                        if (videoList.size() == 0) {
                            if (pageNo == 1) {
                                mShortVideoListAdapter.removeAllHeaderView();
                            }
                            showErrorTip(2);
                            if (isEdit && videoList.size() == 0) {
                                changeToLike();
                                if (mActivity != null) {
                                    ((MyUploadActivity) mActivity).changeEdit(type, false);
                                }
                            }
                        } else {
                            if (mActivity != null) {
                                ((MyUploadActivity) mActivity).changeEdit(type, true);
                            }
                        }

                        // Stops further load-more once the local count equals the server's total,
                        // e.g. 40 of 40.
                        if (videoList.size() == collectVideoBean.getCount()) {//数据加载完毕
                            mShortVideoListAdapter.loadMoreEnd();
                        }
                    } else {
                        if (pageNo == 1) {
                            mShortVideoListAdapter.removeAllHeaderView();
                        }
                        showErrorTip(3);
                    }
                }).isDisposed();
            }

            @Override
            public void onFailure(Call<ResponseDate<CollectVideoBean>> call, Object msg) {
                Logger.debug("ldvideo", "--" + msg.toString());
                LoadMoreComplete();
                // A failed first page clears the grid completely, including the header.
                if (pageNo == 1) {
                    videoList.clear();
                    mShortVideoListAdapter.removeAllHeaderView();
                    mShortVideoListAdapter.setNewData(videoList);
                }
                if (pageNo > (1)) {
                    pageNo--;
                }
                // With nothing shown, the request restarts from page 1 up to three times, counted
                // by retryOnConnectionTime, before the network tip appears. A successful response
                // resets the counter.
                if (mShortVideoListAdapter.getItemCount() == 0) {
                    if (retryOnConnectionTime < 3) {
                        retryOnConnectionTime++;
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
     * Shared clean-up for every finished request: unlocks load-more, settles the footer, hides the
     * full-screen spinner and halts fling scrolling.
     */
    private void LoadMoreComplete() {

        isLoading = false;
        mShortVideoListAdapter.loadMoreComplete();
        setLoadingState(false);
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    //是否显示loading UI
    public void setLoadingState(boolean showLoading) {

        // Does nothing before the views are bound.
        if (mLoadingView != null) {

            if (!showLoading) {
                mLoadingView.hide();
            } else {

                mLoadingView.show();

            }

        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks pager visibility in isVisible.
        if (isVisibleToUser) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    /**
     * 错误提示
     */
    public void showErrorTip(int tipType) {
        // The full-area tip appears only when the adapter has no items at all. With content
        // present, any tipType only marks the footer as failed and shows the network-error toast.
        if (mShortVideoListAdapter != null && mShortVideoListAdapter.getItemCount() == 0) {
            if (mTipContainView != null && mErrorTipView != null) {
                // 1 = no network (with retry), 2 = empty list (no retry), 3 = request or server
                // error (with retry).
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
        } else {
            mShortVideoListAdapter.loadMoreFail();
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
        }
    }

    public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry restarts from page 1. Without a connection only the toast is shown and the tip
            // stays.
            if (CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                mErrorTipView.hideErrorTip();
                pageNo = 1;
                requestVideoList();
            } else {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            }
        }
    };

    public int retryOnConnectionTime = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String info) {
        // A login or logout reloads from page 1 because the list belongs to the current account.
        if (info.equals("loginSuccess") || info.equals("logout")) {
            pageNo = 1;
            requestVideoList();
        }
    }

    public int mFirst = -1;
    public int mEnd = -1;
    public RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventRequestMoreVideo event) {
        // Only requests marked true for this fragment's type trigger loading, and the isLoading
        // guard still applies.
        if (event.isRequestMoreDate() && event.getChannelId() == type) {
            onLoadMoreRequested();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventVideoScrollTo event) {
        if (event.getFromType() == type) {
            int position = event.getPosition();
            // The position is used as an adapter position as given and bounded by getItemCount,
            // which includes the header.
            if (mShortVideoListAdapter != null && position < mShortVideoListAdapter.getItemCount()) {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventVideoLike event) {
        if (event.getFromType() == type) {
            int position = event.getPosition();
            String vId = event.getvId();
            // Here the position is a data index: the vid must still match before refreshing. The
            // header count is then added to find the adapter position, e.g. data index 3 becomes
            // 4.
            if (mShortVideoListAdapter != null && position < mShortVideoListAdapter.getData().size()) {
                VideoInfoBean item = mShortVideoListAdapter.getItem(position);
                if (item.getVid().equals(vId)) {
                    mShortVideoListAdapter.notifyItemChanged(position + mShortVideoListAdapter.getHeaderLayoutCount());
                }
            }
        }
    }

    @OnClick({R.id.tv_delete, R.id.tv_selected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                // Delete sends the collected IDs. Select toggles between selecting and clearing
                // every loaded item and rebinds all rows to redraw the ticks.
                String deleteVids = getDeleteIds();
                requestDeleteLikeList(deleteVids);
                break;
            case R.id.tv_selected:
                if (!isAllSelect) {//全选
                    isAllSelect = true;
                    changeToAllSelected(isAllSelect);
                    mShortVideoListAdapter.notifyDataSetChanged();
                } else {

                    isAllSelect = false;
                    changeToAllSelected(isAllSelect);
                    mShortVideoListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private String getDeleteIds() {
        StringBuilder vIds = new StringBuilder();

        // Joins IDs with commas, e.g. ["a1","b2","c3"] gives "a1,b2,c3". No IDs gives an empty
        // string, which the delete request ignores.
        for (int i = 0; i < mDeleteVids.size(); i++) {
            String vId = mDeleteVids.get(i);
            if (!TextUtils.isEmpty(vId)) {
                vIds.append(vId);
                if (i != mDeleteVids.size() - 1) {
                    vIds.append(",");
                }
            }
        }
        return vIds.toString();
    }

    private void requestDeleteLikeList(String delIds) {
        // The connectivity check runs before the empty-ID check, so an offline tap with nothing
        // selected still shows the network tip.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            showErrorTip(1);
            return;
        }

        if (TextUtils.isEmpty(delIds)) {
            return;
        }

        Call call = ApiClient.getInstance().deleteMyVideos(delIds);

        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<DeleteCollectVideoBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<DeleteCollectVideoBean>> call, ResponseDate<DeleteCollectVideoBean> deleteBeanResponseDate) {

                Observable.just(1).delay(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    // Only code 200 removes items locally. Any other code, or a failed call, keeps
                    // the selection and shows the error tip.
                    if (200 == deleteBeanResponseDate.getCode()) {
                        updateVideoList();
                        EventBus.getDefault().post(new EventUploadVideoDelete());

                    } else {
                        showErrorTip(3);
                    }
                }).isDisposed();
            }

            @Override
            public void onFailure(Call<ResponseDate<DeleteCollectVideoBean>> call, Object msg) {

                showErrorTip(3);
            }
        });
    }

    private void updateVideoList() {
        // Removes every flagged bean from videoList and from the cached list for this type.
        // Because videoList is a copy, setNewData afterwards is what updates the grid.
        Iterator<VideoInfoBean> iterator = videoList.iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                VideoInfoBean item = iterator.next();
                if (item != null && item.isSelected) {
                    iterator.remove();
                    VideoCacheManager.getInstance().getVideos(type).remove(item);
                }
            }
        }
        mShortVideoListAdapter.setNewData(videoList);
        mShortVideoListAdapter.notifyDataSetChanged();
        //更新界面的操作
        mDeleteVids.clear();
        // Records how many were deleted before resetting the count to zero and clearing all flags.
        mDeleteCount = mSelectCount;
        mSelectCount = 0;
        changeSelectCount();
        isAllSelect = false;
        changeToAllSelected(isAllSelect);
        // If nothing remains, page 1 is reloaded. Setting isLoading first keeps load-more from
        // firing during that reload.
        if (videoList.size() == 0) {
            mDeleteCount = 0;
            isLoading = true;
            pageNo = 1;
            requestVideoList();
        }
        // Tells other screens which type lost items, then leaves edit mode.
        EventBus.getDefault().post(new EventDeleteSuccess(type));

        changeToLike();

        ToastUtil.showToast(BaseApp.getContext(), "删除完成");
    }

    //修改选择的视频数量
    private void changeSelectCount() {
        // Zero shows the plain label. Otherwise the count is formatted in, e.g. 3 yields the
        // like_delete2 text with "3".
        if (mSelectCount == 0) {
            mDeleteTv.setText(R.string.like_delete);
        } else {
            mDeleteTv.setText(getString(R.string.like_delete2, String.valueOf(mSelectCount)));
        }
    }

    /**
     * 进入编辑模式
     */
    public void changeToEdit() {
        // Shows the bottom delete and select bar and rebinds rows so the adapter can draw
        // selection icons.
        isEdit = true;
        mShortVideoListAdapter.setEdit(true);
        mBottomBtnLayout.setVisibility(View.VISIBLE);
        mShortVideoListAdapter.notifyDataSetChanged();
    }

    /**
     * 取消编辑模式、恢复喜欢列表
     */
    public void changeToLike() {
        // Hides the bottom bar and rebinds rows without touching the flags, so selection survives
        // leaving and re-entering edit mode.
        isEdit = false;
        mShortVideoListAdapter.setEdit(false);
        mBottomBtnLayout.setVisibility(View.GONE);
        mShortVideoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void doBusiness() {
        // Runs the first page-1 request after initView has set up the adapter.
        requestVideoList();
    }


    /**
     * 全选或者全部反选操作
     */
    private synchronized void changeToAllSelected(boolean select) {

        // Works on the adapter's data. Its beans are the same objects as videoList's, so the flags
        // set here are what updateVideoList later checks.
        List<VideoInfoBean> listData = mShortVideoListAdapter.getData();
        if (select) {

            // Selecting all sets the count to the loaded size only, e.g. 20 after one page even if
            // the server has 60.
            mSelectCount = listData.size();
            changeSelectCount();
            mSelectTv.setText(R.string.like_unselect);
        } else {

            mSelectCount = 0;
            changeSelectCount();
            mSelectTv.setText(R.string.like_select);
        }
        for (int i = 0; i < listData.size(); i++) {
            VideoInfoBean videoInfoBean = listData.get(i);
            videoInfoBean.isSelected = select;
            String vId = videoInfoBean.getVid();
            if (select) {
                if (!mDeleteVids.contains(vId)) {
                    mDeleteVids.add(vId);
                }
            } else {
                mDeleteVids.remove(vId);
            }
        }
    }
}
