/*
 * Builds the search start screen: a vertical list of suggested tags paged from the server, under a
 * header with a hot-word flow view, an expand toggle and an empty-result panel. Construction binds
 * views, builds the adapter and header, then requests page 1. Reaching the end of the list calls
 * onLoadMoreRequested, which advances page; loadingMore blocks overlapping requests. Page 1
 * replaces the rows and later pages append, and a short page ends paging. Failures step page back
 * and retry from page 1 while no rows exist. Hot words arrive through setHotWord, and taps on them
 * go to OnWordClickListener.
 */
package com.velrerel.call.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.adapter.SearchSuggestTagAdapter;
import com.velrerel.call.data.bean.SearchHotWord;
import com.velrerel.call.data.bean.SearchTagBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.ChannelDetailActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.Logger;
import app.call.core.net.ResponseCallback;
import app.call.core.net.ApiClient;
import app.call.core.stats.event.EventTracker;
import app.call.core.util.CommonUtil;
import app.base.core.ui.widget.LoadMoreView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import app.call.core.util.DensityUtil;

/**
 * 类描述：搜索初始界面
 */

public class SearchInitView extends RelativeLayout implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.suggest_tag_recyclerview)
    public RecyclerView mSuggestTagRecycleView;
    public Unbinder unbinder;
    /**
     * Initial list handed to the adapter. After each successful load it is reassigned to
     * adapter.getData(), so the tag click handler reads the adapter's current rows.
     */
    public List<SearchTagBean> tagList = new ArrayList<>();
    public SearchSuggestTagAdapter adapter;
    /**
     * Next page to request, starting at 1. It is incremented before a load-more request and
     * decremented when that request fails, and it is only decremented while above 1.
     */
    public int page = 1;
    /**
     * A response with fewer tags than this marks the last page.
     */
    public int pageSize = 5;
    public Context context;
    public LoadMoreView loadMoreView;
    /**
     * True from onLoadMoreRequested until the request completes, fails or is skipped offline; it
     * prevents a second page request from overlapping.
     */
    public boolean loadingMore;
    public RelativeLayout hotKeyContainer;
    public FlowLayoutView hotKeyView;
    public RelativeLayout emptyView;
    public TextView loadMoreTextView;

    /**
     * Returns -1 until the adapter exists, and the adapter's value after that.
     */
    public int getTagId(){
        int tagId = -1;
        if (adapter != null){
            tagId = adapter.getTagId();
        }
        return tagId;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancels every call this view has issued; exceptions from cancel are swallowed so detach
        // always completes.
        try {
            for (Call call : calls) {
                call.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counts consecutive failures while the list is empty; any successful response resets it to 0.
     */
    public int retryCount = 0;
    public List<Call> calls = new ArrayList<>();


    public interface OnWordClickListener{
        void onWordClick(String word);
    }

    public OnWordClickListener listener;

    public SearchInitView(Context context) {
        this(context,null);
    }

    public SearchInitView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,-1);
    }

    /**
     * The context must be an Activity, because initHeader casts it to get the inflater for the
     * header.
     */
    public SearchInitView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        this.context  = context;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(context).inflate(R.layout.search_init_view, this, true);
        initViews();
    }

    /**
     * Binding comes first so mSuggestTagRecycleView exists for setOnLoadMoreListener. The header
     * is added before the adapter is attached, and the first request is sent last.
     */
    public void initViews() {

        unbinder = ButterKnife.bind(this);

        loadMoreView = new LoadMoreView();
        adapter = new SearchSuggestTagAdapter(tagList, context);
        adapter.setLoadMoreView(loadMoreView);
        adapter.setOnLoadMoreListener(this, mSuggestTagRecycleView);


        initHeader();

        LinearLayoutManager searchList = new SafeLinearLayoutManager(context);
        searchList.setOrientation(LinearLayoutManager.VERTICAL);
        mSuggestTagRecycleView.setLayoutManager(searchList);
        mSuggestTagRecycleView.setAdapter(adapter);
        requestTags();
        // 标签点击搜索
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tag at the clicked position is tracked by its id and then passed to
                // ChannelDetailActivity along with 138.
                EventTracker.trackEvent("click","tag","",
                        String.valueOf(tagList.get(position).getTagId()),"","");

                ChannelDetailActivity.startActivity(context, tagList.get(position), 138);
            }
        });
    }

    private void initHeader() {
        // Inflated without a parent and added as the adapter's header, so it scrolls together with
        // the tags.
        View header = ((Activity)context).getLayoutInflater().inflate(R.layout.rv_searchtag_header, null);
        adapter.addHeaderView(header);
        hotKeyView = (FlowLayoutView) header.findViewById(R.id.hot_key_view);
        hotKeyContainer = (RelativeLayout)header.findViewById(R.id.rl_search_hot_key);
        emptyView = (RelativeLayout)header.findViewById(R.id.empty_view);
        loadMoreTextView = (TextView)header.findViewById(R.id.load_more);
        // Toggles the flow view between collapsed and expanded, and mirrors that state in the
        // label's selected flag.
        loadMoreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !hotKeyView.isLoadMore();
                loadMoreTextView.setSelected(selected);
                hotKeyView.setLoadMore(selected);
            }
        });
        // Checked only once, while building; if the device is offline at construction, tv_text
        // stays hidden.
        if (!CommonUtil.isNetworkConnected(context)){
            header.findViewById(R.id.tv_text).setVisibility(View.GONE);
        }
        // The cast requires hotKeyContainer's parent in the header to be a LinearLayout; 12dp
        // margins are set on the left, right and top.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)hotKeyContainer.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dipToPx(context,12f);
        layoutParams.rightMargin = DensityUtil.dipToPx(context,12f);
        layoutParams.topMargin = DensityUtil.dipToPx(context,12f);
        hotKeyContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!loadingMore) {
            loadingMore = true;
            page++;
            requestTags();
        }
    }

    /**
     * When offline, page 1 clears the rows while a later page keeps them; in both cases paging is
     * marked ended and loadingMore is reset.
     */
    private void requestTags() {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            Logger.debug("推荐标签获取失败");
            if (page == 1) {
                tagList.clear();
                adapter.setNewData(tagList);
            }
            finishLoadMore(true);
            return;
        }
        // Each call is stored so detach can cancel it.
        Call call = ApiClient.getInstance().getSearchTags(page, pageSize);
        calls.add(call);
        call
                .enqueue(new ResponseCallback<ResponseDate<List<SearchTagBean>>>() {


                    @Override
                    public void onSuccess(Call<ResponseDate<List<SearchTagBean>>> call, ResponseDate<List<SearchTagBean>> response) {
                        // A null response, a non-200 code or null data counts as a load-more
                        // failure: page steps back if above 1 and the adapter shows its load-more
                        // failure state.
                        if (response == null || 200 != response.getCode() || response.getData() == null) {
                            if (page > 1) {
                                page--;
                            }
                            loadingMore = false;
                            adapter.loadMoreFail();
                            return;
                        }
                        if (200 == response.getCode()) {
                            if (response.getData() != null) {
                                retryCount = 0;
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<SearchTagBean>>() {}.getType();
                                // SecurityUtil decrypts the payload to JSON, which Gson parses as
                                // a list of SearchTagBean.
                                List<SearchTagBean> data = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), type);

                                if (page == 1) {
                                    adapter.setNewData(data);
                                }else {
                                    adapter.addData(data);
                                }

                                // For example, with pageSize 5 a page of 3 tags ends paging, while
                                // a page of 5 leaves more to load, so reaching the end again
                                // requests the next page.
                                if (data.size() < pageSize) {
                                    finishLoadMore(true);
                                }else {
                                    finishLoadMore(false);
                                }

                                tagList = adapter.getData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseDate<List<SearchTagBean>>> call, Object data) {
                        Logger.debug("推荐标签请求失败onFail()");
                        if (page == 1) {
                            tagList.clear();
                            adapter.setNewData(tagList);

                        }
                        // Undoes the increment from onLoadMoreRequested so the same page is
                        // requested next time.
                        if(page > 1){
                            page--;
                        }
                        loadingMore = false;
                        adapter.loadMoreFail();

                        // Retries from page 1 at most three times in a row, and only while the
                        // adapter holds no tag rows.
                        if (adapter.getData().size() == 0) {
                            Logger.debug("推荐标签重连次数：" + retryCount);
                            if (retryCount < 3) {
                                retryCount++;
                                page = 1;
                                requestTags();
                            }

                        }

                    }
                });
    }

    /**
     * Does nothing if the adapter is missing. Otherwise it resets loadingMore; true marks that no
     * pages remain, false lets the next page load. Any ongoing scroll of the list is stopped.
     */
    private void finishLoadMore(boolean loadMoreEnd) {
        if (adapter != null) {
            loadingMore = false;
            if (loadMoreEnd) {
                this.adapter.loadMoreEnd(loadMoreEnd);
            }else {
                this.adapter.loadMoreComplete();
            }

            if(mSuggestTagRecycleView!=null) {
                mSuggestTagRecycleView.stopScroll();
            }
        }
    }

    /**
     * Only the titles reach the flow view, and a tapped word is passed to the listener if one is
     * set. A null or empty list hides the flow view instead.
     */
    public void setHotWord(List<SearchHotWord> hotWords){
        if (hotWords != null && hotWords.size() > 0){
            if (hotKeyView != null) {
                List<String> words = new ArrayList<>();
                for (SearchHotWord hotWord:hotWords){
                    words.add(hotWord.getTitle());
                }
                hotKeyView.setWords(words, new FlowLayoutView.OnKeyClickListener() {
                    @Override
                    public void onKeyClick(String s) {
                        if (listener != null){
                            listener.onWordClick(s);
                        }
                    }
                });
                hotKeyView.setVisibility(VISIBLE);
            }
        }else {
            hotKeyView.setVisibility(GONE);
        }
    }

    public void setOnSearchInitViewWordListener(OnWordClickListener listener){
        this.listener = listener;
    }

    /**
     * 搜索为空
     */
    public void showEmptyView(){
        // The empty panel sits in the header at position 0, so the list scrolls to the top to
        // reveal it.
        if (emptyView != null){
            emptyView.setVisibility(VISIBLE);
            if (mSuggestTagRecycleView != null){
                mSuggestTagRecycleView.scrollToPosition(0);
            }
        }
    }

    /**
     * Also hides the empty panel each time the view is shown.
     */
    public void show(){
        setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void hide(){
        if (emptyView != null){
            emptyView.setVisibility(GONE);
        }
        setVisibility(GONE);
    }

    /**
     * Catches and prints any IndexOutOfBoundsException thrown during layout so it does not
     * propagate.
     */
    public class SafeLinearLayoutManager extends LinearLayoutManager {
        public SafeLinearLayoutManager(Context context) {
            super(context);
        }

        public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }


}
