/*
 * Shows a two-column grid of call-show themes loaded page by page from a server, and turns a
 * tapped theme into a local video that can be previewed. doBusiness starts the first request.
 * requestData fetches page pageNo, decrypts and parses the payload with Gson, appends it to the
 * adapter, and copies the adapter data into dataList, which the click and unlock handlers read.
 * Load-more raises pageNo, failed requests lower it again, and isLoading blocks overlapping
 * load-more calls until LoadMoreComplete clears it. Tapping a theme either asks the user to set a
 * call-show video first or runs startDownload, which reuses an extracted video, unzips a stored
 * archive, or downloads and unzips a new one before opening the preview; EventBus events reload
 * after login and clear a theme's lock after an unlock.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.adapter.SpecificThemeAdapter;
import com.velrerel.call.data.bean.SpecificThemeBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.data.event.EventUnlockTheme;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.MyGridLayoutManager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ResponseCallback;
import app.call.core.net.ApiClient;
import app.main.common.ui.dialog.BaseDialog;
import app.call.core.stats.event.EventTracker;
import app.call.core.util.ToastUtil;
import app.shared.core.util.ZipUtils;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.shared.core.ui.widget.ErrorTipView;
import app.base.core.ui.widget.LoadMoreView;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import app.base.core.ui.dialog.tip.CallSetTipDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;
import app.call.core.util.DensityUtil;

/**
 * Implements the adapter's load-more callback, so reaching the end of the grid calls
 * onLoadMoreRequested.
 */
