/*
 * Shows a paged two-column grid of edge-flash templates loaded from the server, and lets a
 * logged-in user unlock one with points, preview it in a floating window, or apply it. A tap
 * stores the item's id and url in current_id and current_url, which every later step reads.
 * checkPermissionAndSET asks for runtime permissions, dealGroupPermission sends any still denied
 * to PermissionMustDialogActivity, and checkToFixPermission sends remaining gaps to
 * AutoPermissionActivity before startDownload fetches and unzips the template. After that,
 * isNeedShow picks between a floating preview and setSuccess, which saves the choice and starts
 * the notification listener service. Permission screens report back through onActivityResult by
 * request code, and an EventBus login message reloads the list and resumes the pending choice.
 */
package com.velrerel.call.view.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.accessibility.Utils;
import com.velrerel.call.adapter.MarginalFlashAdapter;
import com.velrerel.call.data.bean.MarginalFlashBean;
import com.velrerel.call.data.bean.ScoreBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.service.MarginalFlashService;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.MarginalFlashView;
import com.velrerel.call.view.widget.MyGridLayoutManager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.call.core.stats.event.EventTracker;
import app.call.core.request.RequestParams;
import app.call.core.request.RequestManager;
import core.call.app.ui.page.FlashListTypeToken;
import app.call.core.ui.activity.LoginLauncher;
import app.base.core.ui.widget.LoadMoreView;
import app.shared.core.ui.widget.ErrorTipView;
import core.call.app.ui.widget.dialog.DeblockFailedDialog;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import app.callshow.common.view.component.dialog.GoldDeblockDialog;
import com.app.core.ui.window.FloatWindow;
import com.app.core.ui.window.SystemFloatWindow;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ThemeHelper;
import app.call.core.util.ToastUtil;
import app.shared.core.util.ZipUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import app.call.core.util.DensityUtil;

public class MarginalFlashActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, MarginalFlashView.AnimationEndListener {

