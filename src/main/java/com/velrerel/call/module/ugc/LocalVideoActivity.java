/*
 * Lets the user pick a video from device storage in a three-column staggered grid, then sends the
 * pick onward according to the launch source held in formType. initParms reads formType from the
 * "FormType" extra and registers for events. initView and the loader thread both branch on
 * formType, so it must be set before either of them runs. doBusiness asks for storage-read
 * permission; on grant, requestLoaclVideo loads the videos on a worker thread, replaces the shared
 * list and hands it to the adapter on the UI thread. A video must last 5 to 60 seconds to be
 * accepted, and a set-success event from the event bus closes the screen.
 */
package com.velrerel.call.module.ugc;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventUGCSetCallShowSuccess;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.module.ugc.adapter.LocalVideoAdapter;
import com.velrerel.call.module.ugc.view.EncodeVideoNewActivity;
import com.velrerel.call.view.activity.CustomWebViewActivity;
import com.velrerel.call.view.activity.PlaySingleVideoActivity;
import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.base.common.media.video.loader.LocalVideoLoader;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.shared.core.ui.widget.ErrorTipView;
import app.base.common.ui.widget.dialog.UploadTipDialog;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalVideoActivity extends BaseActivity {
    /**
     * Launch-source value that sends picks to EncodeVideoNewActivity, sets the title and allows
     * the one-time upload tip dialog.
     */
    public static final int FROM_ME = 1;
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;
    @BindView(R.id.audic_policy)
    public TextView mAudicPolicy;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ll_noresult)
    public RelativeLayout mNoresultView;
    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;
    @BindView(R.id.btn_introduce)
    public Button btnIntroduce;

    @BindView(R.id.tip_container)
    public LinearLayout llContainer;
    public LocalVideoAdapter mAdapter;
    public ErrorTipView mErrorTipView = ErrorTipView.create();
    /**
     * Shared by the loader thread, which replaces it, and the UI, where the adapter and the click
     * handler index into it by position.
     */
    public List<VideoInfoBean> list = new LinkedList<>();
    /**
     * Stays -1 when the extra is absent. Neither branch in initView or the click handler then
     * matches, so the duration checks still run but a valid pick opens nothing, and the loader
     * gets 5.
     */
    public int formType;


    @Override
    public void doBusiness(Context mContext) {
        // The permission is requested with request code 0. On denial nothing happens: the loading
        // view is never shown and the grid stays empty with no empty-state view.
        PermissionUtil.requestPermissions(LocalVideoActivity.this, 0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                requestLoaclVideo();
            }

            @Override
            public void onPermissionDenied() {

            }
        });

    }

    /**
     * The loader runs on a worker thread and replaces list. A null result becomes an empty list,
     * and the result is pushed to the UI thread through updateLocalVideoData.
     */
    private void requestLoaclVideo() {
        // The spinner is shown before the thread starts and is hidden only in
        // updateLocalVideoData.
        setLoadingState(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalVideoLoader loadDeviceFile;
                // The loader's second argument is 1 for source 134 and 5 for every other source,
                // including FROM_ME and -1.
                if (formType == 134) {
                    loadDeviceFile = new LocalVideoLoader(LocalVideoActivity.this, 1);
                } else {
                    loadDeviceFile = new LocalVideoLoader(LocalVideoActivity.this, 5);
                }
                List<VideoInfoBean> loaded = loadDeviceFile.loadVideos();
                // Replacing null with an empty list lets updateLocalVideoData call size() and show
                // the empty view instead of failing.
                list = loaded != null ? loaded : new LinkedList<VideoInfoBean>();
                updateLocalVideoData();
            }
        }).start();

    }

    /**
     * Launches this screen with the source passed as the "FormType" extra that initParms reads
     * back.
     */
    public static void startActivity(Context mContext, int formType) {
        Intent intent = new Intent(mContext, LocalVideoActivity.class);
        intent.putExtra("FormType", formType);
        // A context that is not a ContextThemeWrapper, such as the application context, is not an
        // activity, so Android requires NEW_TASK to start an activity from it.
        if (!(mContext instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }


    @Override
    public void initParms(Bundle parms) {

        formType = getIntent().getIntExtra("FormType", -1);
        registerEventBus(this);
    }

    /**
     * Touches views, so it is posted to the UI thread. It needs mAdapter, which is created in
     * initView, to exist by the time loading ends. The empty view is only shown, never hidden,
     * here.
     */
    private void updateLocalVideoData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingState(false);
                // The adapter receives the same list object the click handler indexes, so click
                // positions match the displayed items.
                mAdapter.setNewData(list);
                if (list.size() == 0) {
                    mErrorTipView.showEmptyView(mNoresultView);
                }
            }
        });
    }

    /**
     * The null check covers the time after the view bindings have been cleared, when the loader's
     * callback can still arrive.
     */
    public void setLoadingState(boolean state) {
        if (mLoadingView != null) {
            if (!state) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_local_video;
    }

    @Override
    public void initView(View view) {
        // Source 134 hides the policy link and shows an introduce button that toggles the tip
        // container between visible and gone.
        if (formType == 134) {
            mTopBarTitle.setText("本地视频");
            mAudicPolicy.setVisibility(View.GONE);
            btnIntroduce.setVisibility(View.VISIBLE);
            btnIntroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llContainer.getVisibility() == View.GONE) {
                        llContainer.setVisibility(View.VISIBLE);
                    } else {
                        llContainer.setVisibility(View.GONE);
                    }
                }
            });

        } else if (formType == FROM_ME) {
            mTopBarTitle.setText("视频上传");
        }

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Spacing is applied as padding on each item view rather than through outRect: 4dp
                // on the left and right, and 8dp at the bottom.
                view.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_4), 0, getResources().getDimensionPixelSize(R.dimen.dp_4), getResources().getDimensionPixelSize(R.dimen.dp_8));
            }
        });


        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new LocalVideoAdapter(list);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoInfoBean videoInfoBean = list.get(position);
                // durations are in milliseconds
                if (videoInfoBean.getDura() < 5000) {
                    ToastUtil.showToast(BaseApp.getContext(), "暂不支持上传5秒钟以下的视频");
                    return;
                }
                if (videoInfoBean.getDura() > 60000) {
                    ToastUtil.showToast(BaseApp.getContext(), "暂不支持上传1分钟以上的视频");
                    return;
                }
                if (formType == 134) {
                    PlaySingleVideoActivity.startActivity(mContext, videoInfoBean, formType);
                } else if (formType == FROM_ME) {
                    //页面来源来自个人页-->跳到转码页面
                    EncodeVideoNewActivity.startActivity(LocalVideoActivity.this, videoInfoBean);
                }
            }
        });

        // Runs 500 ms after initView on the main handler. runOnUiThread then executes inline,
        // because that is already the UI thread.
        BaseApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!AppConfig.isUploadTipShown() && formType == FROM_ME) {
                            // The flag is stored before the finishing check, so the tip counts as
                            // shown even when the dialog is skipped because the activity is
                            // closing.
                            AppConfig.setUploadTipShown(true);
                            Dialog dialog = new UploadTipDialog(LocalVideoActivity.this);
                            if (!isFinishing()) {
                                dialog.show();
                            }

                        }
                    }
                });

            }
        }, 500);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initParms.
        unregisterEventBus(this);
        PermissionUtil.clearCallback();
    }

    /**
     * Both views are routed here by the generated binding's debouncing listeners.
     */
    @OnClick({R.id.btn_close, R.id.audic_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.audic_policy:
                //个人页来源 -->弹出审核规则
                CustomWebViewActivity.startActivity(LocalVideoActivity.this, "http://app.example/cs_upload_tip.html", "审核规则");
                break;
        }
    }

    /**
     * 监听设置CallShow的事件如果成功，关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventUGCSetCallShowSuccess eventBus) {
        // Any non-null success event closes the picker, whatever screen it came from.
        if (eventBus != null) {
            finish();
        }
    }
}
