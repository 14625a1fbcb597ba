/*
 * Shows a paged five-column grid of call-button styles loaded from ApiClient. The first page gets
 * a full-screen loading view and error tips with retry, and later pages come through the adapter's
 * load-more. Each successful page is decrypted, parsed with Gson and turned into
 * CallBtnPreviewBean items; for each item the lock flag is stored in AppConfig and any missing
 * ring-off, ring-up and preview files are downloaded into Constants.CALL_BTN_DIR. page,
 * loadingMore and paramMap are shared by loadData, onLoadMoreRequested, the retry listener and
 * finishLoad, so a load must reach finishLoad before load-more can start another. Taps, the save
 * button and a finished complete refresh are reported through CallBtnSelectListener.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.adapter.SetCallBtnAdapter;
import com.velrerel.call.data.bean.CallBtnPreviewBean;
import com.velrerel.call.data.bean.CallBtnUrlBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.shared.core.ui.widget.ErrorTipView;
import app.base.core.ui.widget.LoadMoreView;
import app.call.core.util.BitmapLoader;
import app.call.core.util.CommonUtil;
import app.call.core.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * @ClassName SetCallBtnView
 * @Description 接听按钮样式
 */
public class SetCallBtnView extends LinearLayout implements BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * scrollToSelected treats a stored button id equal to this value like an empty one and scrolls
     * nowhere.
     */
    public static final String DEFAULT = "defualt";
    public static final String PREVIEW = "preview";
    public static final String DEFAULT_PREVIEW = "default-preview";

    //<editor-fold describe="value">
    //recyclerview 适配器
    public SetCallBtnAdapter adapter;

    public CallBtnSelectListener callBtnListener;
    public Unbinder unbinder;

    public Context context;
    /**
     * Items shown across all loaded pages; loadData fills and clears it, and unlockBtn edits it.
     */
    public List<CallBtnPreviewBean> btnList;
    public ErrorTipView tipManager = ErrorTipView.create();

    /**
     * Requests kept so onDetachedFromWindow can cancel them.
     */
    public List<Call> calls = new ArrayList<>();
    /**
     * Server ids already added, used to skip duplicates that reappear on later pages; cleared only
     * by a complete refresh.
     */
    public Map<String, String> paramMap = new HashMap<>();
    /**
     * 1-based page number; onLoadMoreRequested raises it and a failed later page lowers it again.
     */
    public int page = 1;
    /**
     * Items per request; a complete refresh replaces it with the adapter's current item count.
     */
    public int pageSize = 15;

    public LoadMoreView loadMoreView;
    /**
     * True while a request is outstanding; it blocks onLoadMoreRequested and is cleared only in
     * finishLoad.
     */
    public boolean loadingMore = false;

    //</editor-fold>

    //<editor-fold describe="view">
    @BindView(R.id.rv_set_callbtn)
    public RecyclerView rvSetCallbtn;

    //加载状态view
    @BindView(R.id.loading_view)
    public LoadingView loadingView;

    @BindView(R.id.rl_tip_contain)
    public RelativeLayout rlTipContain;
    @BindView(R.id.set_btn_save)
    public Button callShowSetConstacts;

    //标题
    @BindView(R.id.title)
    public TextView title;
    //</editor-fold>

    public SetCallBtnView(Context context) {
        this(context, null);
    }

    public SetCallBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetCallBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initInflate();
    }

    private void initInflate() {
        LayoutInflater.from(context).inflate(R.layout.dialog_set_callbtn, this, true);
        initList();
    }

    public void initList() {
        unbinder = ButterKnife.bind(this);
        btnList = new ArrayList<>();
        // The first request starts before the adapter exists; the offline branch and finishLoad
        // both check for a null adapter.
        loadData(false);
        adapter = new SetCallBtnAdapter(context, R.layout.rv_item_set_callbtn, btnList);
        loadMoreView = new LoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        // Five columns per row.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(BaseApp.getContext(), 5);
        rvSetCallbtn.setLayoutManager(layoutManager);
        rvSetCallbtn.setAdapter(adapter);
        // Registers this view's onLoadMoreRequested to run when the list reaches its end.
        adapter.setOnLoadMoreListener(this, rvSetCallbtn);
        // scrollToSelected only has an effect once the adapter holds an item matching the stored
        // id.
        scrollToSelected();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data.
                SetCallBtnView.this.adapter.notifyDate(position);
                // Reports the item at the same position after the adapter has been told about the
                // selection.
                if (callBtnListener != null) {
                    callBtnListener.onItemSelected(SetCallBtnView.this.adapter.getItem(position));
                }
            }
        });
    }

    public void scrollToSelected(){
        if (adapter == null){
            return;
        }
        // Nothing happens when no button id is stored or it equals DEFAULT.
        if (!TextUtils.isEmpty(AppConfig.getCallBtnId()) && !DEFAULT.equals(AppConfig.getCallBtnId())) {
            List<CallBtnPreviewBean> listData = adapter.getData();
            if (listData != null) {
                // Stays 0 when no item matches, and a match at index 0 also leaves it 0, so
                // neither case scrolls or marks an item.
                int selectedPosition = 0;
                for (int index = 0 ; index < listData.size() ; index ++) {
                    CallBtnPreviewBean callBtnPreviewBean = listData.get(index);
                    if (AppConfig.getCallBtnId().equals(callBtnPreviewBean.getId())) {
                        selectedPosition = index ;
                        break;
                    }
                }

                if (selectedPosition > 0) {
                    if (rvSetCallbtn != null) {
                        // Example: a match at index 7 scrolls to index 6 and marks 7; in the
                        // five-column grid both lie in the row holding indexes 5 to 9.
                        rvSetCallbtn.scrollToPosition(selectedPosition - 1);
                    }
                    adapter.notifyDate(selectedPosition);
                }

            }
        }
    }

    public void setLoadingState(boolean isLoadingState) {
        // Does nothing while loadingView is unbound, such as after detach.
        if (null == loadingView) {
            return;
        }
        if (!isLoadingState) {
            loadingView.hide();
        } else {
            loadingView.show();
        }
    }

    /**
     * This overload takes a CallBtnSelectListener, so it does not replace the View click listener.
     */
    public void setOnClickListener(CallBtnSelectListener listener) {
        callBtnListener = listener;
    }

    /**
     * The save button is reported as onAddClicked.
     */
    @OnClick({R.id.set_btn_save})
    public void onViewClicked() {
        if (callBtnListener != null) {
            callBtnListener.onAddClicked();
        }
    }

    /**
     * 加载数据
     */
    public void loadData(boolean isCompleteRefresh) {
        // Marks a request as running so onLoadMoreRequested ignores scroll-end events until
        // finishLoad.
        loadingMore = true;
        // The full loading view is only for the first page; later pages rely on the adapter's
        // load-more footer.
        if (page == 1) {
            setLoadingState(true);
        }
        // Offline, the load ends as if no more data exists. On the first page the list is emptied
        // and the network error tip with retry is shown; on later pages only a toast appears.
        if (!CommonUtil.isNetworkConnected(context)) {
            finishLoad(true);
            if (page == 1) {
                btnList.clear();
                if (adapter != null) {
                    adapter.setNewData(btnList);
                }
                showState(1);
            } else {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            }
            return;
        }
        // A complete refresh restarts from page 1 and asks for as many items as the adapter
        // reports; for example, 30 items means page 1 with pageSize 30.
        if (isCompleteRefresh && adapter != null) {
            btnList.clear();
            paramMap.clear();
            page = 1;
            pageSize = adapter.getItemCount();
        }

        Call call = ApiClient.getInstance().getCallBtnList(page, pageSize);
        // Stored so a detach can cancel it.
        calls.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<List<CallBtnUrlBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<CallBtnUrlBean>>> call, ResponseDate<List<CallBtnUrlBean>> response) {
                try {
                    // Only code 200 with data is handled; any other response only resets the
                    // requesting flag and the load state below.
                    if (response != null && 200 == response.getCode()) {
                        if (response.getData() != null) {
                            System.out.println("个性按钮:" + SecurityUtil.decryptResultDatae(response.getData()));
                            Gson gson = new Gson();
                            // The response data is decrypted by SecurityUtil and parsed as a JSON
                            // list of CallBtnUrlBean.
                            List<CallBtnUrlBean> list = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), new TypeToken<List<CallBtnUrlBean>>() {
                            }.getType());
                            // An empty page ends load-more; the finally block still runs after
                            // this return.
                            if (list.size() == 0) {
                                finishLoad(true);
                                return;
                            }
                            List<CallBtnPreviewBean> secondList = new ArrayList<>();
                            //解析数据
                            for (int i = 0; i < list.size(); i++) {
                                CallBtnUrlBean urlBean = list.get(i);
                                String id = urlBean.getId();
                                String name = urlBean.getName();

                                // For the first item of the first page the id is cut from the
                                // preview URL's file name, from after the last '/' up to the last
                                // '-'; for example, .../ab12-p.png gives ab12.
                                if (page == 1 && i == 0) {
                                    //第一条的id取自预览文件名
                                    String firstId = urlBean.getPreviewNew().substring(urlBean.getPreviewNew()
                                        .lastIndexOf("/") + 1, urlBean.getPreviewNew().lastIndexOf('-'));
                                    id = firstId ;

                                }

                                // Local file names derive from the id, so a button's three files
                                // are downloaded once and reused across loads.
                                String fileNameoff = id + "-ringoff";
                                String fileNameup = id + "-ringup";
                                String fileNamePreview = id + "-previewNew";

                                //是否加锁
                                AppConfig.setCallBtnLocked(id, urlBean.getLock() == 1);

                                File directory = new File(Constants.CALL_BTN_DIR);
                                if (!directory.exists()) {
                                    directory.mkdirs();
                                }
                                File fileoff = new File(directory, fileNameoff);
                                File fileup = new File(directory, fileNameup);
                                File fileplay = new File(directory, fileNamePreview);
                                // Each missing file is requested; files already on disk are left
                                // as they are.
                                if (!fileoff.exists()) {
                                    String offUrl = urlBean.getRingoff();
                                    downloadFile(offUrl, directory.getAbsolutePath(), fileNameoff);
                                }
                                if (!fileup.exists()) {
                                    String upurl = urlBean.getRingup();
                                    downloadFile(upurl, directory.getAbsolutePath(), fileNameup);
                                }
                                if (!fileplay.exists()) {
                                    String playUrl = urlBean.getPreviewNew();
                                    downloadFile(playUrl, directory.getAbsolutePath(), fileNamePreview);
                                }

                                CallBtnPreviewBean previewBean = new CallBtnPreviewBean();
                                previewBean.setScore(urlBean.getScore());
                                previewBean.setId(id);
                                previewBean.setName(name);
                                // downloadFile only starts the transfer, so a preview requested
                                // just above gets a bitmap here only if that transfer has already
                                // finished; otherwise the bean keeps just its URL.
                                if (fileplay.exists()) {
                                    // This path equals fileplay only when CALL_BTN_DIR ends with a
                                    // path separator.
                                    Bitmap bitmap = BitmapLoader.loadBitmap(Constants.CALL_BTN_DIR + fileNamePreview);
                                    previewBean.setBitmap(bitmap);
                                }
                                previewBean.setPreUrl(urlBean.getPreviewNew());

                                previewBean.setOffUrl(urlBean.getRingoff());
                                previewBean.setUpUrl(urlBean.getRingup());
                                previewBean.setLock(urlBean.getLock() == 1);
                                // Duplicates are found by the server id, even for the first item
                                // whose shown id was taken from the file name.
                                if (!paramMap.containsKey(urlBean.getId())) {
                                    paramMap.put(urlBean.getId(), urlBean.getId());
                                    secondList.add(previewBean);
                                    btnList.add(previewBean);
                                }
                            }

                            // Page 1 replaces the adapter data with this page's new items; later
                            // pages append them.
                            if (page == 1) {
                                adapter.setNewData(secondList);
                            } else {
                                adapter.addData(secondList);
                            }

                            if (isCompleteRefresh) {
                                // Sets the next page from the returned count (30 items with
                                // pageSize 30 gives page 2), and the listener learns the refresh
                                // is done.
                                page = list.size() / pageSize + 1;
                                if (callBtnListener != null) {
                                    //数据加载完成
                                    callBtnListener.onDataLoaded();
                                }
                            }

                            if (loadingMore) {
                                // Fewer new items than pageSize ends load-more, for example 12 of
                                // 15; duplicates skipped above count as missing.
                                if (secondList.size() < pageSize) {
                                    finishLoad(true);
                                } else {
                                    finishLoad(false);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs for every outcome, including non-200, null data and parse errors. If no
                    // branch above reached finishLoad, loadingMore is still true, and the load is
                    // closed as not finished.
                    Constants.callBtnRequesting = false;
                    if (loadingMore) {
                        finishLoad(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<List<CallBtnUrlBean>>> call, Object error) {
                // This is not an end state, so load-more may ask again for the same page.
                if (page > 1) {
                    // Undoes onLoadMoreRequested's increment; page 1 is never lowered.
                    page--;
                }
                finishLoad(false);
            }
        });
    }

    private void finishLoad(boolean isLoadEnd) {
        // While the adapter is null this returns before clearing loadingMore or hiding the loading
        // view.
        if (null == adapter) {
            return;
        }
        loadingMore = false;
        //停止指示
        setLoadingState(false);
        // loadMoreEnd stops further load-more requests; loadMoreComplete lets the next scroll to
        // the end request another page.
        if (isLoadEnd) {
            adapter.loadMoreEnd(isLoadEnd);
        } else {
            adapter.loadMoreComplete();
        }
        if (rvSetCallbtn != null) {
            // Stops any scroll still in motion.
            rvSetCallbtn.stopScroll();
        }
    }

    /**
     * 文件下载
     */
    public void downloadFile(String url, String directoryPath, String fileName) {
        // Starts an asynchronous download; completion and errors are ignored, and the file's
        // presence is checked again only on a later load.
        PRDownloader.download(url, directoryPath, fileName).build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
            }

            @Override
            public void onError(Error e) {
            }

        });
    }


    /**
     * 展示错误状态view
     */
    public void showState(int showState) {
        // Hides the loading view first for every state code.
        setLoadingState(false);
        if (rlTipContain != null && tipManager != null) {
            // 1 shows the network error tip, 2 the empty tip and 3 the general error tip, the
            // first and third with retry; any other value shows nothing.
            switch (showState) {
                case 1:
                    tipManager.showNetworkErrorView(rlTipContain, retryClickListener);
                    break;
                case 2:
                    tipManager.showEmptyView(rlTipContain);
                    break;
                case 3:
                    tipManager.showErrorView(rlTipContain, retryClickListener);
                    break;
            }
        } else {
            // Without the tip container, the failure goes to the load-more footer and a network
            // error toast, whatever the state code.
            if (adapter != null) {
                adapter.loadMoreFail();
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            }

        }

    }

    public OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry does nothing beyond a toast while offline.
            if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            tipManager.hideErrorTip();
            // Reloads from the first page, without the loadingMore check that onLoadMoreRequested
            // applies.
            page = 1;
            loadData(false);
        }
    };

    @Override
    public void onLoadMoreRequested() {
        // Ignores scroll-end events while a request runs; otherwise it advances to the next page,
        // for example from page 2 to 3.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        page++;
        loadData(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the bound views; later callbacks rely on the null checks in setLoadingState,
        // finishLoad and showState.
        if (unbinder != null) {
            unbinder.unbind();
        }
        try {
            // Each outstanding request is cancelled; a thrown exception ends the loop and is
            // ignored.
            for (Call call : calls) {
                call.cancel();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 取消锁定
     */
    public void unlockBtn(String id) {
        // Clears the lock on the first item with this id, then redraws the whole list; getId must
        // not return null for items checked before the match.
        if (btnList != null) {
            for (int i = 0; i < btnList.size(); i++) {
                if (btnList.get(i).getId().equals(id)) {
                    btnList.get(i).setLock(false);
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * onItemSelected gets the tapped bean, onAddClicked the save button press, and onDataLoaded a
     * successful complete refresh.
     */
    public interface CallBtnSelectListener {
        void onItemSelected(CallBtnPreviewBean data);
        void onAddClicked();
        void onDataLoaded();
    }
}
