/*
 * Runs the video search screen, switching between three panels: the default view with hot words,
 * the suggestion list and the result view. Typing sends a suggestion request for the current text;
 * the encrypted reply is decrypted with SecurityUtil, parsed by Gson, checked for staleness
 * through pendingSuggestKey and then shown. Choosing a suggestion or hot word, or pressing the
 * keyboard's search key, runs a video search whose reply fills the result view or shows the empty
 * view. Separately, EventRequestMoreVideo events from the bus page in videos for the default
 * view's current tag and store them in VideoCacheManager. Each request is added to
 * NetRequestCallList for cancelling in onDestroy.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.adapter.SearchSuggestAdapter;
import com.velrerel.call.data.bean.SearchHotWord;
import com.velrerel.call.data.bean.SearchSuggestBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventRequestMoreVideo;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.SearchInitView;
import com.velrerel.call.view.widget.SearchResultView;
import com.velrerel.call.view.widget.WrapContentLinearLayoutManager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.util.CommonUtil;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;
import app.common.core.ui.fragment.VideoListTypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    public Button mCloseBtn;

    @BindView(R.id.clear_btn)
    public ImageView mClearBtn; //清空按钮

    @BindView(R.id.et_search)
    public EditText mSearchEdit;

    @BindView(R.id.search_init_view)
    public SearchInitView mSearchInitView; //搜索默认页面

    @BindView(R.id.suggest_recycler_view)
    public RecyclerView mSuggestRecyclerView;

    @BindView(R.id.top_view)
    public LinearLayout mTopView;

    @BindView(R.id.search_result_view)
    public SearchResultView mSearchResultView; //搜索结果页面

    public SearchSuggestAdapter mSearchSuggestAdapter;
    public List<SearchSuggestBean> suggestBeanList = new ArrayList<>();
    /**
     * Set to false around programmatic setText calls. The TextWatcher runs inside setText, so text
     * set by a click starts no suggestion request, and the flag is restored right after.
     */
    public boolean isTextChanged = true;
    public List<SearchSuggestBean> suggestList = new ArrayList<>();
    /**
     * Keyed by suggestion text, so entries with equal text collapse to the last one. Its values
     * give the display order, which follows hash order rather than the server's order.
     */
    public HashMap<String, SearchSuggestBean> filfter = new HashMap<>(); //suggest关键字去重
    /**
     * Sent as the page of the next tag request. It goes up by one after each successful page and
     * is reset to 1 when the tag's cache holds 9 or fewer videos.
     */
    public int pageNo=1; //当前请求分类视频的页码
    /**
     * Page 1 replaces this list and later pages append to it. The whole list is cached after each
     * page.
     */
    public LinkedList<VideoInfoBean> videoList=new LinkedList<>(); //视频列表
    /** Keyword of the latest suggest request still awaiting display; null after a search. */
    private String pendingSuggestKey;


    @Override
    public int bindLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(final View view) {

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchKey = editable.toString();
                if (searchKey != null && searchKey.length() > 0) {
                    mClearBtn.setVisibility(View.VISIBLE);
                    // Results are hidden even when the change came from a click; the search that
                    // click starts shows them again on success.
                    mSearchResultView.hide();
                    if (isTextChanged) {

                        Logger.debug("ldvideo", searchKey);

                        //发起关键字suggest列表
                        requestSearchSuggestList(searchKey);
                    }
                } else {
                    // With empty text, any late suggestion reply fails the text comparison in
                    // requestBellSuggestList, so the default view stays.
                    mClearBtn.setVisibility(View.INVISIBLE);
                    mSearchInitView.show();
                    mSuggestRecyclerView.setVisibility(View.GONE);
                    mSearchResultView.setVisibility(View.GONE);
                    mSearchResultView.hide();
                }
            }
        });

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false); //true to reverse layout
        mSuggestRecyclerView.setLayoutManager(linearLayoutManager);
        mSearchSuggestAdapter = new SearchSuggestAdapter(R.layout.search_suggest_item_view, suggestBeanList);
        mSuggestRecyclerView.setAdapter(mSearchSuggestAdapter);
        mSearchSuggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SearchSuggestBean> listItems = adapter.getData();
                // Ignores a click whose position no longer fits the adapter's data.
                if (listItems == null || position >= listItems.size()) return;
                isTextChanged = false;
                String keyword = listItems.get(position).getText();
                mSearchEdit.setText(keyword);
                mSearchEdit.setSelection(keyword.length());

                //发起多类型搜索数据请求
                requestMultipeSearchData(keyword);

                isTextChanged = true;
            }
        });

        mSearchInitView.setOnSearchInitViewWordListener(new SearchInitView.OnWordClickListener() {
            @Override
            public void onWordClick(String keyword) {
                // Checked here as well, so that when offline the edit text keeps its content and
                // only the toast appears.
                if(!CommonUtil.isNetworkConnected(BaseApp.getContext())){
                    ToastUtil.showToast(BaseApp.getContext(),BaseApp.getContext().getResources().getString(R.string.net_work_error));
                    return;
                }
                isTextChanged = false;
                mSearchEdit.setText(keyword);
                mSearchEdit.setSelection(keyword.length());
                requestMultipeSearchData(keyword);
                isTextChanged = true;
            }
        });

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. It returns true even for an empty field,
                // which is ignored without a toast because the emptiness check comes first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    String keyword = mSearchEdit.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        requestMultipeSearchData(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 发起关键字suggest列表请求
     *
     * @param keyword
     */
    private void requestSearchSuggestList(final String keyword) {
        // Recorded before sending, so each newer keystroke makes replies to older requests stale.
        pendingSuggestKey = keyword;
        Call<ResponseDate<List<SearchSuggestBean>>> searchSuggest = ApiClient.getInstance().searchSuggest(keyword, 16, 1);
        // Tracked so onDestroy can cancel it.
        NetRequestCallList.add(searchSuggest);
        searchSuggest.enqueue(new ResponseCallback<ResponseDate<List<SearchSuggestBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<SearchSuggestBean>>> call, ResponseDate<List<SearchSuggestBean>> response) {
                // The data field holds an encrypted string, which is decrypted and then parsed as
                // a JSON array of suggestions.
                if (response != null && response.getData() != null) {
                    String decryptData = response.getData();
                    Gson gson = new Gson();
                    List<SearchSuggestBean> list = gson.fromJson(SecurityUtil.decryptResultDatae(decryptData),
                            new TypeToken<List<SearchSuggestBean>>() {
                            }.getType());

                    requestBellSuggestList(keyword, list);
                } else {
                    // Missing data and network failure both pass null. That value goes through the
                    // same staleness check and then hides the list.
                    requestBellSuggestList(keyword, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<List<SearchSuggestBean>>> call, Object error) {
                requestBellSuggestList(keyword, null);
            }
        });
    }

    /**
     * 处理服务器返回的关键字suggest列表
     *
     * @param keyword
     * @param netSearchSuggestList 服务器返回suggest列表,可能为null
     */
    private void requestBellSuggestList(final String keyword, List<SearchSuggestBean> netSearchSuggestList) {
        // Replies for a keyword that is no longer the latest typed text are dropped.
        if (!keyword.equals(pendingSuggestKey) || !keyword.equals(mSearchEdit.getText().toString())) {
            return;
        }
        // Example: typing "ab" then "abc" sends two requests. When the "ab" reply arrives,
        // pendingSuggestKey is "abc", so the reply is dropped. After a search sets the key to
        // null, every late reply fails the first test.
        keyyinyunNullList(netSearchSuggestList);
    }

    /**
     * 处理关键字suggest列表
     *
     * @param searchSuggests
     */
    private void keyyinyunNullList(List<SearchSuggestBean> searchSuggests) {
        // An empty or null reply shows the default view instead of an empty list.
        if (searchSuggests != null && searchSuggests.size() > 0) {
            //只展示本次返回的suggest
            filfter.clear();
            suggestList.clear();
            for (SearchSuggestBean bean : searchSuggests) {
                // Example: a reply of "a", "b", "a" leaves two entries, with the second "a"
                // replacing the first.
                filfter.put(bean.getText(), bean);
            }

            suggestList.addAll(filfter.values());
            showSearchSuggest();
        } else {
            mSuggestRecyclerView.setVisibility(View.GONE);
            mSearchInitView.show();
        }
    }

    /**
     * 发起多类型搜索数据请求
     *
     * @param keyword
     */
    private void requestMultipeSearchData(final String keyword) {
        // Cleared before validation, so even a rejected search discards suggestion replies still
        // in flight, and they cannot cover the results.
        pendingSuggestKey = null;
        if(TextUtils.isEmpty(keyword)){
            ToastUtil.showToast(BaseApp.getContext(),"搜索词不能为空");
            return;
        }
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }

        Call<ResponseDate<LinkedList<VideoInfoBean>>> multipeSearchData = ApiClient.getInstance().searchVideos(1,6, keyword);
        NetRequestCallList.add(multipeSearchData);
        multipeSearchData.enqueue(new ResponseCallback<ResponseDate<LinkedList<VideoInfoBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, ResponseDate<LinkedList<VideoInfoBean>> response) {
                if (response != null && response.getData() != null) {
                    String decryptData = response.getData();
                    Gson gson = new Gson();
                    List<VideoInfoBean> list = gson.fromJson(SecurityUtil.decryptResultDatae(decryptData),
                            new TypeToken<List<VideoInfoBean>>() {
                            }.getType());
                    // A null parse leaves the panels as they are.
                    if(list==null){
                        return;
                    }
                    if(list.size()>0){
                        // Results appear only for a non-empty list. An empty list, missing data
                        // and a failure all show the default view with its empty state.
                        mSearchResultView.setData(list,keyword);
                        mSuggestRecyclerView.setVisibility(View.GONE);
                        mSearchInitView.hide();
                        mSearchResultView.show();
                        hideSoftInput();
                    }else{
                        mSuggestRecyclerView.setVisibility(View.GONE);
                        mSearchInitView.show();
                        mSearchInitView.showEmptyView();
                        mSearchResultView.hide();
                        mSearchResultView.setVisibility(View.GONE);
                    }
                }else{
                    mSuggestRecyclerView.setVisibility(View.GONE);
                    mSearchInitView.show();
                    mSearchInitView.showEmptyView();
                    mSearchResultView.hide();
                    mSearchResultView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, Object error) {
                mSuggestRecyclerView.setVisibility(View.GONE);
                mSearchInitView.show();
                mSearchInitView.showEmptyView();
                mSearchResultView.hide();
                mSearchResultView.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public void doBusiness(Context context) {
        // Hot words saved by an earlier successful request are used without a network call.
        // Otherwise they are fetched and shown when the reply arrives.
        List<SearchHotWord> hotWordList = AppConfig.getSearchHotWords();
        if (hotWordList != null && hotWordList.size() > 0){
            //加载默认搜索热词
            if(mSearchInitView!=null) mSearchInitView.setHotWord(hotWordList);
        }else{
            //发起搜索热词请求
            requestSearchHotWord();
        }

        // The default view is shown in both cases, before any fetched hot words arrive.
        mSearchInitView.show();
    }

    /**
     * 发起搜索热词请求
     */
    private void requestSearchHotWord() {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }

        Call<ResponseDate<List<SearchHotWord>>> hotWords = ApiClient.getInstance().getSearchHotWords();
        NetRequestCallList.add(hotWords);
        hotWords.enqueue(new ResponseCallback<ResponseDate<List<SearchHotWord>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<SearchHotWord>>> call, ResponseDate<List<SearchHotWord>> response) {
                if (mSearchInitView != null && response != null && response.getData() != null) {
                    String decryptData = response.getData();
                    Gson gson = new Gson();
                    // The parsed hot words are shown and then saved in AppConfig, so later opens
                    // of this screen skip the request.
                    List<SearchHotWord> list = gson.fromJson(SecurityUtil.decryptResultDatae(decryptData), new TypeToken<List<SearchHotWord>>() {}.getType());
                    mSearchInitView.setHotWord(list);
                    //保存热词
                    AppConfig.setSearchHotWords(list);
                }
            }

            // A failure leaves the default view without hot words, and nothing is retried.
            @Override
            public void onFailure(Call<ResponseDate<List<SearchHotWord>>> call, Object error) {

            }
        });

    }

    /**
     * 显示搜索联想列表
     */
    private void showSearchSuggest() {
        mSearchInitView.hide();
        mSearchResultView.hide();
        mSearchResultView.setVisibility(View.GONE);
        mSuggestRecyclerView.setVisibility(View.VISIBLE);
        // suggestList is the same list object on every call and is refilled in keyyinyunNullList
        // before being handed to the adapter.
        mSearchSuggestAdapter.setNewData(suggestList);
    }

    /**
     * 打乱数据
     *
     * @param searchSuggests
     */
    private void shuffle(List<SearchSuggestBean> searchSuggests) {
        final int size = searchSuggests.size();
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            int end = random.nextInt(size); //end => [0,n)
            Collections.swap(searchSuggests, i, end);
        }
    }


    @OnClick({R.id.btn_close, R.id.clear_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                hideSoftInput();
                finish();
                break;
            case R.id.clear_btn:
                // Setting empty text runs the TextWatcher's empty branch, which already shows the
                // default view and hides the other panels.
                mSearchEdit.setText("");
                mSearchInitView.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        // Paired with unregisterEventBus in onDestroy. Without this registration, the more-video
        // events would not reach this screen.
        registerEventBus(this);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);

        // Cancels each request this screen started. An exception ends the loop and is swallowed,
        // so destruction continues.
        try {
            for (Call<?> call : NetRequestCallList) {
                call.cancel();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventRequestMoreVideo event){
        // -1 stands for no default view and blocks the request below.
        int curChanelId=-1;
        if(mSearchInitView!=null){
            curChanelId=mSearchInitView.getTagId();
        }
        int size= VideoCacheManager.getInstance().getVideos(curChanelId).size();
        //如果缓存视频数量不超过9，则页码置为1
        if(size<=9){
            // Example: with 9 cached videos the next request asks for page 1 and replaces the
            // list; with 10 it continues from the current pageNo.
            pageNo=1;
        }
        // Only events that ask for more data for the tag currently shown start a request. The
        // event this class posts after loading carries false, so it does not trigger another load.
        if(curChanelId!=-1&&event.isRequestMoreDate()&&event.getChannelId()==curChanelId){
            requestchannelVideoList(curChanelId);
        }
    }

    /**
     * 发起对应分类视频请求
     *
     * @param channelId 标签id (the tag whose videos the player shows)
     */
    private void requestchannelVideoList(final int channelId) {


        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showErrorToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }

        // pageNo is read when the request is built and advances only on success, so a failed or
        // rejected reply leaves the next request on the same page.
        Call<ResponseDate<LinkedList<VideoInfoBean>>> channelVideos = ApiClient.getInstance().getTagVideoList(pageNo, 14, channelId);
        NetRequestCallList.add(channelVideos);
        channelVideos.enqueue(new ResponseCallback<ResponseDate<LinkedList<VideoInfoBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, final ResponseDate<LinkedList<VideoInfoBean>> response) {
                // The reply is handled on the main thread after a 200 ms delay, and the list,
                // cache and pageNo updates all run there.
                Observable.just(1).delay(200L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe((subscriber) -> {
                    // Only a reply with code 200 and data changes the list, the cache or the page.
                    if (200 == response.getCode() && response.getData() != null) {
                        String decryptData = response.getData();
                        Gson gson = new Gson();
                        LinkedList<VideoInfoBean> list = gson.fromJson(SecurityUtil.decryptResultDatae(decryptData),
                                new VideoListTypeToken(this).getType());
                        if (pageNo == 1) {
                            videoList = list;
                        } else {
                            videoList.addAll(list);
                        }
                        //更新分类数据列表数据缓存
                        VideoCacheManager.getInstance().cacheVideos(videoList, channelId);
                        // Tells other subscribers that new videos for this tag are cached.
                        EventBus.getDefault().post(new EventRequestMoreVideo(channelId, false));
                        pageNo++;
                    }
                }).isDisposed();
            }

            @Override
            public void onFailure(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, Object error) {

            }
        });
    }



}
