/*
 * Shows a two-column, paged grid of videos from the server, opens a tapped video for playback, and
 * keeps the grid in step with login and per-video set-count events. doBusiness sends the first
 * request, and the adapter's load-more callback advances pageNo and requests the next page. Each
 * successful response is decrypted, parsed with Gson and merged into the adapter. A copy of the
 * merged items is stored in `list` and in VideoCacheManager, and each item's lock flag is saved in
 * AppConfig. pageNo, isLoading and afterLogin_pageNo are shared by every request path, and a login
 * event reloads from page 1 and then pages forward until it is back to the page reached before
 * login. Failures and empty results go through showErrorTip, which uses the full-area tip only
 * while the adapter is empty.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.velrerel.call.adapter.ChangeVideoAdapter;
import com.velrerel.call.data.bean.ChangeVideoBean;
import com.velrerel.call.data.event.EventCsGroupSetCall;
import com.velrerel.call.data.event.EventRequestCallGroup;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.util.ToastUtil;
import app.call.common.view.activity.ChangeVideoListTypeToken;
import app.base.core.ui.widget.LoadMoreView;
import app.shared.core.ui.widget.ErrorTipView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import app.call.core.util.DensityUtil;
import app.call.core.util.CommonUtil;

/**
 * @description:视频合集页面
 */