public class SpecificThemeActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContain;
    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;
    /**
     * Fills mTipContain with the network-error, empty or error view chosen in showErrorTip, and
     * hides it again after a successful page or a retry.
     */
    public ErrorTipView mErrorTipView = ErrorTipView.create();

    public MyGridLayoutManager mLayoutManager;
    /**
     * Replaced with a fresh copy of the adapter's data after each successful page; item clicks and
     * unlock events index into it.
     */
    public List<SpecificThemeBean> dataList = new ArrayList<>();
    public SpecificThemeAdapter mAdapter;
    public LoadMoreView mLoadMoreView;
    /**
     * Set only by onLoadMoreRequested and cleared by LoadMoreComplete, so reloads that restart at
     * page 1 do not check it.
     */
    public boolean isLoading;
    /**
     * A one-based page index sent to getThemeList with limit as the page size; a page with fewer
     * than limit items ends paging.
     */
    public int pageNo = 1;
    public int limit = 10;

    @Override
    public void initParms(Bundle bundle) {
        // Paired with unregisterEventBus in onDestroy so the two subscriber methods stop receiving
        // events once the activity is gone.
        registerEventBus(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_specific_theme;
    }

    @Override
    public void initView(View view) {
        mTopBarTitle.setText("来电主题");

        // Two spans, matching the even/odd column padding applied by the decoration below.
        mLayoutManager = new MyGridLayoutManager(BaseApp.getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new SpecificThemeAdapter(dataList);
        mLoadMoreView = new LoadMoreView();
        mAdapter.setLoadMoreView(mLoadMoreView);
        // Passing the RecyclerView lets the adapter watch scrolling and call onLoadMoreRequested
        // when the last item comes into view.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mLoadMoreView = new LoadMoreView();

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // An even span index means the left column: 16dp on the outer left and 8dp toward
                // the middle. An odd index mirrors this for the right column, and both get 8dp top
                // and 12dp bottom. It sets the item view's own padding and leaves outRect
                // unchanged.
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                if(lp.getSpanIndex() % 2 == 0) {//第0列
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(),16.0F), DensityUtil.dipToPx(BaseApp.getContext(),8.0F),
                        DensityUtil.dipToPx(BaseApp.getContext(),8.0F), DensityUtil.dipToPx(BaseApp.getContext(),12.0F));
                } else {//第1列
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(),8.0F), DensityUtil.dipToPx(BaseApp.getContext(),8.0F),
                        DensityUtil.dipToPx(BaseApp.getContext(),16.0F), DensityUtil.dipToPx(BaseApp.getContext(),12.0F));
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps on positions that dataList does not cover.
                if ((dataList == null) || position >= dataList.size()) {
                    return;
                }
                SpecificThemeBean bean = dataList.get(position);
                EventTracker.trackEvent("setTheme", "", "", "", "", bean.getId());

                // Any one stored contact with a non-empty video path is enough to skip the
                // set-call-show prompt.
                boolean isSelectedSude = false;
                List<PhoneNumberBean> phoneNumberBeanList = LitePal.findAll(PhoneNumberBean.class);
                for (PhoneNumberBean phoneNumberBean : phoneNumberBeanList) {
                    if (!TextUtils.isEmpty(phoneNumberBean.getVideoPath())) {
                        isSelectedSude = true;
                        break;
                    }
                }
                // The prompt appears only when the user-level video path is empty and no contact
                // has a video; in every other case the theme goes to startDownload.
                if (TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) &&
                        TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) && !FileUtils.isFileExists(UserManager.getInstance().getVideoPath()) && !isSelectedSude) {
                    //没有设置来电秀，就弹出对话框提示
                    showSetCallShowDialog();
                } else {
                    startDownload(bean);
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // The full-screen loading view covers the first page only; LoadMoreComplete hides it on
        // every response path.
        setLoadingState(true);
        requestData();
    }

    private void requestData() {

        // When offline, this undoes the pageNo increment from onLoadMoreRequested. For example, a
        // request for page 3 sets pageNo back to 2, so the next load-more asks for page 3 again.
        if(!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            LoadMoreComplete();
            if (pageNo > 1) {
                pageNo--;
            }
            showErrorTip(1);
            return;
        }

        Call<ResponseDate<List<SpecificThemeBean>>> call = ApiClient.getInstance().getThemeList(pageNo, limit);
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<List<SpecificThemeBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<SpecificThemeBean>>> call, ResponseDate<List<SpecificThemeBean>> response) {

                LoadMoreComplete();
                if(response != null) {
                    System.out.println("来电主题:" + SecurityUtil.decryptResultDatae(response.getData()));
                    // The data field holds encrypted text; once decrypted it is a JSON array that
                    // Gson parses into a list of beans.
                    List<SpecificThemeBean> themeBeanList = new Gson().fromJson(SecurityUtil.decryptResultDatae(response.getData()), new TypeToken<List<SpecificThemeBean>>() {
                    }.getType());
                    // On page 1 the old items are cleared, so a retry or a post-login reload
                    // replaces the list instead of appending to it.
                    if (pageNo == 1) {
                        mAdapter.setNewData(null);
                    }
                    mAdapter.addData(themeBeanList);

                    // The copy holds the same bean objects the adapter holds, so changing a bean
                    // through dataList also changes what the adapter draws.
                    List<SpecificThemeBean> dataTempList = new ArrayList<>();
                    dataTempList.addAll(mAdapter.getData());
                    dataList = dataTempList;

                    mErrorTipView.hideErrorTip();

                    // The empty view is shown only when the whole list is empty, not when a later
                    // page comes back empty.
                    if(dataList.size() == 0) {
                        showErrorTip(2);
                    }

                    // For example, 7 items with a limit of 10 tells the adapter there are no more
                    // pages; a full page of 10 leaves load-more active.
                    if (themeBeanList.size() < limit) {
                        mAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<List<SpecificThemeBean>>> call, Object throwable) {

                LoadMoreComplete();
                // as offline: the failed page is asked for again by the next load-more
                if (pageNo > 1) {
                    pageNo--;
                }
                showErrorTip(3);
            }
        });
    }

    /**
     * With an empty adapter, the type picks the view shown in mTipContain: 1 for no network, 2 for
     * an empty list, 3 for a failed request. Once items are on screen, every type marks the
     * load-more footer as failed and shows a network-error toast.
     */
    public void showErrorTip(int type) {

        if(mAdapter != null && mAdapter.getItemCount()==0) {
            if (mTipContain != null && mErrorTipView != null) {
                switch (type) {
                    case 1:
                        mErrorTipView.showNetworkErrorView(mTipContain, mErrorTipViewListener);
                        break;
                    case 2:
                        mErrorTipView.showEmptyView(mTipContain);
                        break;
                    case 3:
                        mErrorTipView.showErrorView(mTipContain, mErrorTipViewListener);
                        break;
                    default:
                        break;
                }
            }
        } else {
            mAdapter.loadMoreFail();
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
        }
    }

    @OnClick({R.id.btn_close})
    public void onViewClicked() {
        finish();
    }

    /**
     * 重新加载
     */
    public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The retry listener checks the network before hiding the tip, then restarts from page
            // 1.
            if(!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            mErrorTipView.hideErrorTip();
            pageNo = 1;
            requestData();
        }
    };

    /**
     * Called first on every response path. It clears isLoading, hides the loading view, resets the
     * adapter's load-more footer and stops any fling.
     */
    private void LoadMoreComplete() {
        isLoading = false;
        setLoadingState(false);
        mAdapter.loadMoreComplete();
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Drops repeated load-more calls while a request is still pending.
        if (isLoading) {
            return;
        }
        isLoading = true;

        // pageNo advances before the request; the offline and failure paths decrement it if the
        // page is not fetched.
        pageNo++;
        requestData();
    }

    public void setLoadingState(boolean isShow) {
        if (mLoadingView != null) {
            if (!isShow) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Only the exact string event is handled, and it reloads from page 1 only if the user is
        // actually logged in.
        if(event.equals("loginSuccess")) {
            if(UserManager.getInstance().isLogin()) {
                pageNo = 1;
                requestData();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventUnlockTheme event) {
        if (event != null) {

            String themeId = event.getThemeId();
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    // Only the first bean whose id matches is unlocked. Because the beans are
                    // shared with the adapter, notifyDataSetChanged redraws the grid with the lock
                    // cleared.
                    if (TextUtils.equals(themeId, dataList.get(i).getId())) {
                        dataList.get(i).setLock(0);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    public static void startActivity(Context context) {
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, SpecificThemeActivity.class);

        // An Activity is a ContextThemeWrapper; other contexts, such as the application context,
        // need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if(!(context instanceof ContextThemeWrapper)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void startDownload(SpecificThemeBean data) {
        // The "default" theme plays the user's own video and needs no download. It falls back to
        // the first contact that has a video when no video path is stored (the click handler makes
        // sure there is one).
        if(TextUtils.equals(data.getId(), "default")) {
                String videoPath = UserManager.getInstance().getVideoPath();
            PlaySingleVideoActivity.startActivity(this, TextUtils.isEmpty(videoPath) ? LitePal.where("videoPath != ?", "").find(PhoneNumberBean.class).get(0).getVideoPath() : videoPath, 149);
        } else {

            String id = data.getId();
            // The file name between the last slash and the last dot of the URL, for example "abc"
            // from ".../abc.zip", is the name the unzipped video is expected to have in
            // THEME_ROOT_DIR, while the archive is saved under the theme id.
            String videoName = data.getUrl().substring(data.getUrl().lastIndexOf("/")+1,data.getUrl().lastIndexOf("."));
            String downloadPath = Constants.THEME_ROOT_DIR + id;

            // Fast path: the extracted video exists and the stored version equals the bean's
            // version, which is only saved after a completed download.
            if(FileUtils.isFileExists(Constants.THEME_ROOT_DIR + videoName) && TextUtils.equals(data.getVersion(), AppConfig.getThemeVersion(data.getId()))) {
                PreviewVideoThemeActivity.startActivity(SpecificThemeActivity.this, videoName, data);
            } else {
                // A matching-version archive that was never extracted is unzipped and deleted; the
                // preview opens only if the expected video appears.
                if(FileUtils.isFileExists(downloadPath) && TextUtils.equals(data.getVersion(), AppConfig.getThemeVersion(data.getId()))) {
                    try {
                        ZipUtils.unzip(downloadPath,Constants.THEME_ROOT_DIR);
                        FileUtils.deleteFile(downloadPath);
                        if(FileUtils.isFileExists(Constants.THEME_ROOT_DIR + videoName)) {
                            PreviewVideoThemeActivity.startActivity(SpecificThemeActivity.this, videoName, data);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showErrorToast(BaseApp.getContext(),"下载文件解压出错");
                    }
                } else {

                    //下载
                    if(!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                        ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                        return;
                    }
                    //先把该路径下得文件删除
                    if(FileUtils.isFileExists(downloadPath)) {
                        FileUtils.deleteFile(downloadPath);
                    }
                    try {
                        downloadId = PRDownloader.download(data.getUrl(), Constants.THEME_ROOT_DIR, id)
                                .build()
                                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                    @Override
                                    public void onStartOrResume() {
                                    }
                                })
                                .setOnPauseListener(new OnPauseListener() {
                                    @Override
                                    public void onPause() {
                                    }
                                })
                                .setOnCancelListener(new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                })
                                .setOnProgressListener(new OnProgressListener() {
                                    @Override
                                    public void onProgress(Progress progress) {
                                        if (progress.totalBytes <= 0) return;
                                        // For example, 2,500,000 of 10,000,000 bytes gives 25. The
                                        // guard above skips totals of zero or less, which would
                                        // otherwise divide by zero.
                                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                        downloadDialog.setProgress((int) progressPercent);
                                    }
                                })
                                .start(new OnDownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {

                                        // Deletes the old video first, then unzips, deletes the
                                        // archive and records the version, so the next tap on this
                                        // theme takes the fast path.
                                        if(FileUtils.isFileExists(downloadPath)) {
                                            try {
                                                if(FileUtils.isFileExists(Constants.THEME_ROOT_DIR + videoName)) {
                                                    FileUtils.deleteFile(Constants.THEME_ROOT_DIR + videoName);
                                                }

                                                ZipUtils.unzip(downloadPath,Constants.THEME_ROOT_DIR);
                                                FileUtils.deleteFile(downloadPath);
                                                AppConfig.saveThemeVersion(data.getId(), data.getVersion());
                                                if(FileUtils.isFileExists(Constants.THEME_ROOT_DIR + videoName)) {
                                                    PreviewVideoThemeActivity.startActivity(SpecificThemeActivity.this, videoName, data);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                ToastUtil.showErrorToast(BaseApp.getContext(),"下载文件解压出错");
                                            }
                                        }
                                        BaseDialog downloadDialog = SpecificThemeActivity.this.downloadDialog;
                                        if (downloadDialog != null) {
                                            downloadDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(Error e) {

                                        // Deletes the partial archive on error so the unzip branch
                                        // above cannot pick it up on a later tap.
                                        BaseDialog downloadDialog = SpecificThemeActivity.this.downloadDialog;
                                        if (downloadDialog != null) {
                                            downloadDialog.dismiss();
                                        }
                                        ToastUtil.showErrorToast(BaseApp.getContext(), "下载失败");
                                        //下载失败删除该路径下的文件
                                        if(FileUtils.isFileExists(downloadPath)) {
                                            FileUtils.deleteFile(downloadPath);
                                        }
                                    }
                                });
                        // Uses status 103 and creates the dialog on first use; later downloads
                        // reuse the same instance.
                        showDownloadDialog(103, "加载中");
                    } catch (Exception ex) {
                        //下载失败删除
                        if (FileUtils.isFileExists(downloadPath)) {
                            FileUtils.deleteFile(downloadPath);
                        }
                    }
                }
            }
        }
    }

    public DownloadDialog downloadDialog;
    public int downloadId;
    /**
     * Builds the dialog once and reuses it. It is shown only while the activity is not finishing,
     * and the message is set after show.
     */
    private void showDownloadDialog(int type, String message) {

        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        downloadDialog.setStatus(type);
        if (!isFinishing()) {
            downloadDialog.show();
        }
        if (message != null) {
            downloadDialog.setMessage(message);
        }
    }

    /**
     * 没有设置来电秀，就弹出对话框提示
     */
    private void showSetCallShowDialog() {
        CallSetTipDialog callSetTipDialog = new CallSetTipDialog(this);
        // Confirm opens MainActivity with 136; cancel and close only dismiss.
        callSetTipDialog.show(R.drawable.ld_permission_last_step_tip, "请先设置来电秀哦", "立即设置", new CallSetTipDialog.OnTipClickListener() {
            @Override
            public void onConfirm() {
                MainActivity.startActivity(SpecificThemeActivity.this, 136);
            }

            @Override
            public void onCancel() {

            }
            @Override
            public void onClose() {

            }
        });
    }
}
