/*
 * Shows a two-column grid of channels fetched in a single server request, and opens a channel's
 * detail screen when one is tapped. initView builds the grid and adapter, and doBusiness starts
 * requestChannelList. Every outcome of that request calls LoadMoreComplete, then either gives the
 * adapter new data or calls showErrorTip. channelList is shared by the adapter and the click
 * handler, so it must stay the same list last passed to setNewData. Retrying from the error view
 * runs the same request again.
 */
package com.velrerel.call.view.fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.velrerel.call.adapter.ChannelAdapter;
import com.velrerel.call.data.bean.ChannelBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.ChannelDetailActivity;
import com.velrerel.call.view.widget.DisableRecyclerView;
import com.velrerel.call.view.widget.MyGridLayoutManager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.stats.event.EventTracker;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.util.CommonUtil;
import app.call.core.util.ToastUtil;
import app.common.base.ui.data.ChannelListTypeToken;
import app.shared.core.ui.widget.ErrorTipView;
import app.base.core.ui.widget.LoadMoreView;

import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import app.call.core.util.DensityUtil;

/**
 * Registered as the adapter's load-more listener, but no further pages are fetched: the single
 * response ends loading with loadMoreEnd.
 */
public class ChannelViedoListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycler_view)
    public DisableRecyclerView mRecyclerView;
    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContainView;

    public ErrorTipView mErrorTipView = ErrorTipView.create();
    public LoadMoreView mLoadMoreView;
    public boolean isLoading;
    /**
     * Backing list for the adapter. A successful load replaces it whole, and the click handler
     * reads it by adapter position.
     */
    public LinkedList<ChannelBean> channelList = new LinkedList<>();
    public ChannelAdapter mAdapter;
    public MyGridLayoutManager mLayoutManager;

    @Override
    public int bindLayout() {
        return R.layout.fragment_categoty;
    }

    @Override
    public void initParams() {

    }

    /**
     * Called on every exit of a request (success, failure or offline) to end the pending load-more
     * state and stop any scroll in progress. The null check covers a view that is already unbound.
     */
    private void LoadMoreComplete() {
        isLoading = false;
        mAdapter.loadMoreComplete();
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    private void requestChannelList(){
        // When offline, no call is made and the network error tip is shown. That tip appears only
        // while the list is empty.
        if(!CommonUtil.isNetworkConnected(mActivity)){
            LoadMoreComplete();
            showErrorTip(1);
            return;
        }
        Call call = ApiClient.getInstance().getChannelList();
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<LinkedList<ChannelBean>>>() {

            @Override
            public void onSuccess(Call<ResponseDate<LinkedList<ChannelBean>>> call, ResponseDate<LinkedList<ChannelBean>> response) {
                // Handling waits 200 ms on the IO scheduler, then runs on the main thread, where
                // the adapter and views can be touched.
                Observable.just(1)
                        .delay(200, TimeUnit.MILLISECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            LoadMoreComplete();
                            // Success means code 200 with non-null data; anything else shows the
                            // network error tip.
                            if (200 == response.getCode()&& response.getData() != null) {
                                String json = SecurityUtil.decryptResultDatae(response.getData());
                                // The data goes through SecurityUtil.decryptResultDatae, and the
                                // result is parsed as JSON. ChannelListTypeToken gives Gson the
                                // generic LinkedList<ChannelBean> type, so the elements are built
                                // as ChannelBean.
                                LinkedList<ChannelBean> channels = new Gson().fromJson(json,new ChannelListTypeToken(this).getType());
                                // A null parse result, for example from empty JSON, counts as
                                // failure and leaves the previous list in place.
                                if(channels == null){
                                    showErrorTip(1);
                                    return;
                                }
                                channelList = channels;
                                // The adapter gets the same object now held in channelList, so
                                // click positions keep matching the rows.
                                mAdapter.setNewData(channelList);
                                mErrorTipView.hideErrorTip();
                                // Passing true hides the load-more footer, because the whole list
                                // arrives in one response.
                                mAdapter.loadMoreEnd(true);
                                // For an empty list, showErrorTip(2) shows the empty view, since
                                // the adapter now has no items.
                                if(channelList.size() == 0){
                                    showErrorTip(2);
                                }
                            } else {
                                showErrorTip(1);
                            }
                        }).isDisposed();
            }

            @Override
            public void onFailure(Call<ResponseDate<LinkedList<ChannelBean>>> call, Object errorMsg) {
                LoadMoreComplete();
                showErrorTip(1);
            }
        });
    }

    @Override
    public void doBusiness() {
        requestChannelList();
    }

    @Override
    public void initView(View view) {
        // Two spans per row; the decoration below relies on this count.
        mLayoutManager = new MyGridLayoutManager(BaseApp.getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ChannelAdapter(channelList);
        mLoadMoreView = new LoadMoreView();
        mAdapter.setLoadMoreView(mLoadMoreView);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing is applied as item padding, not through outRect. An even span index (the
                // left column) gets 10dp on the outer side and 4dp on the inner side, and an odd
                // index gets the mirror. The columns therefore sit 4+4 = 8dp apart, which matches
                // the 8dp bottom gap.
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = params.getSpanIndex();

                if(spanIndex % 2 == 0){
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 10),
                            0,
                            DensityUtil.dipToPx(BaseApp.getContext(), 4),
                            DensityUtil.dipToPx(BaseApp.getContext(), 8));
                }else{
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 4),
                            0,
                            DensityUtil.dipToPx(BaseApp.getContext(), 10),
                            DensityUtil.dipToPx(BaseApp.getContext(), 8));
                }

            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is valid here only while channelList is the list the adapter displays.
                ChannelBean channel = channelList.get(position);
                if(channel != null){
                    VideoCacheManager.getInstance().clearCache();
                    ChannelDetailActivity.startActivity(mActivity, channel, 122);

                    // channel entry logs
                    EventTracker.trackEvent("click","channel","", String.valueOf(channel.getChannel()),"");
                }

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Type 1 shows the network error view with retry, 2 the empty view, and 3 a generic error view
     * with retry; any other value shows nothing. These views are used only while the adapter is
     * empty. Otherwise the load-more footer is marked failed and a network error toast is shown,
     * so the existing rows stay visible.
     */
    public void showErrorTip(int type) {
        if(mAdapter != null && mAdapter.getItemCount() == 0){
            if (mTipContainView != null && mErrorTipView != null) {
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
        }else{
            mAdapter.loadMoreFail();
            ToastUtil.showToast(BaseApp.getContext(),BaseApp.getContext().getResources().getString(R.string.net_work_error));
        }
    }

    /**
     * ErrorTipView 点击监听
     */
    public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A retry while still offline only shows a toast and leaves the error view in place.
            if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(),BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            // The tip is hidden before the request starts again; if that request fails,
            // showErrorTip shows the tip again.
            mErrorTipView.hideErrorTip();
            requestChannelList();
        }
    };

}
