/*
 * Shows the user's collected videos in a three-column grid loaded page by page from the server.
 * Tapping an item opens it in a player, and an edit mode lets the user select items and delete
 * them. The loaded list is mirrored into VideoCacheManager's list for channel 102 after every
 * successful page, and an EventRequestMoreVideo for that channel runs the same paging path as
 * scrolling. Selection is kept in step by hand across three places: each bean's isSelected flag,
 * the mDeleteVids id list and the mSelectCount counter. After returning from the player, onResume
 * reloads the list from page one.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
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
import com.velrerel.call.adapter.CollectVideoAdapter;
import com.velrerel.call.data.bean.CollectVideoBean;
import com.velrerel.call.data.bean.DeleteCollectVideoBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventRequestMoreVideo;
import com.velrerel.call.data.event.EventVideoLike;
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
import app.base.core.ui.page.CollectVideoBeanType;
import app.shared.core.ui.widget.ErrorTipView;
import app.base.core.ui.widget.LoadMoreView;

import io.reactivex.Observable;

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
 * 收藏视频
 */
public class CollectVideoListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;
    @BindView(R.id.tv_edit)
    public TextView mLikeEditTv;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.rl_bottom_btn)
    public LinearLayout mBottomBtnLayout;
    @BindView(R.id.tv_delete)
    public TextView mLikeDeleteTv;
    @BindView(R.id.tv_selected)
    public TextView mLikeSelectTv;
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;
    @BindView(R.id.rl_tip_contain) //错误提示容器
    public RelativeLayout mTipContainView;
    // 错误提示view
    public ErrorTipView mErrorTipView;
    public CollectVideoAdapter mCollectVideoAdapter;
    /**
     * Starts as the list returned by the cache for channel 102. After each successful load it is
     * replaced by a new LinkedList filled from the adapter's data, and that list is also copied
     * into the cache.
     */
    public List<VideoInfoBean> videoList;
    /**
     * One-based page index. It is raised before a load-more request and lowered by one when a
     * request fails or there is no network, but it never goes below 1.
     */
    public int pageNo;
    public int limit;
    /**
     * Lets only one load-more request run at a time. It is set in onLoadMoreRequested and
     * updateVideoList and cleared by LoadMoreComplete.
     */
    public boolean isLoading;
    public LoadMoreView mLoadMoreView;
    /**
     * isSkip is set when the player is launched and isStop is set in onStop. Both must be true in
     * onResume for the list to be reloaded, and onResume then resets both.
     */
    public boolean isSkip = false;
    public boolean isStop = false;
    /**
     * Request code passed to startActivityForResult when opening the player.
     */
    public static final int SHORT_VIDEO_PLAY = 10;
    public MyGridLayoutManager mLayoutManager;
    public boolean isEdit;
    /**
     * True while select-all is active. It also makes items from newly loaded pages arrive already
     * selected and counted.
     */
    public boolean isAllSelect;
    /**
     * Video ids queued for deletion. Every add is preceded by a contains check, so an id appears
     * at most once.
     */
    public List<String> mDeleteVids;
    /**
     * Number of selected items shown on the delete button. It must change together with each
     * bean's isSelected flag.
     */
    public int mSelectCount;
    /**
     * Written in updateVideoList with the number of items selected before a delete, and reset to 0
     * when the list ends up empty.
     */
    public int mDeleteCount;

    /**
     * Runs before any view exists, so it only sets up plain state. The cached list taken here is
     * emptied again in initParms.
     */
    public CollectVideoListActivity() {
        mErrorTipView = ErrorTipView.create();
        videoList = VideoCacheManager.getInstance().getVideos(102);
        pageNo = 1;
        limit = 20;
        isStop = false;
        isEdit = false;
        isAllSelect = false;
        mDeleteVids = new ArrayList<>();
    }

    public static void startActivity(Context context) {
        Intent intent2 = new Intent(context, CollectVideoListActivity.class);
        // Activities are ContextThemeWrapper subclasses. Any other context, such as the
        // application context, needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof ContextThemeWrapper)) {
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent2);
    }

    @OnClick({R.id.btn_close, R.id.tv_edit, R.id.tv_delete, R.id.tv_selected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.tv_edit:
                // Edit mode cannot be switched while nothing is loaded.
                if (videoList.size() == 0) return;
                if (!isEdit) {
                    changeToEdit();
                } else {
                    changeToLike();
                }
                break;
            case R.id.tv_delete:
                // The ids are joined with commas. requestDeleteLikeList does nothing when the
                // joined string is empty.
                requestDeleteLikeList(getDeleteIds());
                break;
            case R.id.tv_selected:
                if (!isAllSelect) {
                    isAllSelect = true;
                    changeToAllSelected(true);
                } else {
                    isAllSelect = false;
                    changeToAllSelected(false);
                }

                break;
        }

    }

    /**
     * Shows the plain label when nothing is selected. Otherwise the count is formatted into
     * like_delete2, so 3 selected items put "3" into that string.
     */
    private void changeSelectCount() {
        if (mSelectCount == 0) {
            mLikeDeleteTv.setText(R.string.like_delete);
        } else {
            mLikeDeleteTv.setText(getString(R.string.like_delete2,String.valueOf(mSelectCount)));
        }
    }

    /**
     * The adapter redraws every item so the selection icons follow the edit flag, and the bottom
     * delete/select bar becomes visible.
     */
    private void changeToEdit() {
        isEdit = true;
        mLikeEditTv.setText(R.string.like_cancel);
        mBottomBtnLayout.setVisibility(View.VISIBLE);
        mCollectVideoAdapter.setEdit(isEdit);
        mCollectVideoAdapter.notifyDataSetChanged();
    }

    /**
     * The reverse of changeToEdit. It hides the bottom bar but leaves selection flags and
     * mDeleteVids as they are.
     */
    private void changeToLike() {
        isEdit = false;
        mLikeEditTv.setText(R.string.like_edit);
        mBottomBtnLayout.setVisibility(View.GONE);
        mCollectVideoAdapter.setEdit(isEdit);
        mCollectVideoAdapter.notifyDataSetChanged();
    }

    /**
     * The count is taken from the adapter's data size rather than from the beans' flags, and every
     * bean is then flagged to match. For example, with 5 items loaded and 2 already selected,
     * selecting all sets the count to 5 and adds only the 3 missing ids to mDeleteVids.
     * Deselecting sets the count to 0 and removes each bean's id.
     */
    private synchronized void changeToAllSelected(boolean isSelect) {
        List<VideoInfoBean> dataList = mCollectVideoAdapter.getData();
        if (isSelect) {
            mSelectCount = dataList.size();
            changeSelectCount();
            mLikeSelectTv.setText(R.string.like_unselect);
        } else {
            mSelectCount = 0;
            changeSelectCount();
            mLikeSelectTv.setText(R.string.like_select);
        }
        for (int i = 0; i < dataList.size(); i++) {
            VideoInfoBean infoBean = dataList.get(i);
            infoBean.isSelected = isSelect;
            String videoId = infoBean.getVid();
            if (isSelect) {
                if (!mDeleteVids.contains(videoId)) {
                    mDeleteVids.add(videoId);
                }
            } else {
                mDeleteVids.remove(videoId);
            }
        }
        mCollectVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter null check covers the case where initView has not yet built it.
        if (isSkip && isStop && mCollectVideoAdapter != null) {
            // Clears the adapter, the list and all selection state before reloading, so
            // requestLikeList sends page 1 with zero items already loaded.
            mCollectVideoAdapter.setNewData(null);
            videoList.clear();
            mDeleteVids.clear();
            mSelectCount = 0;
            changeSelectCount();
            isAllSelect = false;
            mLikeSelectTv.setText(R.string.like_select);
            pageNo = 1;
            requestLikeList(false);
        }
        isSkip = false;
        isStop = false;
    }

    @Override
    public void initParms(Bundle parms) {
        // Empties the list obtained from the cache in the constructor, so the screen always starts
        // from the server rather than from cached entries.
        videoList.clear();
        registerEventBus(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_like_video;
    }

    @Override
    public void initView(View view) {

        mTopBarTitle.setText(getResources().getString(R.string.my_like_list));
        // The grid has three columns, and the spacing rules below depend on that number.
        mLayoutManager = new MyGridLayoutManager(BaseApp.getContext(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mCollectVideoAdapter = new CollectVideoAdapter(videoList);
        mLoadMoreView = new LoadMoreView();
        mCollectVideoAdapter.setLoadMoreView(mLoadMoreView);
        mCollectVideoAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mCollectVideoAdapter);
        // Sets padding on the item view instead of filling outRect. The left and right columns get
        // 16dp on their screen edge and 7dp on the inner side, and the middle column gets 7dp on
        // both sides. Two neighbouring cells therefore sit 14dp apart, which matches the 14dp
        // bottom padding.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                if (params.getSpanIndex() % 3 == 0) {
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 16f), 0, DensityUtil.dipToPx(BaseApp.getContext(), 7f),
                            DensityUtil.dipToPx(BaseApp.getContext(), 14f));
                } else if (params.getSpanIndex() % 3 == 1) {
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 7f), 0, DensityUtil.dipToPx(BaseApp.getContext(), 7f),
                            DensityUtil.dipToPx(BaseApp.getContext(), 14f));
                } else if (params.getSpanIndex() % 3 == 2) {
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 7f), 0, DensityUtil.dipToPx(BaseApp.getContext(), 16f),
                            DensityUtil.dipToPx(BaseApp.getContext(), 14f));
                }
            }
        });
        mCollectVideoAdapter.setOnItemListener(new CollectVideoAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores positions past the data, such as the load-more footer.
                if (position >= videoList.size()) {
                    return;
                }
                if (isEdit) {
                    VideoInfoBean videoInfoBean = videoList.get(position);
                    String videoId = videoInfoBean.getVid();
                    // Selection is toggled through the view holder on screen. If no holder is
                    // bound for the position, the tap changes nothing.
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
                    if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
                        ImageView imageView = ((BaseViewHolder) viewHolder).getView(R.id.iv_selected);
                        if (videoInfoBean.isSelected) {
                            videoInfoBean.isSelected = false;
                            imageView.setImageResource(R.drawable.ld_icon_like_unselected);
                            mSelectCount--;
                            changeSelectCount();
                            mDeleteVids.remove(videoId);
                            // Deselecting any single item ends select-all mode.
                            isAllSelect = false;
                            mLikeSelectTv.setText(R.string.like_select);
                        } else {
                            videoInfoBean.isSelected = true;
                            imageView.setImageResource(R.drawable.ld_icon_like_selected);
                            mSelectCount++;
                            changeSelectCount();
                            // When this tap selects the last unselected item, the screen switches
                            // to select-all. For example, with 9 items and 8 already selected, the
                            // 9th tap makes the count 9. changeToAllSelected then recomputes the
                            // count from the adapter data and refreshes every item.
                            if (mSelectCount == videoList.size()) {
                                isAllSelect = true;
                                changeToAllSelected(isAllSelect);
                            }
                            if (!mDeleteVids.contains(videoId)) {
                                mDeleteVids.add(videoId);
                            }
                        }

                    }
                } else {
                    // Outside edit mode a tap opens the player. Fast repeated taps are dropped so
                    // the player is not opened twice.
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(CollectVideoListActivity.this, VideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("POSITION", position); //videoAdapter中集合当前点击位置
                    bundle.putInt("FORMTYPPE", 102); //频道类型
                    // Passes the current page so the player can keep paging through the same
                    // channel-102 list.
                    bundle.putInt("PAGENO", pageNo); //videoAdapter中集合当前最大的页码
                    bundle.putString("VID", videoList.get(position).getVid()); //视频列表需要vid参数
                    intent.putExtras(bundle);
                    startActivityForResult(intent, SHORT_VIDEO_PLAY);
                    // Makes the next onResume reload the list after the player closes.
                    isSkip = true;
                    //点击埋点
                    if (!videoList.get(position).isClick()) {
                        videoList.get(position).setClick(true);
                        EventTracker.trackEvent("click", "video", videoList.get(position).getVid(), "", "", "1");
                    }
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Shows the spinner and requests the first page. LoadMoreComplete hides the spinner again.
        setLoadingState(true);
        requestLikeList(false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventRequestMoreVideo event) {
        // Reacts only to events that ask for more data on channel 102. Other channels and other
        // event states are ignored.
        if (event.isRequestMoreDate() && event.getChannelId() == 102) {
            onLoadMoreRequested();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request. The failure paths in requestLikeList lower it
        // again.
        if (!isLoading) {
            Logger.debug("ldvideo", "视频列表页请求加载更多");
            isLoading = true;
            pageNo++;
            requestLikeList(false);
        }
    }

    /**
     * Sends the current page, the number of items already loaded and the page size of 20. The
     * isLoadMore argument does not change the request or how the result is merged.
     */
    private void requestLikeList(boolean isLoadMore) {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            // Without a network the loading state is closed and the page step is undone, so the
            // next attempt asks for the same page again.
            LoadMoreComplete();
            if (pageNo > 1) {
                pageNo--;
            }
            showErrorTip(1);
            return;
        }
        int oldNum = videoList.size();
        Call<ResponseDate<CollectVideoBean>> moreCall = ApiClient.getInstance().getCollectVideoList(pageNo, oldNum, limit);
        NetRequestCallList.add(moreCall);
        moreCall.enqueue(new ResponseCallback<ResponseDate<CollectVideoBean>>() {
                             @Override
                             public void onSuccess(Call<ResponseDate<CollectVideoBean>> call, ResponseDate<CollectVideoBean> response) {
                                 // The result is handled on the main thread after a 200 ms delay.
                                 // Every branch starts with LoadMoreComplete, so the load-more
                                 // guard is always released.
                                 Observable.just(1).delay(200, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                         .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                         .subscribe(integer -> {
                                             LoadMoreComplete();
                                             // Only code 200 with data counts as success. The data
                                             // goes through SecurityUtil.decryptResultDatae, and
                                             // the resulting text is parsed with Gson.
                                             if (200 == response.getCode() && response.getData() != null) {
                                                 List<VideoInfoBean> oldData;
                                                 if (isLoadMore) {
                                                     oldData = mCollectVideoAdapter.getData();
                                                 }
                                                 Gson gson = new Gson();
                                                 String decodeData = SecurityUtil.decryptResultDatae(response.getData());
                                                 CollectVideoBean collectVideoBean = gson.fromJson(decodeData,
                                                         new CollectVideoBeanType(this).getType());
                                                 // A response that cannot be parsed leaves the list
                                                 // unchanged. The loading state was already closed
                                                 // above.
                                                 if (collectVideoBean == null) {
                                                     return;
                                                 }
                                                 List<VideoInfoBean> newVideoList = collectVideoBean.getList();
                                                 // While select-all is active, new items arrive
                                                 // selected so the count stays correct. For example,
                                                 // with 20 items selected, a new page of 20 raises
                                                 // the count to 40. Ids already queued are not
                                                 // counted twice.
                                                 if (isAllSelect) {
                                                     for (int i = 0; i < newVideoList.size(); i++) {
                                                         VideoInfoBean videoInfoBean = newVideoList.get(i);
                                                         if (videoInfoBean != null) {
                                                             videoInfoBean.isSelected = isAllSelect;
                                                             if (!mDeleteVids.contains(videoInfoBean.getVid())) {
                                                                 mDeleteVids.add(videoInfoBean.getVid());
                                                                 mSelectCount++;
                                                             }
                                                         }
                                                     }
                                                     changeSelectCount();
                                                 }
                                                 // Appends the page to the adapter. The cache list is
                                                 // then overwritten with the adapter's full data so
                                                 // that positions passed to the player match this
                                                 // grid.
                                                 mCollectVideoAdapter.addData(newVideoList);
                                                 List<VideoInfoBean> newData = new LinkedList<>();
                                                 newData.addAll(mCollectVideoAdapter.getData());
                                                 videoList = newData;
                                                 VideoCacheManager.getInstance().getVideos(102).clear();
                                                 VideoCacheManager.getInstance().getVideos(102).addAll(videoList);
                                                 EventBus.getDefault().post(new EventRequestMoreVideo(102, false));
                                                 mErrorTipView.hideErrorTip();

                                                 // The empty tip only appears when the adapter holds
                                                 // no items; see showErrorTip.
                                                 if (videoList.size() == 0) {
                                                     showErrorTip(2);
                                                 } else {
                                                     mLikeEditTv.setVisibility(View.VISIBLE);
                                                 }
                                                 // Stops load-more once the loaded total equals the
                                                 // server count. For example, with a count of 45,
                                                 // pages of 20, 20 and 5 reach 45 and end paging.
                                                 if (videoList.size() == collectVideoBean.getCount()) {
                                                     mCollectVideoAdapter.loadMoreEnd();
                                                 }
                                                 // If the list comes back empty while in edit mode,
                                                 // edit mode ends and the edit button is hidden.
                                                 if (isEdit && videoList.size() == 0) {
                                                     changeToLike();
                                                     mLikeEditTv.setVisibility(View.GONE);
                                                 }
                                             } else {
                                                 // A non-200 response or missing data undoes the page
                                                 // step and shows an error.
                                                 if (pageNo > 1) {
                                                     pageNo--;
                                                 }
                                                 showErrorTip(3);
                                             }
                                         }).isDisposed();
                             }

                             @Override
                             public void onFailure(Call<ResponseDate<CollectVideoBean>> call, Object response) {
                                 LoadMoreComplete();
                                 if (pageNo > 1) {
                                     pageNo--;
                                 }
                                 showErrorTip(3);
                             }
                         }
        );
    }

    private String getDeleteIds() {
        // Joins the ids with commas, so ["a","b"] becomes "a,b". Empty ids are skipped.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mDeleteVids.size(); i++) {
            String deleteId = mDeleteVids.get(i);
            if (!TextUtils.isEmpty(deleteId)) {
                builder.append(deleteId);
                if (i != (mDeleteVids.size() - 1)) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }
    private void requestDeleteLikeList(String ids){
        // The network check runs first, so an empty selection with no network still shows the
        // network tip.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            showErrorTip(1);
            return;
        }
        if(TextUtils.isEmpty(ids)){
            return;
        }
        Call<ResponseDate<DeleteCollectVideoBean>> call = ApiClient.getInstance().deleteCollectVideos(ids);
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<DeleteCollectVideoBean>>() {
                         @Override
                         public void onSuccess(Call<ResponseDate<DeleteCollectVideoBean>> call, ResponseDate<DeleteCollectVideoBean> response) {
                             Observable.just(1).delay(200, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                     .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                     .subscribe(integer -> {
                                         // On code 200, posts EventVideoLike with channel 102 and
                                         // the deleted id string, then removes the selected items
                                         // locally without reloading.
                                         if (200 == response.getCode()){
                                             EventBus.getDefault().post(new EventVideoLike(0,102,ids));
                                             updateVideoList();
                                         }else{
                                             showErrorTip(3);
                                         }
                                     }).isDisposed();
                         }

                         @Override
                         public void onFailure(Call<ResponseDate<DeleteCollectVideoBean>> call, Object response) {
                             showErrorTip(3);
                         }
                     }
        );
    }

    private void updateVideoList(){
        // Removing through the iterator avoids a ConcurrentModificationException during the loop.
        // Each removed bean is also taken out of the cache list.
        Iterator<VideoInfoBean> iterator = videoList.iterator();
        if(iterator != null) {
            while(iterator.hasNext()){
                VideoInfoBean infoBean = iterator.next();
                if(infoBean != null){
                    if(infoBean.isSelected){
                        iterator.remove();
                        VideoCacheManager.getInstance().getVideos(102).remove(infoBean);
                    }
                }
            }
        }
        mCollectVideoAdapter.setNewData(videoList);
        mCollectVideoAdapter.notifyDataSetChanged();
        mDeleteVids.clear();
        // Keeps the number of items that were selected before the counter is reset.
        mDeleteCount = mSelectCount;
        mSelectCount = 0;
        changeSelectCount();
        isAllSelect = false;
        // Clears the flags on the remaining beans and restores the select label.
        changeToAllSelected(isAllSelect);
        // If everything on screen was deleted, page 1 is fetched again to show whatever remains on
        // the server. Setting isLoading first stops a load-more request from running at the same
        // time.
        if(videoList.size() == 0){
            mDeleteCount = 0;
            isLoading = true;
            pageNo = 1;
            requestLikeList(true);
        }

        // Always leaves edit mode and confirms the deletion, even while a reload is in progress.
        changeToLike();
        ToastUtil.showSuccessToast(BaseApp.getContext(),"删除完成");
    }

    /**
     * Releases the load-more guard, hides the spinner, tells the adapter the footer load is done
     * and stops any fling in progress.
     */
    private void LoadMoreComplete() {
        isLoading = false;
        setLoadingState(false);
        mCollectVideoAdapter.loadMoreComplete();
        if (null != mRecyclerView) {
            mRecyclerView.stopScroll();
        }
    }

    /**
     * 设置加载圈显示
     */
    public void setLoadingState(boolean isLoading) {
        // Does nothing when the loading view is not bound.
        if (null != mLoadingView) {
            if (!isLoading) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }

    }

    /**
     * 错误提示
     *
     * @param type 1 network 2 没数据 3 error
     */
    public void showErrorTip(final int type) {
        // A full-page tip appears only when the adapter holds no items. Otherwise any error type
        // marks the load-more footer as failed and shows a network-error toast instead.
        if (null != mCollectVideoAdapter && mCollectVideoAdapter.getItemCount() == 0) {
            if (null != mTipContainView && null != mErrorTipView) {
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
                }
            }

        } else {
            mCollectVideoAdapter.loadMoreFail();
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode the back key only leaves edit mode, and a second press closes the screen.
        if(isEdit){
            changeToLike();
        }else{
            super.onBackPressed();
        }

    }

    /**
     * 错误提示按钮监听
     */
    public View.OnClickListener mErrorTipViewListener = view -> {
        // Retry reloads from page 1, but only when a network connection is present. Otherwise it
        // shows a toast and the tip stays.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        mErrorTipView.hideErrorTip();
        pageNo = 1;
        requestLikeList(false);
    };


    /**
     * Shows or hides the selection icon on each item whose holder is currently bound. Positions
     * without a bound holder are skipped.
     */
    private void notifyItemChange(boolean isVisible) {
        for (int i = 0; i < videoList.size(); i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && holder instanceof BaseViewHolder) {
                ImageView imageView = ((BaseViewHolder) holder).getView(R.id.iv_selected);
                if (isVisible) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list and stops receiving EventBus events after the screen is destroyed.
        videoList.clear();
        unregisterEventBus(this);
    }

}