    /**
     * Request codes for the permission screens; onActivityResult branches on them, and
     * SKIP_TO_MUST_PERMISSION_SHOW is handled in the same branch as SKIP_TO_MUST_PERMISSION.
     */
    public static final int SKIP_TO_MUST_PERMISSION_SHOW = 26;
    public static final int SKIP_TO_HAND_PERMISSION = 17;
    public static final int SKIP_TO_MUST_PERMISSION = 15;
    public static final int SKIP_TO_AUTO_PERMISSION = 10;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.top_bar)
    public RelativeLayout topBar;
    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    public TextView tvTopBarTitle;
    @BindView(R.id.rl_tip_contain)
    public RelativeLayout rlTipContain;
    @BindView(R.id.loading_view)
    public LoadingView loadingView;
    /**
     * The error, empty and network views are drawn into rlTipContain, and only while the adapter
     * has no items.
     */
    public ErrorTipView mErrorTipView = ErrorTipView.create();
    public MarginalFlashAdapter mAdapter;
    public GoldDeblockDialog mGoldDeblockDialog;
    /**
     * Working list that click positions index into; after each successful load it is swapped for a
     * new LinkedList holding the adapter's beans, so the list objects differ but the beans are
     * shared with the adapter.
     */
    public List<MarginalFlashBean> list = new ArrayList<>();
    /**
     * One-based page to request; onLoadMoreRequested raises it before the call, and the offline
     * and failure paths lower it again so a retry asks for the same page.
     */
    public int pageNo = 1;
    /**
     * Page size; a response shorter than this ends load-more.
     */
    public int limit = 14;
    /**
     * Example: a user on page 3 logs in, the reload starts at page 1 with this set to 3, and
     * onSuccess chains requests for pages 2 and 3.
     */
    public int afterLogin_pageNo = 0; //登录后需要恢复到的页码
    /**
     * One-shot flag: set by a login reload and cleared the first time the stored current_id shows
     * up in a loaded page.
     */
    private boolean resumeAfterLogin = false;
    /**
     * Blocks a second load-more request until LoadMoreComplete clears it.
     */
    public boolean isLoading;
    public MarginalFlashView mMarginfalView;
    /**
     * Static, so one preview window is shared by all instances; releaseWindow dismisses it and
     * sets it back to null.
     */
    public static FloatWindow mWindow;
    public int downloadId;
    public LoadMoreView mLoadMoreView;
    public DownloadDialog downloadDialog;
    /**
     * Set on every item tap and read later by unlocking, downloading, unzipping and setSuccess, so
     * these steps act on the most recently tapped item.
     */
    public String current_id;
    public String current_url;
    /**
     * True only while a preview is pending; startDownload, unZip and releaseWindow reset it so a
     * later apply goes to setSuccess.
     */
    public boolean isNeedShow = false;
    /**
     * Filled by initPermission; the set depends on the SDK level and device.
     */
    public String[] mustPermissions;
    /**
     * Written by dealGroupPermission for each denied permission, so it ends up describing the last
     * one examined.
     */
    public boolean isForbid;
    /**
     * Recorded when the must-permission screen returns closeType 3 along with its denied list.
     */
    public String[] forbidPermission;
    /**
     * Retry action for the error views: while offline it only shows a toast and leaves the error
     * view up; otherwise it hides the view and reloads the current page.
     */
    public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            mErrorTipView.hideErrorTip();
            requestMarginalFlash(false);
        }
    };
    /**
     * Remembers which of the two must-permission codes produced the last result.
     */
    public int activityRequestCode;
    public boolean isSkipToSystemSetting = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_marginal_flash;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        // EventBus rejects registering the same subscriber twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLoadMoreView = new LoadMoreView();
        // Two spans, so span index 0 is the left column and 1 the right.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(BaseApp.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new MarginalFlashAdapter(list);
        // The adapter uses this second LoadMoreView, and mLoadMoreView ends up pointing at it.
        LoadMoreView loadMoreView = mLoadMoreView = new LoadMoreView();
        mAdapter.setLoadMoreView(loadMoreView);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Sets padding on the item view itself rather than filling outRect: the left
                // column gets 16dp outside and 8dp inside, the right mirrors this, giving a 16dp
                // gap between columns that matches the edges, plus 16dp at the bottom.
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                if (params.getSpanIndex() % 2 == 0)
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 16), 0, DensityUtil.dipToPx(BaseApp.getContext(), 8), DensityUtil.dipToPx(BaseApp.getContext(), 16));
                else
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 8), 0, DensityUtil.dipToPx(BaseApp.getContext(), 16), DensityUtil.dipToPx(BaseApp.getContext(), 16));
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Guards against positions past the list, such as the load-more footer,
                        // before reading the bean.
                        if (position < list.size()) {
                            current_id = list.get(position).getId();
                            current_url = list.get(position).getUrl();
                        }
                        switch (view.getId()) {
                            // Apply button: a logged-out user is sent to login with current_id
                            // already stored, so the reload after login can resume this item; a
                            // locked item (lock 1) opens the points dialog, anything else starts
                            // the permission chain.
                            case R.id.btn_ensure:
                                if (UserManager.getInstance().isLogin()) {
                                    if (position < list.size()) {
                                        if (list.get(position).getLock() == 1)
                                            showGoldDeblockDialog(list.get(position).getScore());
                                        else checkPermissionAndSET();
                                    }
                                } else
                                    LoginLauncher.start(MarginalFlashActivity.this);
                                break;
                            // Image tap starts a preview with no login or lock check: any open
                            // window is closed, then isNeedShow makes the chain end in showWindow
                            // instead of setSuccess.
                            case R.id.iv_image:
                                releaseWindow();
                                isNeedShow = true;
                                checkPermissionAndSET();
                                break;
                        }
                    }
                }
        );
    }

    @Override
    public void doBusiness(Context mContext) {
        // The spinner shown here is hidden by LoadMoreComplete when the first request ends,
        // whatever its outcome.
        setLoadingState(true);
        requestMarginalFlash(false);
    }

    /**
     * Shared cleanup for every request outcome: allows the next load-more, hides the spinner,
     * tells the adapter the footer load finished, and halts any fling.
     */
    private void LoadMoreComplete() {
        isLoading = false;
        setLoadingState(false);
        mAdapter.loadMoreComplete();
        if (recyclerView != null)
            recyclerView.stopScroll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (RESULT_OK == resultCode) {
            if (SKIP_TO_AUTO_PERMISSION == requestCode) {
                if (data != null) {
                    // From the auto-permission screen: closeType 2 opens the hand-step screen, 3
                    // reports a fix only when everything is granted, and 1 records that the screen
                    // was closed.
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 2) {
                        showAccessbilityInterruptDialog();
                    } else if (closeType == 3) {
                        if (!PermissionChecker2.isAllGranted()) {
                            Logger.debug("ldvideo", "还有权限没有开启");
                            BaseApp.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 800);
                        } else {
                            EventTracker.reportPermissionFixed("1");
                        }
                    } else if (closeType == 1) {
                        AppConfig.setAutoPermissionClosed();
                    }
                }
            } else if (SKIP_TO_MUST_PERMISSION == requestCode || SKIP_TO_MUST_PERMISSION_SHOW == requestCode) {
                // Both must-permission codes share this branch; closeType 2 asks again for the
                // returned denied permissions, 1 shows the failure toast, and 3 records them for
                // system settings.
                activityRequestCode = requestCode;
                if (data != null) {
                    if (data.getStringExtra("previewCamera") != null) {
                        data.getStringExtra("previewCamera");
                    }
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 2) {
                        if (data.getStringArrayExtra("deniedPermissions") != null) {
                            String[] checkAgainPermissions = data.getStringArrayExtra("deniedPermissions");
                            // Asking again leads back into dealGroupPermission through the
                            // requestMustPermission callbacks, so the loop runs until nothing is
                            // denied or the user closes the screen.
                            if (checkAgainPermissions != null && checkAgainPermissions.length > 0) {
                                if (SKIP_TO_MUST_PERMISSION_SHOW == requestCode)
                                    requestMustPermission(checkAgainPermissions);
                                else
                                    requestMustPermission(checkAgainPermissions);
                            }
                        }
                    } else if (closeType == 1) {
                        setFail();
                    } else if (closeType == 3) {
                        if (data.getStringArrayExtra("deniedPermissions") != null) {
                            isSkipToSystemSetting = true;
                            forbidPermission = data.getStringArrayExtra("deniedPermissions");
                        }
                    }
                }
            } else if (SKIP_TO_HAND_PERMISSION == requestCode) {
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    // From the hand-step screen: 1 fails, and 2 reports a fix if all is granted
                    // and restarts the whole chain, which reaches startDownload only when every
                    // check passes.
                    if (closeType == 1) {
                        setFail();
                    } else if (closeType == 2) {
                        if (PermissionChecker2.isAllGranted()) {
                            EventTracker.reportPermissionFixed("2");
                        }
                        checkPermissionAndSET();
                    }
                }
            }
        }
    }

    /**
     * Last gate before downloading: the runtime permissions are already granted here, and any
     * further gap sends the user to the auto-permission screen.
     */
    private void checkToFixPermission() {
        if (!PermissionChecker2.isAllGranted()) {
            skipToFixPermission();
        } else {
            startDownload();
        }
    }

    /**
     * Spends points to unlock templateId under the given module key. On code 200 with data, the
     * decrypted ScoreBean's score becomes the user's score, the item is marked unlocked locally,
     * and the apply flow goes on; code 450 opens the failure dialog, and other codes do nothing.
     */
    private void deblockGoods(String moduleKey, String templateId) {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showErrorToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        ApiClient.getInstance().unlockByScore(moduleKey, templateId).enqueue(new ResponseCallback<ResponseDate<ScoreBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<ScoreBean>> call, ResponseDate<ScoreBean> response) {
                if (response != null) {
                    if (response.getCode() == 200 && response.getData() != null) {
                        // The payload is encrypted and must be decrypted before Gson can parse it.
                        String decryptedData = SecurityUtil.decryptResultDatae(response.getData());
                        ScoreBean userScore = new Gson().fromJson(decryptedData, new TypeToken<ScoreBean>() {
                        }.getType());
                        UserManager.getInstance().setScore(userScore.getScore());
                        updateStatus(templateId);
                        checkPermissionAndSET();
                    }
                    if (response.getCode() == 450) {
                        new DeblockFailedDialog(MarginalFlashActivity.this).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<ScoreBean>> call, Object response) {
                // Shows the failure object's text as a toast when it is non-empty.
                if (!TextUtils.isEmpty(response.toString()))
                    ToastUtil.showToast(BaseApp.getContext(), response.toString());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignored while a request is in flight, so rapid scroll events raise pageNo at most once
        // per request.
        if (!isLoading) {
            isLoading = true;
            pageNo++;
            requestMarginalFlash(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // Only the "loginSuccess" message triggers a reload, and only if the user manager confirms
        // the login.
        if (msg.equals("loginSuccess")) {
            if (UserManager.getInstance().isLogin()) {
                requestMarginalFlash(true);
            }
        }
    }

    /**
     * Loads page pageNo, or with after_login true clears the list and restarts from page 1 while
     * remembering the old page so onSuccess can reload up to it.
     */
    private void requestMarginalFlash(boolean after_login) {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            LoadMoreComplete();
            // Undoes the increment from onLoadMoreRequested: offline on page 3, pageNo goes back
            // to 2 so the next load-more asks for 3 again.
            if (!after_login && pageNo > 1) {
                pageNo--;
            }
            showErrorTip(1);
            return;
        }
        if (after_login && null != mAdapter) {
            list.clear();
            resumeAfterLogin = true;
            afterLogin_pageNo = pageNo;
            pageNo = 1;
        }
        Call call = ApiClient.getInstance().getMarginalFlashList(pageNo, limit);
        // The call is added to the activity's tracked request list before it is queued.
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<List<MarginalFlashBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<MarginalFlashBean>>> call, ResponseDate<List<MarginalFlashBean>> response) {
                // Results are handled 200ms later on the main thread, where the adapter and views
                // can be touched.
                Observable.just(1).delay(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                    LoadMoreComplete();
                    if (null != response && 200 == response.getCode() && null != response.getData()) {
                        String decryptedData = SecurityUtil.decryptResultDatae(response.getData());
                        List<MarginalFlashBean> newLists = new Gson().fromJson(decryptedData, new FlashListTypeToken(this).getType());
                        // Page 1 replaces the adapter data and later pages append to it, which is
                        // what lets the login reload start over from an empty grid.
                        if (pageNo == 1)
                            mAdapter.setNewData(newLists);
                        else
                            mAdapter.addData(newLists);
                        // list is rebuilt from the adapter so click positions match what is
                        // displayed.
                        List<MarginalFlashBean> tmpList = new LinkedList<>();
                        tmpList.addAll(mAdapter.getData());
                        list = tmpList;
                        mErrorTipView.hideErrorTip();
                        // Every loaded bean's lock state is stored. After a login reload, if the
                        // item chosen before (current_id) is on the list, its flow resumes once:
                        // locked items open the unlock dialog, others go to the permission check.
                        for (MarginalFlashBean bean : list) {
                            String lockId = bean.getId();
                            boolean isLock = bean.getLock() == 1;
                            AppConfig.setFlashLock(lockId, isLock);
                            if (resumeAfterLogin && TextUtils.equals(bean.getId(), current_id)) {
                                resumeAfterLogin = false;
                                if (bean.getLock() == 1) showGoldDeblockDialog(bean.getScore());
                                else checkPermissionAndSET();
                            }
                        }

                        // An empty result only shows the empty view, since showErrorTip acts on
                        // the adapter's item count.
                        if (list.size() == 0)
                            showErrorTip(2);
                        // Example: 9 items against a limit of 14 means no more pages, so the
                        // footer shows its end state.
                        if (newLists.size() < limit)
                            mAdapter.loadMoreEnd(false);
                        // Replays pages after a login reload until the remembered page is reached;
                        // afterLogin_pageNo starts at 0, so normal loads never chain.
                        if (pageNo < afterLogin_pageNo) {
                            pageNo++;
                            requestMarginalFlash(false);
                        }
                    } else {
                        // A null response, a non-200 code or missing data all show the generic
                        // error view.
                        showErrorTip(3);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseDate<List<MarginalFlashBean>>> call, Object response) {
                LoadMoreComplete();
                // A failed first page clears the grid so the error view can show; later pages are
                // rolled back for retry.
                if (pageNo == 1) {
                    list.clear();
                    mAdapter.setNewData(list);
                }
                if (pageNo > 1)
                    pageNo--;
                showErrorTip(1);
            }
        });
    }

    /**
     * The dialog is created once and reused, and its listener is reset on each show; onDeblock
     * reads current_id when tapped, not when the dialog opened.
     */
    private void showGoldDeblockDialog(int score) {
        if (null == mGoldDeblockDialog) {
            mGoldDeblockDialog = new GoldDeblockDialog(mContext);
        }
        mGoldDeblockDialog.showScore(1, score, "");
        mGoldDeblockDialog.setOnClickListener(new GoldDeblockDialog.OnDeblockListener() {

            @Override
            public void onEarnScore() {
                ThemeHelper.launch(MarginalFlashActivity.this);
            }

            @Override
            public void onDeblock() {
                deblockGoods("frameFlicker", current_id);
            }

            @Override
            public void onClose() {
                setFail();
            }
        });
    }

    /**
     * The dialog is created once and reused, and it is shown only while the activity isn't
     * finishing.
     */
    private void showDownloadDialog(int progress, String content) {
        if (downloadDialog == null)
            downloadDialog = new DownloadDialog(this);
        downloadDialog.setStatus(progress);
        if (!isFinishing())
            downloadDialog.show();
        if (content != null)
            downloadDialog.setMessage(content);
    }

    @Override
    public void animEnd() {
        releaseWindow();
    }

    /**
     * Type 1 is the network view, 2 the empty view, 3 the error view, used only on an empty grid;
     * with items already on screen, any type marks load-more as failed and shows the network
     * toast.
     */
    public void showErrorTip(int type) {
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            if (rlTipContain == null || mErrorTipView == null) return;
            switch (type) {
                case 1:
                    mErrorTipView.showNetworkErrorView(rlTipContain, mErrorTipViewListener);
                    break;
                case 2:
                    mErrorTipView.showEmptyView(rlTipContain);
                    break;
                case 3:
                    mErrorTipView.showErrorView(rlTipContain, mErrorTipViewListener);
                    break;
            }
        } else {
            mAdapter.loadMoreFail();
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
        }
    }


    /**
     * Also clears isNeedShow so a pending preview is not shown later.
     */
    public void releaseWindow() {
        isNeedShow = false;
        if (mWindow != null) {
            mWindow.dismiss();
            mWindow = null;
        }
        if (mMarginfalView != null) {
            mMarginfalView.release();
            mMarginfalView = null;
        }
    }

    /**
     * The first time a flash is applied (no stored id), the flash, call flash and vibration
     * settings are switched on; each apply then saves the id, sets up the listener service,
     * renames the frame files, reports a stat event, closes any preview and highlights the item.
     */
    public void setSuccess() {
        if (TextUtils.isEmpty(AppConfig.getMarginalFlashId())) {
            AppConfig.setMarginalFlashEnabled(true);
            AppConfig.setCallFlashOpen(true);
            AppConfig.setShockType(2);
            AppConfig.setShockEnabled(true);
        }
        AppConfig.setMarginalFlashId(current_id);
        openSetting();
        deleteSuffix();
        ToastUtil.showToast(BaseApp.getContext(), "应用成功");
        {
            Set<String> tags = new HashSet<>();
            tags.add("set_marginal_flash");
            RequestParams statEvent = new RequestParams();
            statEvent.action = 1;
            // The shared sequence is raised before submitting so each event carries a new number.
            RequestManager.sequence++;
            statEvent.tags = tags;
            statEvent.aliasAction = false;
            RequestManager.getInstance().submit(mContext, RequestManager.sequence, statEvent);
        }
        releaseWindow();
        if (mAdapter != null)
            mAdapter.changeCurrentFlash(current_id);
    }

    /**
     * Splits denied permissions by shouldShowRequestPermissionRationale: false (not yet asked, or
     * blocked by the user) goes to forbidList, true to requestList, and both lists go to the
     * must-permission screen; with nothing denied the flow moves on to checkToFixPermission.
     */
    private void dealGroupPermission() {
        List<String> permissions = checkDeniedPermission();
        final ArrayList<String> forbidList = new ArrayList<>();
        final ArrayList<String> requestList = new ArrayList<>();
        if (permissions.size() > 0) {
            int size = permissions.size();
            final String[] deniedPermissions = new String[size];
            permissions.toArray(deniedPermissions);
            for (int i = 0; i < size; i++) {
                boolean isDenied = ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermissions[i]);
                if (!isDenied) {
                    forbidList.add(deniedPermissions[i]);
                    isForbid = true;
                } else {
                    requestList.add(deniedPermissions[i]);
                    isForbid = false;
                }
            }
            Intent mustIntent = new Intent(MarginalFlashActivity.this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", deniedPermissions);
            bundle.putStringArrayList("forbidList", forbidList);
            bundle.putStringArrayList("requestList", requestList);
            bundle.putBoolean("isForbid", isForbid);
            mustIntent.putExtras(bundle);
            startActivityForResult(mustIntent, SKIP_TO_MUST_PERMISSION);
        } else {
            checkToFixPermission();
        }
    }

    /**
     * Checks each required permission on its own so the result lists exactly the missing ones, in
     * mustPermissions order.
     */
    private List<String> checkDeniedPermission() {
        List<String> listDenied = new ArrayList<>();
        if (mustPermissions == null)
            initPermission();
        for (String permission : mustPermissions) {
            if (!PermissionUtil.hasPermissions(MarginalFlashActivity.this, new String[]{permission})) {
                listDenied.add(permission);
            }
        }
        return listDenied;
    }

    /**
     * On Android O and later five permissions are needed including call log and answering calls;
     * below O, three when Utils.is_xiaomi() returns true, otherwise two.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.ANSWER_PHONE_CALLS};
        }else if(Utils.is_xiaomi()){
            mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        } else {
            mustPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE};
        }
    }

    /**
     * Both callbacks call dealGroupPermission, which checks the real grant state again, so the
     * next step depends on what is granted, not on which callback fired.
     */
    private void requestMustPermission(String[] mustPermissions) {
        PermissionUtil.requestPermissions(MarginalFlashActivity.this, 0, mustPermissions, new PermissionUtil.PermissionCallback() {

            @Override
            public void onPermissionGranted() {
                dealGroupPermission();
            }

            @Override
            public void onPermissionDenied() {
                dealGroupPermission();
            }
        });
    }

    /**
     * The result comes back under SKIP_TO_AUTO_PERMISSION and is handled in onActivityResult.
     */
    private void skipToFixPermission() {
        Intent intent = new Intent(MarginalFlashActivity.this, AutoPermissionActivity.class);
        String flash = "边缘闪";
        intent.putExtra("extra", flash);
        startActivityForResult(intent, SKIP_TO_AUTO_PERMISSION);
    }

    private void showAccessbilityInterruptDialog() {
        Intent intentShow = new Intent(MarginalFlashActivity.this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intentShow, SKIP_TO_HAND_PERMISSION);
    }

    /**
     * Entry point of the apply and preview chain; the permission set is rebuilt each time before
     * it is requested.
     */
    private void checkPermissionAndSET() {
        initPermission();
        requestMustPermission(mustPermissions);
    }

    public void openSetting() {
        //判断是否已经授权
        if (!isEnabled()) {
            //跳转到设置授权页面
            getPackageManager().setComponentEnabledSetting(new ComponentName(this, MarginalFlashService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            // The service component is enabled first so it appears in the settings list the user
            // is sent to.
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } else {
            //已授权，切换开关重新启动
            toggleNotificationListenerService();

            Intent intent = new Intent(this, MarginalFlashService.class);
            startService(intent);
        }
    }

    /**
     * 确认是否已授权
     */
    private boolean isEnabled() {
        // The setting holds flattened component names joined by ':'; a match counts on package
        // name alone, so any listener from this app makes it true, and an empty or missing value
        // gives false.
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 切换开关以重新启动
     */
    public void toggleNotificationListenerService() {
        // DONT_KILL_APP keeps the app's process running while the component goes from disabled
        // back to enabled.
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this,
                        MarginalFlashService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this,
                        MarginalFlashService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Launches with the caller's context; a non-activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which isn't set here.
     */
    public static void startActivity(Context context) {
        context.startActivity(new android.content.Intent(context, MarginalFlashActivity.class));
    }


    public void setFail() {
        ToastUtil.showToast(BaseApp.getContext(), "应用失败");
    }

    /**
     * Order matters: a leftover zip is unzipped first; an existing folder goes straight to preview
     * or apply; only with neither present are the url and network checked and the download
     * started. Example: id "a1" looks for MARGINAL_FLASH_DIR + "a1.zip", then the folder
     * MARGINAL_FLASH_DIR + "a1".
     */
    private void startDownload() {
        final String name = current_id + ".zip";
        final String path = Constants.MARGINAL_FLASH_DIR + name;
        if (FileUtils.isFileExists(path)) {
            unZip(path, current_id);
            return;
        }
        if (FileUtils.isFileExists(Constants.MARGINAL_FLASH_DIR + current_id) && isNeedShow) {
            isNeedShow = false;
            showWindow();
            return;
        }
        if (FileUtils.isFileExists(Constants.MARGINAL_FLASH_DIR + current_id)) {
            setSuccess();
            return;
        }
        if (TextUtils.isEmpty(current_url)) {
            ToastUtil.showToast(BaseApp.getContext(), "下载路径错误！");
            return;
        }
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        try {
            downloadId = PRDownloader.download(current_url, Constants.MARGINAL_FLASH_DIR, name).build().setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {
                }
            }).setOnPauseListener(new com.downloader.OnPauseListener() {
                @Override
                public void onPause() {
                }
            }).setOnCancelListener(new com.downloader.OnCancelListener() {
                @Override
                public void onCancel() {
                }
            }).setOnProgressListener(new com.downloader.OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    // Skips updates when the total size is unknown, avoiding division by zero; 512
                    // of 2048 bytes gives 25.
                    if (progress.totalBytes <= 0) return;
                    long progressLong = (progress.currentBytes * 100) / progress.totalBytes;
                    downloadDialog.setProgress((int) progressLong);
                }
            }).start(new com.downloader.OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // Reads current_id when the download ends, so a tap on another item while
                    // downloading changes the target folder.
                    if (FileUtils.isFileExists(path)) {
                        unZip(path, current_id);
                        if (downloadDialog != null) downloadDialog.dismiss();
                    }
                }

                @Override
                public void onError(com.downloader.Error e) {
                    // Deletes a partial zip so startDownload won't later try to unzip it.
                    if (downloadDialog != null) downloadDialog.dismiss();
                    ToastUtil.showErrorToast(BaseApp.getContext(), "下载失败");
                    if (FileUtils.isFileExists(path))
                        FileUtils.deleteFile(path);
                }

            });
            // The dialog appears after the download starts; an exception from building or starting
            // it is caught below and any partial file removed.
            showDownloadDialog(103, "下载中");
        } catch (Exception e) {
            if (FileUtils.isFileExists(path)) {
                FileUtils.deleteFile(path);
            }
        }
    }

    /**
     * Extracts into a folder named after the id, then removes the zip. On IOException the zip
     * stays, so the next startDownload tries the unzip again.
     */
    private void unZip(String path, String idName) {
        String current_path = Constants.MARGINAL_FLASH_DIR + idName;
        if (!FileUtils.isFileExists(current_path))
            FileUtils.createDir(current_path);
        try {
            ZipUtils.unzip(path, current_path);
            FileUtils.deleteFile(path);
            if (isNeedShow) {
                isNeedShow = false;
                showWindow();
            } else {
                setSuccess();
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showErrorToast(BaseApp.getContext(), "下载文件解压出错");
        }
    }

    /**
     * Uses the last entry whose name lacks "MACOS" as the frame folder (listFiles order is not
     * defined), then strips the extension from every file name containing ".png", for example
     * "frame_01.png" becomes "frame_01"; names containing "DS_Store" are skipped.
     */
    private void deleteSuffix() {
        if (FileUtils.isFileExists(Constants.MARGINAL_FLASH_DIR + current_id)) {
            File file = new File(Constants.MARGINAL_FLASH_DIR + current_id);
            String path = "";
            File[] files = file.listFiles();
            if (files == null) return;
            for (int i = 0; i < files.length; i++) {
                if (!files[i].getName().contains("MACOS")) {
                    path = files[i].getAbsolutePath();
                }
            }
            // 遍历文件夹下文件
            if (FileUtils.isFileExists(path)) {
                file = new File(path);
                files = file.listFiles();
                if (files == null) return;
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].getName().contains("DS_Store")) {
                        String old = files[i].getAbsolutePath();
                        if (old.contains(".png")) {
                            String newName = old.substring(0, old.lastIndexOf("."));
                            FileUtils.renameFile(old, newName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Window and view are built once and reused; play runs before the view is attached, the
     * content view is set only once, and a failure from show is printed and swallowed. animEnd
     * closes everything when the animation ends.
     */
    private void showWindow() {
        if (mWindow == null) {
            mWindow = new SystemFloatWindow(MarginalFlashActivity.this);
            WindowManager.LayoutParams params = mWindow.getLayoutParams();
            // Not touchable with outside-touch watching, so touches go through to whatever is
            // underneath while the flash plays.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            mWindow.setLayoutParams(params);
        }
        if (mMarginfalView == null) {
            mMarginfalView = new MarginalFlashView(MarginalFlashActivity.this);
            mMarginfalView.setEndListener(this);
        }
        mMarginfalView.play(current_id);
        if (mWindow.getContentView() == null)
            mWindow.setContentView(mMarginfalView);
        try {
            mWindow.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first bean with a matching id is unlocked; the beans are shared with the adapter,
     * so notifyDataSetChanged shows the change.
     */
    public void updateStatus(String templateId) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(templateId)) {
                    list.get(i).setLock(0);
                    break;
                }
            }
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns early when the view isn't bound.
     */
    public void setLoadingState(boolean isLoading) {
        if (loadingView == null)
            return;

        if (!isLoading) {
            loadingView.hide();
        } else {
            loadingView.show();
        }
    }
}
