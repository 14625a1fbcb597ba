/*
 * Builds the "me" tab screen. It shows a header with the login state, a panel counting the
 * contacts that have a call-show video, a list of rows (collections, uploads, downloads and an
 * optional medal row) with counts, and a banner carousel. Server replies arrive through ApiClient
 * callbacks, are decrypted by SecurityUtil and parsed with Gson, then written into meBeanList at
 * positions that shift by one when the medal row exists. Storage and contacts permission flows
 * open PermissionMustDialogActivity on denial, and onActivityResult or onResume rerun whichever
 * flow isCurrentCallshow selects. Event bus messages refresh the counts after login, logout, likes
 * and deletes.
 */
package com.velrerel.call.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.adapter.ItemMeAdapter;
import com.velrerel.call.data.bean.CollectVideoBean;
import com.velrerel.call.data.bean.HomeBannerBean;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.data.bean.MeBannerAdapter;
import com.velrerel.call.data.bean.VideoCount;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.data.event.EventReadMessage;
import com.velrerel.call.data.event.EventUploadVideoDelete;
import com.velrerel.call.data.event.EventVideoLike;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.module.ugc.LocalVideoActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.CollectVideoListActivity;
import com.velrerel.call.view.activity.DownloadActivity;
import com.velrerel.call.view.activity.InfoEditActivity;
import com.velrerel.call.view.activity.MyUploadActivity;
import com.velrerel.call.view.activity.PermissionMustDialogActivity;
import com.velrerel.call.view.activity.RepairToolActivity;
import com.velrerel.call.view.activity.SettingActivity;
import com.velrerel.call.view.activity.UserContactsListActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.call.core.net.ResponseCallback;
import app.call.core.net.ApiClient;
import app.call.core.util.Logger;
import app.call.core.util.AppSession;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.image.ImageLoader;
import app.call.core.util.DensityUtil;
import app.call.core.util.FileUtils;
import common.app.call.util.MainRouter;
import app.call.core.ui.activity.LoginLauncher;
import app.base.core.ui.dialog.tip.CallSetTipDialog;
import common.app.call.ui.type.VideoCountType;
import app.shared.core.config.store.AppConfig;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.call.common.permission.repair.check.PermissionChecker2;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

import retrofit2.Call;

/**
 * Lifecycle pairing: the event bus is registered in initParams and unregistered in onDestroy.
 * Views are bound in initView and unbound in onDestroyView, so code that may run without a bound
 * view checks its view fields for null.
 */
