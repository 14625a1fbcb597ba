/*
 * Shows the user's favourite videos in a three-column grid with pull-to-refresh and page-by-page
 * loading through FavoritePresenter. refreshData and onLoadMore set pageNumber and the refresh and
 * failure flags, then loadData requests that page. Results return through onVideoListLoaded or
 * showNetworkError. favoriteList is what the adapter draws, and EventBus updates remove entries
 * whose like state turns false.
 */
package com.quatatec.zuilaidian.ui.main.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quatatec.ailaidian.R;
import com.quatatec.zuilaidian.app.injector.component.ActivityComponent;
import com.quatatec.zuilaidian.base.BaseActivity;
import com.quatatec.zuilaidian.ui.main.contract.FavoriteView;
import com.quatatec.zuilaidian.ui.main.adapter.VideoListAdapter;
import com.quatatec.zuilaidian.ui.main.presenter.FavoritePresenter;
import com.quatatec.zuilaidian.ui.main.bean.VideoListBean;
import com.quatatec.zuilaidian.ui.main.fragment.index.VideoDetailsActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.quatatec.zuilaidian.utils.ClickUtils;
import com.quatatec.zuilaidian.utils.DeviceType;
import com.quatatec.zuilaidian.widget.statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFavoriteVideoActivity extends BaseActivity<FavoritePresenter> implements FavoriteView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.view_root)
    RelativeLayout view_root;

    @BindView(R.id.ll_no_favorite)
    LinearLayout ll_no_favorite;

    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;

    @BindView(R.id.ll_title)
    LinearLayout ll_title;

    private VideoListAdapter adapter;

    /**
     * One-based number of the last page requested; pageSize is the row count per page.
     */
    public int pageNumber = 1;
    public int pageSize = 20;

    /**
     * True while the pending request is a page-1 refresh; showNetworkError uses it to tell a
     * failed refresh from a failed load-more.
     */
    boolean isRefreshing = true;
    /**
     * Set when a load-more fails, so the next load-more asks for the same page again instead of
     * skipping it.
     */
    private boolean loadMoreFailed = false;
    private List<VideoListBean.DataBean.RowsBean> favoriteList = new ArrayList<>();

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // When DeviceType.getDeviceType() returns 2, the title's top margin is set to the status
        // bar height and the status bar is made transparent.
        if (DeviceType.getDeviceType() == 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
            params.topMargin = ImmersionBar.getStatusBarHeight(MyFavoriteVideoActivity.this);

            StatusBarHelper.setStatusBarTransparent(this, true, true);
        }
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        // Three columns, vertical. The adapter is given favoriteList, which later code changes in
        // place before calling notifyDataSetChanged.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new VideoListAdapter(favoriteList, mContext, this);
        recyclerView.setAdapter(adapter);

        // 下拉刷新
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));
        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));

    }

    private void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    private void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The load-more spinner closes after 1000 ms whatever the outcome. Example: if page 2
        // fails, loadMoreFailed is true and the next load-more requests page 2 again; after it
        // succeeds, the next one moves to page 3.
        mRefreshLayout.finishLoadMore(1000);
        if (!loadMoreFailed) {
            pageNumber += 1;
        }
        isRefreshing = false;
        loadData();
    }

    public void refreshData() {
        // Does nothing before the view and presenter exist. A refresh within 1500 ms, as judged by
        // ClickUtils.isFastClick, only closes the spinner. Otherwise it resets to page 1 and
        // clears the failure flag.
        if (mRefreshLayout == null || mPresenter == null) return;
        if (ClickUtils.isFastClick(1500)) {
            mRefreshLayout.finishRefresh(1000);
            return;
        }
        pageNumber = 1;
        loadMoreFailed = false;
        isRefreshing = true;
        loadData();
    }

    // 接收是否点在, 立即取消
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoData(VideoListBean.DataBean.RowsBean data) {
        // Matches the posted row to a local entry by video number. The entry is removed if the row
        // is no longer liked, and the grid is redrawn. Only the first match is handled, and a row
        // with no match is ignored.
        for (int i = 0; i < favoriteList.size(); i++) {
            VideoListBean.DataBean.RowsBean bean = favoriteList.get(i);
            if (data.getVideoNumber().equals(bean.getVideoNumber())) {
                if (!data.isLikeState()) {
                    favoriteList.remove(bean);
                }
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void loadData() {
        mPresenter.loadFavoriteVideos(pageNumber, pageSize);
    }

    @Override
    public void onVideoListLoaded(VideoListBean data, int total) {
        // On page 1 the empty view follows whether any rows came back, and the old list is
        // cleared; later pages append. Every row is marked liked, so updateVideoData removes it
        // only after an event reports it unliked.
        ll_no_network.setVisibility(View.GONE);
        if (pageNumber == 1) {

            if (data.data.getRows().size() == 0) {
                ll_no_favorite.setVisibility(View.VISIBLE);
            } else {
                ll_no_favorite.setVisibility(View.GONE);
            }

            favoriteList.clear();
        }
        for(int i = 0; i < data.data.getRows().size(); i ++) {
            data.data.getRows().get(i).setLikeState(true);
        }
        loadMoreFailed = false;
        favoriteList.addAll(data.data.getRows());
        adapter.notifyDataSetChanged();
        // Closes the pull-to-refresh spinner after 1000 ms; onLoadMore already closed the
        // load-more spinner.
        mRefreshLayout.finishRefresh(1000);
    }

    @Override
    public void onVideoClicked(String videoNumber) {
        // Opens details with the whole list, the clicked position and the current page number;
        // nothing happens if the number is not in the list.
        for (int i = 0; i < favoriteList.size(); i++) {
            if (videoNumber.equals(favoriteList.get(i).getVideoNumber())) {
                VideoDetailsActivity.start(mContext, favoriteList, i, pageNumber);
                break;
            }
        }
    }

    @Override
    public void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_favorite_video;
    }


    @OnClick({R.id.rl_back, R.id.ll_no_network})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.ll_no_network:
                // Tapping the no-network view retries the last requested page without changing the
                // paging state.
                loadData();
                break;
        }
    }

    @Override
    public void showNetworkError() {
        // Only a failed load-more sets loadMoreFailed; a failed refresh leaves pageNumber at 1.
        // The no-network view appears unless the activity is finishing, and the next successful
        // load hides it.
        if (!isRefreshing) {
            loadMoreFailed = true;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(1000);
        }
        if(!isFinishing()){
            if(ll_no_network!=null){
                ll_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 only when nothing is loaded, as on first show or after every entry
        // was removed.
        if (favoriteList.size() == 0) {
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the EventBus register done in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onVideoUpdated(VideoListBean.DataBean.RowsBean bean) {

    }
}