public class ChangeVideoGroupActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.btn_introduce)
    public Button mIntroduceBtn;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;
    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContainView;
    @BindView(R.id.tip_container)
    public LinearLayout mContainerll;

    public ChangeVideoAdapter mAdapter;
    public ErrorTipView mErrorTipView = ErrorTipView.create();
    public LoadMoreView mLoadMoreView;
    /**
     * Items behind the grid. It starts as the adapter's own list and is replaced after each
     * success by a copy of all adapter items. Item clicks and set-count events read from it.
     */
    public List<ChangeVideoBean> list = new ArrayList<>();
    /**
     * One-based number of the last page requested. Load-more raises it before the request, and the
     * failure paths lower it again so the next attempt asks for the same page.
     */
    public int pageNo = 1;
    /**
     * Page size sent to the server. A page shorter than this ends load-more.
     */
    public int limit = 14;
    /**
     * Set by onLoadMoreRequested and cleared by LoadMoreComplete, so only one load-more request
     * runs at a time.
     */
    public boolean isLoading;
    /**
     * Page count reached before a login refresh. While pageNo is below it, each successful
     * response requests the next page.
     */
    public int afterLogin_pageNo = 0;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * An Activity is a ContextThemeWrapper. Any other context, such as an application context,
     * needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ChangeVideoGroupActivity.class);
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_change_video_group;
    }

    @Override
    public void initParms(Bundle parms) {
        // Registers for EventBus so that onMessageEvent and onMessageEventBus receive posts.
        // onDestroy unregisters.
        registerEventBus(this);
    }

    @Override
    public void initView(View view) {
        StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ChangeVideoAdapter(list);
        mLoadMoreView = new LoadMoreView();
        mAdapter.setLoadMoreView(mLoadMoreView);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // The span index picks the column, and the padding is set on the item view itself.
                // A left item gets 16dp left and 8dp right, and a right item gets 8dp left and
                // 16dp right. This gives 16dp at both edges and 8+8 = 16dp between the two
                // columns.
                int column = layoutParams.getSpanIndex() % 2;
                if (column == 0) {
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 16f), DensityUtil.dipToPx(BaseApp.getContext(), 8f), DensityUtil.dipToPx(BaseApp.getContext(), 8f), DensityUtil.dipToPx(BaseApp.getContext(), 8f));
                } else {
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 8f), DensityUtil.dipToPx(BaseApp.getContext(), 8f), DensityUtil.dipToPx(BaseApp.getContext(), 16f), DensityUtil.dipToPx(BaseApp.getContext(), 8f));
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes `list`, which mirrors the adapter data after each successful
                // load.
                ChangeVideoPlayActivity.startActivity(ChangeVideoGroupActivity.this, list.get(position));
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // The spinner stays up until the first response path calls LoadMoreComplete.
        setLoadingState(true);
        requestChangeCallGroup(false);
    }

    /**
     * 请求切换来电秀合集
     */
    private void requestChangeCallGroup(boolean isLoginSuccess) {
        // When offline, the load-more state is reset and a load-more page is rolled back. For
        // example, a move from page 2 to 3 returns to 2. A login refresh has not changed pageNo
        // yet, so it is not rolled back.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            LoadMoreComplete();
            if (!isLoginSuccess && pageNo > 1) {
                pageNo--;
            }
            showErrorTip(1);
            return;
        }
        // Login refresh: the grid is emptied, the current page is remembered, and loading restarts
        // at 1. For example, with 3 pages loaded, afterLogin_pageNo becomes 3 and pageNo becomes
        // 1.
        if (isLoginSuccess && mAdapter != null) {//当前处于登录状态，且刷新列表
            list.clear();
            mAdapter.setNewData(list);
            afterLogin_pageNo = pageNo;
            pageNo = 1;
        }
        Call<ResponseDate<List<ChangeVideoBean>>> call = ApiClient.getInstance().requestChangeVideoList(pageNo, limit);
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<List<ChangeVideoBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<ChangeVideoBean>>> call, ResponseDate<List<ChangeVideoBean>> s) {
                // The response is handled after a 200 ms delay on the main thread, so adapter and
                // view calls happen on the UI thread. The subscription is kept in mDisposables so
                // that onDestroy can drop it.
                mDisposables.add(Observable.just(1).delay(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread()).subscribe(integer -> {
                    LoadMoreComplete();
                    // Only code 200 with non-null data counts as success. The data is an encrypted
                    // string, which is decrypted and then parsed as a list through the type token.
                    if (s != null && 200 == s.getCode() && s.getData() != null) {
                        String encryptionStr = s.getData();
                        String data = SecurityUtil.decryptResultDatae(encryptionStr);
                        Gson gson = new Gson();
                        Type type = new ChangeVideoListTypeToken(this).getType();
                        List<ChangeVideoBean> callGroupBeans = gson.fromJson(data, type);
                        // Page 1 replaces the adapter contents, and later pages are appended.
                        if (pageNo == 1) {
                            mAdapter.setNewData(callGroupBeans);
                        } else {
                            mAdapter.addData(callGroupBeans);
                        }
                        // `list` becomes a new LinkedList holding every adapter item, not only
                        // this page. That same object is handed to VideoCacheManager.
                        LinkedList<ChangeVideoBean> queue = new LinkedList<>();
                        queue.addAll(mAdapter.getData());
                        list = queue;
                        //保存到视频管理类中
                        VideoCacheManager.getInstance().setChangeVideoList(list);
                        mErrorTipView.hideErrorTip();
                        for (ChangeVideoBean changeVideoBean : list) {
                            String vId = changeVideoBean.getId();
                            // A lock value of 1 marks the video as locked. Any other value stores
                            // it as unlocked.
                            AppConfig.setVideoLock(vId, changeVideoBean.getLock() == 1);
                        }
                        //服务端没有数据
                        if (list.size() == 0) {
                            showErrorTip(2);
                        }
                        //数据不足分页数则代表网络请求完毕可以去掉网络请求尾
                        if (callGroupBeans.size() < limit) {
                            mAdapter.loadMoreEnd(false);
                        }
                        EventBus.getDefault().post(new EventRequestCallGroup());
                        // Catch-up after login with afterLogin_pageNo = 3: page 1 requests 2, page
                        // 2 requests 3, and page 3 stops. Each request waits for the previous one,
                        // so pages append in order.
                        if (pageNo < afterLogin_pageNo) {//说明当前处于登录后自动循环加载更多的状态
                            pageNo++;
                            requestChangeCallGroup(false);
                        }
                    } else {
                        //切换合集失败逻辑
                        showErrorTip(3);
                    }
                }));
            }

            @Override
            public void onFailure(Call<ResponseDate<List<ChangeVideoBean>>> call, Object o) {
                //切换合集失败逻辑
                LoadMoreComplete();
                // A failed first page empties the grid, so showErrorTip sees zero items and shows
                // the full tip. A failed later page rolls pageNo back so the next load-more
                // retries it.
                if (pageNo == 1) {
                    list.clear();
                    mAdapter.setNewData(list);
                }
                if (pageNo > 1) {
                    pageNo--;
                }
                showErrorTip(1);
            }
        });
    }

    /**
     * Called first on every response path. It releases the load-more guard, hides the spinner and
     * ends the adapter's loading footer.
     */
    private void LoadMoreComplete() {
        isLoading = false;
        setLoadingState(false);
        mAdapter.loadMoreComplete();
        if (null != mRecyclerView) {
            mRecyclerView.stopScroll();
        }
    }

    @OnClick({R.id.btn_close, R.id.btn_introduce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_introduce:
                // The introduce button toggles the panel between VISIBLE and GONE.
                if (mContainerll.getVisibility() == View.GONE) {
                    mContainerll.setVisibility(View.VISIBLE);
                } else {
                    mContainerll.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void setLoadingState(boolean b) {
        // mLoadingView is null before binding and after unbind, and in either case nothing
        // happens.
        if (mLoadingView == null) {
            return;
        }
        if (b == false) {
            mLoadingView.hide();
        } else {
            mLoadingView.show();
        }
    }

    /**
     * 显示异常提示
     */
    public void showErrorTip(int type) {
        // If items are already shown, an error keeps them on screen. The adapter shows its
        // load-more failure footer and a network-error toast instead.
        if ((mAdapter != null) && (mAdapter.getItemCount() == 0)) {
            if ((mTipContainView == null) || (mErrorTipView == null)) {
                return;
            }

            // Type 1 is a network error with retry, 2 is an empty view without retry, and 3 is a
            // general error with retry.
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
        } else {
            mAdapter.loadMoreFail();
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
        }
    }

    /**
     * The retry button in the tip. It re-checks connectivity first, and then restarts at page 1 so
     * the response replaces the adapter contents.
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
            requestChangeCallGroup(false);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        /*
         *如果用户登录成功,则重新加载合集数据
         */
        if (message.equals("loginSuccess")) {
            // Reloads only if UserManager confirms the login. Passing true makes
            // requestChangeCallGroup reset the grid and remember the page to catch up to.
            if (UserManager.getInstance().isLogin()) {
                requestChangeCallGroup(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventCsGroupSetCall eventCallShowSet) {
        if (eventCallShowSet != null) {
            String callId = eventCallShowSet.getvId();
            int setCount = eventCallShowSet.getSetCount();
            // addAll copied references, so these beans are the ones the adapter shows. Every item
            // with a matching id gets the new count, and then the whole grid redraws.
            for (ChangeVideoBean s : list) {
                if (callId.equals(s.getId())) {
                    s.setSetCount(setCount);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // While a request is in flight, extra callbacks are ignored. pageNo is raised before the
        // request so that it names the page being fetched.
        if (!isLoading) {
            isLoading = true;
            pageNo++;
            requestChangeCallGroup(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
        // Clearing the disposables stops delayed response handlers from touching views after the
        // activity is gone. The cached list is dropped along with the screen.
        mDisposables.clear();
        VideoCacheManager.getInstance().clearChangeVideoList();
    }
}