public class MeFragment extends BaseFragment {
    /**
     * Request code handed to LocalVideoActivity when the upload button opens the local video
     * picker.
     */
    public static final int REQUESTCODE = 1;
    @BindView(R.id.rl_topbar)
    public RelativeLayout rlTopbar;
    @BindView(R.id.tv_goto_repairtool)
    public TextView tvGotoRepairtool;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.user_icon)
    public ImageView userIcon;
    @BindView(R.id.iv_upload)
    public ImageView ivUpload;
    @BindView(R.id.iv_setting)
    public ImageView ivSetting;
    @BindView(R.id.user_icon_circle)
    public ImageView userIconCircle;
    @BindView(R.id.user_nickname)
    public TextView userNickname;
    @BindView(R.id.tv_call_show_title)
    public TextView tvCallShowTitle;
    @BindView(R.id.tv_call_show_name)
    public TextView tvCallShowName;
    @BindView(R.id.call_show_view)
    public RelativeLayout callShowView;
    @BindView(R.id.iv_call_shade)
    public ImageView mIvCallShade;
    @BindView(R.id.ll_login)
    public RelativeLayout loginView;
    @BindView(R.id.set_btn)
    public Button mSetBtn;
    @BindView(R.id.call_show_banner)
    public Banner mBanner;
    public Unbinder unbinder;
    /**
     * Backing list shared by reference with mItemMeAdapter, so clearing and refilling it here
     * changes what the adapter shows. createItemData rebuilds it in the order medal row (id 3,
     * optional), collection (id 0), upload (id 1), download (id 2).
     */
    public List<ItemMeBean> meBeanList = new ArrayList<>();
    public ItemMeAdapter mItemMeAdapter;
    /**
     * createItemData reads these titles by index: 0 for the collection row, 1 for uploads, 2 for
     * downloads and 4 for the medal row.
     */
    public String[] TITLE_NAME = {"我的收藏", "我的上传", "我的下载", "自动化授权测试", "我的勋章"};
    /**
     * Request code for PermissionMustDialogActivity; onActivityResult reads the dialog's closeType
     * and deniedPermissions extras under this code.
     */
    public static final int SKIP_TO_MUST_PERMISSION = 15;
    /**
     * Chooses which flow a permission retry reruns: true reruns the contacts check
     * (checkIsCanRead), false reruns the storage request (requestPermission). Set when
     * checkIsCanRead starts and cleared when contacts access is granted or requestPermission starts.
     */
    public boolean isCurrentCallshow = false;
    /**
     * Supplied by the host through setViewOnClickListener; while it is null, tapping set_btn does
     * nothing.
     */
    public SetBtnClickListener viewOnClickListener;
    /**
     * Written by both denial handlers and passed to the dialog as "isForbid". With several
     * permissions it ends up holding the status of the last one examined.
     */
    public boolean isForbid;
    public boolean isDenied = false;
    public boolean isVisible;
    /**
     * handlerBannerData keeps at most this many entries; a reply with 8 banners shows only the
     * first 5.
     */
    public static final int MAX_BANNER_SIZE = 5;


    /**
     * 需要的权限(通讯录权限)
     */
    public String[] constactsPermission = new String[]{
            Manifest.permission.READ_CONTACTS
    };
    /**
     * 10 means the upload button started requestPermission and 11 means the download row did. It
     * decides what a grant opens and which requestType the dialog receives, and it is reset to 0
     * after a grant.
     */
    public int click_type;
    /**
     * Set together with forbidPermission when the dialog returns closeType 3. onResume consumes it
     * once and reruns the permission flow if forbidPermission is non-empty.
     */
    public boolean isSkipToSystemSetting = false;
    public String[] forbidPermission;

    /**
     * Cleared by handlerBannerData or by a failed banner request. Overlapping onResume and
     * onHiddenChanged calls therefore start no second load while one is pending.
     */
    public boolean isLoadBanner = false;//是否正在加载轮播数据
    public MeBannerAdapter meBannerAdapter;
    public List<HomeBannerBean> mHomeBannerBeans = new ArrayList<>();
    /**
     * The count callbacks use this as a row offset: with the medal row present, every other row
     * sits one position lower.
     */
    public boolean mIsCreateMedal;//是否显示勋章

    @Override
    public int bindLayout() {
        return R.layout.fragment_me;
    }

    @Override
    public void initParams() {
        // Registered here and unregistered only in onDestroy, so the subscriptions outlive a view
        // destroy and recreate; handlers that touch views must tolerate an unbound view.
        registerEventBus(this);
    }

    @Override
    public void initView(View view) {
        // Binding must come first because every call below reads the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        // Raises the title above overlapping siblings in its parent so it draws on top of them.
        tvCallShowTitle.bringToFront();
        setPermissionStatus();
        // The rows are filled asynchronously. The reply normally arrives after the adapter below
        // exists, and createItemData skips the notify if it does not.
        getListData();
        mItemMeAdapter = new ItemMeAdapter(R.layout.rv_item_fragment_me, meBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        recyclerView.setAdapter(mItemMeAdapter);
        mItemMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is resolved by its id, not its position, so the medal row shifting
                // positions does not change which action runs.
                ItemMeBean item = mItemMeAdapter.getItem(position);
                itemClickEvent(item);

            }
        });

        setCurrentCallShow();
        setLoginView();
    }

    /**
     * Dispatches on the row id. Id 0 opens the collection list and 1 the upload list. Id 2 sets
     * click_type 11 and must pass the storage permission before the download screen opens. Id 3
     * (medal) opens login when logged out, otherwise switches to tab 0. Null items and other ids
     * do nothing.
     */
    public void itemClickEvent(ItemMeBean itemMeBean) {
        if (itemMeBean != null && itemMeBean.getId() == 0) {
            CollectVideoListActivity.startActivity(mActivity);
        } else if (itemMeBean != null && itemMeBean.getId() == 1) {
            startActivity(new Intent(getActivity(), MyUploadActivity.class));
        } else if (itemMeBean != null && itemMeBean.getId() == 2) {
            click_type = 11;
            requestPermission();
        } else if (itemMeBean != null && itemMeBean.getId() == 3) {
            if (!UserManager.getInstance().isLogin()) {
                LoginLauncher.start(getActivity());
            } else {
                MainRouter.getInstance().getTabNavigator().switchTab(0);
            }
        }
    }

    /**
     * 是否创建勋章数据
     *
     * @param isCreate
     */
    private void createItemData(boolean isCreate) {
        // Rebuilds all rows, then fires three count requests, each writing to a fixed index. With
        // isCreate true the ids are [3,0,1,2], so the counts land at 1, 2 and 3; with false the
        // ids are [0,1,2] and the counts land at 0, 1 and 2.
        mIsCreateMedal = isCreate;
        meBeanList.clear();
        if (isCreate) {
            ItemMeBean itemMeBean = new ItemMeBean();
            itemMeBean.setId(3);
            itemMeBean.setImgResId(R.drawable.ld_my_medal_icon);
            itemMeBean.setTitle(TITLE_NAME[4]);
            meBeanList.add(itemMeBean);
        }
        ItemMeBean itemMeBean = new ItemMeBean();
        itemMeBean.setId(0);
        itemMeBean.setImgResId(R.drawable.ld_item_collection);
        itemMeBean.setTitle(TITLE_NAME[0]);
        meBeanList.add(itemMeBean);

        itemMeBean = new ItemMeBean();
        itemMeBean.setId(1);
        itemMeBean.setImgResId(R.drawable.ld_my_upload_icon);
        itemMeBean.setTitle(TITLE_NAME[1]);
        meBeanList.add(itemMeBean);


        itemMeBean = new ItemMeBean();
        itemMeBean.setId(2);
        itemMeBean.setImgResId(R.drawable.ld_my_download_icon);
        itemMeBean.setTitle(TITLE_NAME[2]);
        meBeanList.add(itemMeBean);

        if (mItemMeAdapter != null) {
            mItemMeAdapter.notifyDataSetChanged();
        }
        //获取收藏列表数量
        requestLikeListCount();
        //获取上传列表数量
        requestUploadCount();
        //获取本地视频数量
        requestLocalVidoeCount();
    }

    /**
     * 获取是否显示勋章
     */
    private void getListData() {
        // Fetches the medal switch. Only a decrypted payload equal to "true" enables the medal
        // row; any other payload, a non-200 code or a failure builds the list without it. Either
        // way createItemData runs once per call, which also refreshes all three counts.
        Call<ResponseDate> call = ApiClient.getInstance().fetchMedalSwitch();
        // The call is added to NetRequestCallList, a list kept by BaseFragment.
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                Logger.debug(response + "");
                if (response.code == 200) {
                    String dataStr = response.getData();
                    String info = SecurityUtil.decryptResultDatae(dataStr);
                    Logger.debug("getListData: " + info);
                    if ("true".equals(info)) {
                        createItemData(true);
                    } else if ("false".equals(info)) {
                        createItemData(false);
                    } else {
                        createItemData(false);
                    }
                } else {
                    createItemData(false);
                }

            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object t) {
                Logger.debug(t + "");
                createItemData(false);
            }
        });


    }

    private void requestLikeListCount() {
        Call<ResponseDate<CollectVideoBean>> call = ApiClient.getInstance().fetchLikeCount();
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<CollectVideoBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<CollectVideoBean>> call, ResponseDate<CollectVideoBean> response) {
                // Defers the row update by 200 ms on an io-scheduler timer and delivers it on the
                // main thread, where the list and adapter are touched.
                Observable.just(1)
                        .delay(200, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            // A non-200 code, a null payload or an unparsable result leaves the
                            // previous count on the row.
                            if (200 == response.getCode()) {
                                if (response.getData() == null) {
                                    return;
                                }
                                String dateInfo = response.getData();
                                String info = SecurityUtil.decryptResultDatae(dateInfo);

                                CollectVideoBean collectVideoBean = new Gson().fromJson(info, CollectVideoBean.class);
                                if (collectVideoBean == null) {
                                    return;
                                }
                                int videoCount = collectVideoBean.getCount();
                                // With the medal row present the collection row is at index 1,
                                // otherwise 0. The index is read when the update runs, so it
                                // follows the current list layout.
                                meBeanList.get(mIsCreateMedal ? 1 : 0).setCount(String.valueOf(videoCount));
                                if (mItemMeAdapter != null) {
                                    mItemMeAdapter.notifyDataSetChanged();
                                }
                            }
                        }).isDisposed();
            }

            @Override
            public void onFailure(Call<ResponseDate<CollectVideoBean>> call, Object t) {

            }
        });
    }


    //获取上传的视频列表数量
    private void requestUploadCount() {
        Call<ResponseDate<VideoCount>> call = ApiClient.getInstance().fetchUploadCount();
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<VideoCount>>() {
            @Override
            public void onSuccess(Call<ResponseDate<VideoCount>> call, ResponseDate<VideoCount> response) {
                Observable.just(1)
                        .delay(200, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            if (200 == response.getCode()) {
                                if (response.getData() == null) {
                                    return;
                                }
                                String dateInfo = response.getData();
                                String info = SecurityUtil.decryptResultDatae(dateInfo);

                                // The type comes from VideoCountType. The parsed count goes to the
                                // upload row: index 2 with the medal row, 1 without.
                                VideoCount videoCount = new Gson().fromJson(info, new VideoCountType(this).getType());
                                if (videoCount == null) {
                                    return;
                                }
                                int uploadCount = videoCount.getCount();
                                Logger.debug("ldvideo", uploadCount + "requestUploadCount");
                                meBeanList.get(mIsCreateMedal ? 2 : 1).setCount(String.valueOf(uploadCount));
                                if (mItemMeAdapter != null) {
                                    mItemMeAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }

            @Override
            public void onFailure(Call<ResponseDate<VideoCount>> call, Object t) {

            }
        });
    }

    //获取本地视频数量
    private void requestLocalVidoeCount() {
        // Listing the directory is disk I/O, so it runs on a plain background thread. A null
        // listing counts as 0 files.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int tempLocalCount = 0;
                List<File> fileList = FileUtils.listFiles(new File(Constants.LOCAL_VIDEO_PATH));
                if (fileList != null) {
                    tempLocalCount = fileList.size();
                }

                final int localCount = tempLocalCount;
                // The result is posted only while the fragment is attached; a detached fragment
                // simply drops it.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Download row index: 3 with the medal row, 2 without.
                            meBeanList.get(mIsCreateMedal ? 3 : 2).setCount(String.valueOf(localCount));
                            if (mItemMeAdapter != null) {
                                mItemMeAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从 SKIP_TO_MUST_PERMISSION 回来
        if (SKIP_TO_MUST_PERMISSION == requestCode) {
            if (data != null) {
                int closeType = data.getIntExtra("closeType", -1);
                if (closeType == 1) {
                    return;
                } else if (closeType == 2) {
                    String[] strings = data.getStringArrayExtra("deniedPermissions");
                    if (strings != null && strings.length > 0) {
                        if (isCurrentCallshow) {
                            checkIsCanRead();
                        } else {
                            requestPermission();
                        }
                    }
                } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                    //记录被禁止的权限，页面恢复时重新申请
                    isSkipToSystemSetting = true;
                    forbidPermission = data.getStringArrayExtra("deniedPermissions");
                }
            }
        } else if (11 == requestCode) {
            // Returning from DownloadActivity, started with code 11, recounts the local video
            // folder so the download row matches its current contents.
            requestLocalVidoeCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
        // Clears the callback held by PermissionUtil; the anonymous callbacks given to it capture
        // this fragment.
        PermissionUtil.clearCallback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind sets the bound fields back to null, which is what the null checks
        // in setCurrentCallShow and setLoginView react to.
        unbinder.unbind();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, everything is refreshed. Unlike onResume, this path
        // also calls getListData, which rebuilds the rows and re-requests all counts.
        if (!hidden) {
            isVisible = true;
            setCurrentCallShow();
            setPermissionStatus();
            getListData();
            updateUserInfo();
            loadBanner();
            AppSession.refresh();
            ClickTracker.trackEvent(mActivity, "mine-inview");
            isDenied = false;
            EventTracker.track();
        } else {
            isVisible = false;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventUploadVideoDelete u) {
        if (u != null) {
            requestUploadCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String s) {
        // Login and logout redraw the header and re-request both server counts; "getScoreSuccess"
        // is accepted but does nothing.
        if (s.equals("loginSuccess") || s.equals("logout")) {
            setLoginView();
            requestLikeListCount();
            requestUploadCount();
        } else if (s.equals("getScoreSuccess")) {

        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventVideoLike videoLike) {
        // Only likes reported with this fromType trigger a recount of both server counts.
        if (videoLike.getFromType() == 102) {
            requestLikeListCount();
            requestUploadCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventReadMessage eventReadMessage) {
        // Rebinds the upload row with itself as payload and requests nothing from the server. The
        // size check skips this while the list is still empty or shorter than the row index.
        if (eventReadMessage.getType() == 5) {
            int uploadRow = mIsCreateMedal ? 2 : 1;
            if (mItemMeAdapter != null && meBeanList != null && meBeanList.size() > uploadRow) {
                mItemMeAdapter.notifyItemChanged(uploadRow, meBeanList.get(uploadRow));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        setPermissionStatus();
        setCurrentCallShow();
        updateUserInfo();
        loadBanner();
        AppSession.refresh();
        // One-shot retry after a closeType 3 result: the flag is cleared first, so a later resume
        // does not retry again.
        if (isSkipToSystemSetting) {
            isSkipToSystemSetting = false;
            if (forbidPermission != null && forbidPermission.length > 0) {
                if (isCurrentCallshow) {
                    checkIsCanRead();
                } else {
                    requestPermission();
                }
            }
        }

    }


    /**
     * 设置当前生效中的来电秀数量
     */
    private void setCurrentCallShow() {
        // A null button means the view is not bound (before initView or after onDestroyView), so
        // there is nothing to update.
        if (mSetBtn == null) {
            return;
        }

        //查询所有联系人的来电秀记录
        List<PhoneNumberBean> phoneNumberBeans = LitePal.findAll(PhoneNumberBean.class);
        // The counter tracks runs of records: a contact counts each time its id differs from the
        // last counted one, and records with an empty video name never update contarctId. Ids
        // [5,5,7], all named, give 2; [5,7,5] gives 3.
        long contarctId = 0;

        int videoNumber = 0;
        for (PhoneNumberBean phoneNumberBean : phoneNumberBeans) {
            if (contarctId != phoneNumberBean.getContarct_id()) {
                //只统计设置了来电秀的联系人
                if (!TextUtils.isEmpty(phoneNumberBean.getVideoName())) {
                    contarctId = phoneNumberBean.getContarct_id();
                    videoNumber++;
                }
            }
        }

        // The empty state shows only when no contact was counted, the token is empty or the user
        // video path is empty or has no file, and isCallShowSet is false. Otherwise the summary is
        // shown, even with a count of 0.
        if (videoNumber == 0 && (TextUtils.isEmpty(UserManager.getInstance().getToken())
                || TextUtils.isEmpty(UserManager.getInstance().getVideoPath())
                || !FileUtils.isFileExists(UserManager.getInstance().getVideoPath()))
                && !UserManager.getInstance().isCallShowSet()) {
            tvCallShowTitle.setText("#还没有设置来电秀");
            tvCallShowName.setVisibility(View.GONE);
            mSetBtn.setText("立即设置");
            mSetBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_button2));
            Logger.debug("#还没设置来电秀");
        } else {
            tvCallShowTitle.setText("当前来电秀");
            tvCallShowName.setText("已为" + videoNumber + "个联系人设置专属来电秀");
            tvCallShowName.setVisibility(View.VISIBLE);
            mSetBtn.setText("查看");
            mSetBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_button));
        }

    }

    @OnClick({R.id.iv_upload, R.id.iv_setting, R.id.set_btn, R.id.call_show_view, R.id.tv_goto_repairtool, R.id.ll_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_upload: //点击上传视频
                click_type = 10;
                requestPermission();
                EventTracker.trackEvent("click", "button", "","","","upload");
                break;
            case R.id.iv_setting: //点击设置按钮
                SettingActivity.startActivity(mActivity);
                EventTracker.trackEvent("click", "button", "","","","set");
                break;
            case R.id.set_btn:
                if (viewOnClickListener != null) {
                    viewOnClickListener.onClick();
                }
                break;
            case R.id.call_show_view:
                //判断是否设置过来电秀
                PhoneNumberBean phoneNumberBean = null;
                List<PhoneNumberBean> phoneNumberBeans = LitePal.findAll(PhoneNumberBean.class);
                for (int n = 0; n < phoneNumberBeans.size(); n++) {
                    if (!TextUtils.isEmpty(phoneNumberBeans.get(n).getVideoPath())) {
                        phoneNumberBean = phoneNumberBeans.get(n);
                        break;
                    }
                }
                if ((!TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) && FileUtils.isFileExists(UserManager.getInstance().getVideoPath())) || phoneNumberBean != null) {
                    checkIsCanRead();
                }
                break;
            case R.id.tv_goto_repairtool:
                // The repair tool needs both storage permissions, requested under code 100.
                String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionUtil.requestPermissions(getActivity(), 100, permission, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionDenied() {
                        Logger.debug("onPermissionDenied");
                        // Stops at the first missing permission for which Android would still show
                        // a rationale. If every missing permission reports false, app settings
                        // open instead. Example: read missing with rationale false, write missing
                        // with rationale true gives true, so settings do not open.
                        boolean needShowAlert = true;
                        for (String permission : permission) {
                            if (!PermissionUtil.hasPermissions(getActivity(), new String[]{permission})) {
                                needShowAlert = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
                                if (needShowAlert) {
                                    break;
                                }
                                Logger.debug("onPermissionDenied a : " + needShowAlert);
                            }
                        }
                        if (needShowAlert) { //不跳转到系统设置页面，
                            Logger.debug("onPermissionDenied 不跳转到系统 ");
                        } else {
                            Logger.debug("onPermissionDenied 跳转到系统 ");
                            PermissionUtil.openAppSettings(getActivity());
                        }
                    }

                    @Override
                    public void onPermissionGranted() {
                        Logger.debug("onPermissionGranted");
                        RepairToolActivity.startActivityForResult(getActivity(), "", true);
                    }
                });
                break;
            case R.id.ll_login:
                //没有登录，启动登录页
                if (!UserManager.getInstance().isLogin()) {
                    LoginLauncher.start(getActivity());
                } else {
                    //跳转编辑页面
                    InfoEditActivity.startActivity(mActivity);
                }
                break;
        }
    }


    /**
     * 检查是否已经赋予通讯录权限
     */
    public void checkIsCanRead() {
        // Set before requesting, so a later retry from onActivityResult or onResume comes back
        // here.
        isCurrentCallshow = true;
        PermissionUtil.requestPermissions(getActivity(), 0, constactsPermission, new PermissionUtil.PermissionCallback() {

            @Override
            public void onPermissionDenied() {
                List<String> permissionsList = new ArrayList<>();
                //权限拒绝集合
                List<String> forbidList = new ArrayList<>();
                //请求权限集合
                List<String> requestList = new ArrayList<>();
                //还没有授权的权限
                for (String permission : constactsPermission) {
                    if (!PermissionUtil.hasPermissions(getActivity(), new String[]{permission})) {
                        permissionsList.add(permission);
                    }
                }
                // Each denied permission goes to forbidList when no rationale would be shown, and
                // otherwise to requestList. Both lists travel to the dialog with the full denied
                // array; the dialog result returns under SKIP_TO_MUST_PERMISSION.
                if (permissionsList.size() > 0) {
                    String[] permissions = new String[permissionsList.size()];
                    permissionsList.toArray(permissions);
                    for (int i = 0; i < permissions.length; i++) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                            forbidList.add(permissions[i]);
                            isForbid = true;
                        } else {
                            requestList.add(permissions[i]);
                            isForbid = false;
                        }
                    }
                    Intent intent = new Intent(getActivity(), PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", permissions);
                    bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                    bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                    bundle.putBoolean("isForbid", isForbid);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
                }
            }

            @Override
            public void onPermissionGranted() {
                UserContactsListActivity.startActivity(mActivity, 107);
                // Cleared once access is granted, so later retries fall back to requestPermission.
                isCurrentCallshow = false;
            }
        });
    }


    /**
     * 请求权限
     */
    private void requestPermission() {
        // Cleared so that retries after this flow rerun requestPermission. The two lists are built
        // fresh on each call and filled only on denial.
        isCurrentCallshow = false;
        List<String> forbidList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();
        final String[] permission = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        PermissionUtil.requestPermissions(getActivity(), 0, permission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // Opens the target chosen by click_type, then resets it. A grant with click_type 0
                // opens nothing.
                if (click_type == 10) {
                    LocalVideoActivity.startActivity(mActivity, REQUESTCODE);
                } else if (click_type==11){
                    Intent intent = new Intent(mActivity, DownloadActivity.class);
                    // Started for result with code 11 so onActivityResult can recount the download
                    // folder.
                    startActivityForResult(intent, 11);
                }

                click_type = 0;
            }

            @Override
            public void onPermissionDenied() {
                // Only one permission is requested, so it goes into exactly one of the two lists,
                // and isForbid describes it.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission[0])) {
                    forbidList.add(permission[0]);
                    isForbid = true;
                } else {
                    requestList.add(permission[0]);
                    isForbid = false;
                }
                Intent intent = new Intent(getActivity(), PermissionMustDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("deniedPermissions", permission);
                bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                bundle.putBoolean("isForbid", isForbid);
                // Tells the dialog which action was blocked; no requestType is sent for other
                // click_type values.
                if (click_type == 10) {
                    bundle.putString("requestType", "localVideo");
                } else if (click_type==11){
                    bundle.putString("requestType","downloadVideo");
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
            }
        });
    }


    /**
     * The logged-in branch reads the icon and nickname from the LoginEntity stored in UserManager.
     */
    private void setLoginView() {
        // Both branches check each view for null, so this may run while no view is bound.
        if (UserManager.getInstance().isLogin()) {
            //更新用户信息
            if (userIconCircle != null) {
                userIconCircle.setVisibility(View.VISIBLE);
            }
            if (userIcon != null) {
                ImageLoader.loadWithPlaceholder(BaseApp.getContext(), UserManager.getInstance().getLoginEntity().getIcon(), userIcon, R.drawable.ld_default_user_icon);
            }
            if (userNickname != null) {
                userNickname.setText(UserManager.getInstance().getLoginEntity().getNick());
            }
        } else {//未登录
            if (userIcon != null) {
                ImageLoader.loadWithPlaceholder(BaseApp.getContext(), "", userIcon, R.drawable.ld_default_user_icon);
            }
            if (userIconCircle != null) {
                userIconCircle.setVisibility(View.GONE);
            }
            if (userNickname != null) {
                userNickname.setText("#登录开启更多精彩");
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void updateUserInfo() {
        // When logged in, fetches the profile, decrypts and parses it, saves it in UserManager and
        // redraws the header. A failure, a non-200 code or a null payload leaves the header as it
        // was.
        if (UserManager.getInstance().isLogin()) {
            Call<ResponseDate<LoginEntity>> call = ApiClient.getInstance().fetchUserInfo(UserManager.getInstance().getUserId());
            NetRequestCallList.add(call);
            call.enqueue(new ResponseCallback<ResponseDate<LoginEntity>>() {
                @Override
                public void onSuccess(Call<ResponseDate<LoginEntity>> call, ResponseDate<LoginEntity> response) {
                    if (response != null && 200 == response.getCode()) {
                        if (response.getData() == null) {
                            return;
                        }
                        String dateInfo = response.getData();
                        String info = SecurityUtil.decryptResultDatae(dateInfo);

                        LoginEntity loginEntity = new Gson().fromJson(info, new TypeToken<LoginEntity>() {
                        }.getType());
                        if (loginEntity == null) {
                            return;
                        }
                        UserManager.getInstance().saveLoginEntity(loginEntity);
                        setLoginView();

                    }
                }

                @Override
                public void onFailure(Call<ResponseDate<LoginEntity>> call, Object t) {
                }
            });
        } else {//未登录
            // When logged out, resets the header directly, with the same steps as setLoginView's
            // logged-out branch.
            if (userIcon != null) {
                ImageLoader.loadWithPlaceholder(BaseApp.getContext(), "", userIcon, R.drawable.ld_default_user_icon);
            }
            if (userIconCircle != null) {
                userIconCircle.setVisibility(View.GONE);
            }
            if (userNickname != null) {
                userNickname.setText("登录开启更多精彩");
            }
        }
    }

    //设置联系人权限状态为去修复
    private void setPermissionStatus() {
        // Reads tvGotoRepairtool without a null check, so it runs only once initView has bound it.
        // The link part is underlined and colored through HTML markup.
        tvGotoRepairtool.setVisibility(View.VISIBLE);
        tvGotoRepairtool.setText(Html.fromHtml("发现权限问题 <u><font color='#fe2f57'>去修复</font></u>"));
    }

    private void showOpenPermissionTip() {
        // Confirm asks for the default dialer role through PermissionChecker2; cancel and close
        // show the same toast.
        new CallSetTipDialog(getActivity()).show(
                R.drawable.ld_permission_change_call,
                "建议开启来电页面替换权限\n防止来电秀失效哦",
                "", "下次再说", "立即开启",
                new CallSetTipDialog.OnTipClickListener() {
                    @Override
                    public void onConfirm() {
                        PermissionChecker2.requestDefaultDialer(getActivity());
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showToast(BaseApp.getContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }

                    @Override
                    public void onClose() {
                        ToastUtil.showToast(BaseApp.getContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }
                });
    }

    /**
     * 加载轮播信息
     */
    private void loadBanner() {
        // The guard makes overlapping calls return at once until the current load finishes.
        if (isLoadBanner) {
            return;
        }
        isLoadBanner = true;
        Logger.debug("请求接口");
        // Indicator dots are 5 dp wide with 4 dp spacing, converted to pixels for this screen.
        int height = DensityUtil.dipToPx(mActivity, 5.0F);
        // The banner is configured only once, on the first call: it loops automatically every 3000
        // ms and follows this fragment's lifecycle.
        if (meBannerAdapter == null) {
            meBannerAdapter = new MeBannerAdapter(mActivity, mHomeBannerBeans);
            mBanner.setAdapter(meBannerAdapter)
                    .isAutoLoop(true)
                    .setLoopTime(3000)
                    .addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setIndicator(new CircleIndicator(mActivity))
                    .setIndicatorNormalColor(Color.parseColor("#DFDFDF"))
                    .setIndicatorSelectedColor(Color.parseColor("#FFFFFF"))
                    .setIndicatorNormalWidth(height)
                    .setIndicatorSelectedWidth(height)
                    .setIndicatorSpace(DensityUtil.dipToPx(mActivity, 4.0F));
        }
        //优先使用缓存的轮播数据
        String banner = AppConfig.getCachedBanner();
        // A non-empty cached banner string is used without any request, so once a reply is cached
        // this method never refetches.
        if (!TextUtils.isEmpty(banner)) {

            handlerBannerData(banner);
        } else {
            Call<ResponseDate<List<HomeBannerBean>>> call = ApiClient.getInstance().fetchBannerList();
            NetRequestCallList.add(call);
            call.enqueue(new ResponseCallback<ResponseDate<List<HomeBannerBean>>>() {
                @Override
                public void onSuccess(Call<ResponseDate<List<HomeBannerBean>>> call, ResponseDate<List<HomeBannerBean>> response) {
                    // The decrypted payload is cached before parsing, which makes later calls take
                    // the cache branch.
                    String info = SecurityUtil.decryptResultDatae(response.getData());
                    AppConfig.cacheBanner(info);

                    handlerBannerData(info);


                }

                @Override
                public void onFailure(Call<ResponseDate<List<HomeBannerBean>>> call, Object t) {
                    // Clearing the guard lets the next onResume or onHiddenChanged retry; the
                    // banner stays hidden until then.
                    isLoadBanner = false;
                    if (mBanner != null) {
                        mBanner.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    @Nullable
    private void handlerBannerData(String info) {
        // Clears the loading guard first, so a parse failure below does not leave it set.
        isLoadBanner = false;
        List<HomeBannerBean> data = new Gson().fromJson(info, new TypeToken<List<HomeBannerBean>>() {
        }.getType());
        // mHomeBannerBeans is the list handed to meBannerAdapter, so it is refilled in place
        // rather than replaced.
        mHomeBannerBeans.clear();
        if (null != data && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (i < MAX_BANNER_SIZE) {
                    mHomeBannerBeans.add(data.get(i));
                }
            }
        }

        // The banner is hidden when the parse gives null or an empty list, and shown otherwise.
        if (mBanner != null) {
            if (mHomeBannerBeans.size() > 0) {
                mBanner.setVisibility(View.VISIBLE);
            } else {
                mBanner.setVisibility(View.GONE);
            }
        }
        if (meBannerAdapter != null) {
            meBannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the host to handle set_btn taps.
     */
    public void setViewOnClickListener(SetBtnClickListener viewOnClickListener) {
        this.viewOnClickListener = viewOnClickListener;
    }

    /**
     * Callback for set_btn, invoked from onViewClicked with no arguments.
     */
    public interface SetBtnClickListener {
        void onClick();
    }
}
