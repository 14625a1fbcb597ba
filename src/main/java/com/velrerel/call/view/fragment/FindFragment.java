/*
 * Shows a vertical list of feature buttons under a header with a local-video entry and a
 * link-video entry, and sends each tap to its screen. The list is filled first from the button
 * list cached in AppConfig and then from the server, whose encrypted reply is decrypted with
 * SecurityUtil, parsed with Gson, filtered to the ids in the id array, cached back and handed to
 * the adapter through rvLoadData. Most taps go through requestPermission, which reads the tapped
 * id from mId and runs onClickItem once storage access is granted, or opens
 * PermissionMustDialogActivity and comes back through onActivityResult. Opening a feature clears
 * its unread flags in AppConfig and posts EventReadMessage, which this fragment also receives to
 * redraw the list. mContext is set in onAttach and used by most navigation calls, so those calls
 * assume the fragment is attached.
 */
package com.velrerel.call.view.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.adapter.FindAdapter;
import com.velrerel.call.data.bean.FindBtnBean;
import com.velrerel.call.data.bean.NetVideoInfo;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.data.event.EventReadMessage;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.module.ugc.LocalVideoActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.ChangeVideoGroupActivity;
import com.velrerel.call.view.activity.CustomWebViewActivity;
import com.velrerel.call.view.activity.MainActivity;
import com.velrerel.call.view.activity.MarginalFlashActivity;
import com.velrerel.call.view.activity.PermissionMustDialogActivity;
import com.velrerel.call.view.activity.PlaySingleVideoActivity;
import com.velrerel.call.view.activity.SpecificThemeActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.stats.event.EventTracker;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.shared.core.ui.widget.ErrorTipView;
import app.base.core.ui.dialog.tip.CallSetTipDialog;
import app.callshow.core.ui.widget.dialog.LoadingHelper;
import app.callshow.core.ui.widget.dialog.TutorialDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;

public class FindFragment extends BaseFragment {

    @BindView(R.id.rv_dyd)
    public RecyclerView rvDyd;
    /**
     * Adapter over list; it also holds the header view added in initHeader.
     */
    public FindAdapter mAdpater;
    /**
     * Shared by the adapter, doBusiness and getDydData; doBusiness may replace it with the cached
     * list and getDydData clears and refills whatever object it holds at that time.
     */
    public List<FindBtnBean> list;
    public LinearLayout ll_local_video;
    public LinearLayout ll_net_video;
    public Context mContext;
    /**
     * Id of the last tapped entry; every tap handler sets it before requestPermission, whose
     * callbacks and the retry in onActivityResult read it later.
     */
    public String mId;
    /**
     * Request code that ties the PermissionMustDialogActivity result back to onActivityResult.
     */
    public static final int SKIP_TO_MUST_PERMISSION = 15;
    /**
     * True when the last denial came with no rationale for reading storage; passed to the
     * permission screen.
     */
    public boolean isForbid;
    public boolean isSkipToSystemSetting = false;
    public String[] forbidPermission;
    /**
     * Only server buttons whose id is in this array are kept in getDydData; any other id is
     * dropped.
     */
    public String[] id = {"buttonIcon","personalHead","callshowGroup","answerType","callTheme","personalSetting","bys"};
    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContainView;
    /**
     * Created once per fragment and reused by showErrorTip for every error or empty state.
     */
    public ErrorTipView mErrorTipView = ErrorTipView.create();

    @Override
    public int bindLayout() {
        return R.layout.fragment_find;
    }

    @Override
    public void initParams() {
        // Needed for onMessageEventBus to receive events; onDestroy undoes it.
        registerEventBus(this);
    }

    @Override
    public void doBusiness() {
        // The cached buttons are shown first so the list is not empty while the request runs;
        // getDydData is called whether or not a cache exists.
        if (AppConfig.getFindBtnList() != null && AppConfig.getFindBtnList().size() != 0) {
            list = AppConfig.getFindBtnList();
            rvLoadData();
        }
        getDydData();
    }

    /**
     * Retry handler for the error views: when offline it only shows a toast and leaves the error
     * view up, otherwise it fetches again and hides the view.
     */
    public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                return;
            }
            getDydData();
            mErrorTipView.hideErrorTip();
        }
    };

    //关闭recyclerview item显示跳动
    public void closeDefaultAnimator() {
        ((SimpleItemAnimator) rvDyd.getItemAnimator()).setSupportsChangeAnimations(false);
        // With change animations off and zero change duration, the notifyDataSetChanged calls made
        // after unread flags change redraw items without a fade; the cast relies on the default
        // RecyclerView animator, which is a SimpleItemAnimator.
        rvDyd.getItemAnimator().setChangeDuration(0);
    }

    @Override
    public void initView(View view) {
        // The list must exist before the adapter is built from it, and rvDyd must already be bound
        // when closeDefaultAnimator runs.
        list = new ArrayList<>();
        closeDefaultAnimator();
        LinearLayoutManager manager = new LinearLayoutManager(BaseApp.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDyd.setLayoutManager(manager);
        mAdpater = new FindAdapter(list);
        // Runs after the adapter exists because it adds the header to it.
        initHeader();
        mAdpater.setListener(new FindAdapter.FindListener() {
            @Override
            public void onFindItemClick(String id) {
                mId = id;
                // These two ids open their screens directly; every other id first goes through the
                // storage permission check.
                if (id.equals("video") || id.equals("callshowGroup")){
                    onClickItem(id);
                }else {
                    requestPermission();
                }
            }
        });
        rvDyd.setAdapter(mAdpater);
    }

    private void initHeader() {
        View headView = getLayoutInflater().inflate(R.layout.rv_discover_header, null);
        mAdpater.addHeaderView(headView);
        ll_local_video = headView.findViewById(R.id.ll_discover_localvideo);
        ll_net_video = headView.findViewById(R.id.ll_discover_netvideo);

        // The local-video entry needs storage access, so it sets mId and goes through the
        // permission check like list items.
        ll_local_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mId = "localVideo";
                requestPermission();
            }
        });
        ll_net_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("click","dyd","","","","2");
                clickNetVideo();
            }
        });

    }

    /**
     * Reads the first clipboard item; text containing "http" anywhere is sent to requestNetVideo,
     * while an empty clipboard, non-text content or text without it opens the tutorial dialog.
     */
    private void clickNetVideo() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cm.getPrimaryClip();
        if (clipData != null) {
            ClipData.Item item = clipData.getItemAt(0);
            String result = null;
            if (item.getText() != null) {
                result = item.getText().toString();
            }
            if (!TextUtils.isEmpty(result) && (result.contains("http") || result.contains("https"))) {
                requestNetVideo(result);
            } else {
                showNetVideoTip();
            }
        } else {
            showNetVideoTip();
        }
    }

    /**
     * Fetches video details for a copied link; the call is added to NetRequestCallList, and the
     * loading dialog shown here is dismissed on success, on an unusable reply and on failure.
     */
    private void requestNetVideo(String reslut) {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showErrorToast(BaseApp.getContext(), getResources().getString(R.string.net_work_error));
            return;
        }
        LoadingHelper.show(getActivity());
        final Call<ResponseDate<NetVideoInfo>> netVideoInfo = ApiClient.getInstance().getNetVideoInfo(reslut);
        NetRequestCallList.add(netVideoInfo);
        netVideoInfo.enqueue(new ResponseCallback<ResponseDate<NetVideoInfo>>() {
            @Override
            public void onSuccess(Call<ResponseDate<NetVideoInfo>> call, ResponseDate<NetVideoInfo> response) {
                // A reply counts as usable only with code 200 and non-null data; anything else
                // shows the tutorial dialog.
                if (response.getCode() == 200 && response.getData() != null) {
                    Gson gson = new Gson();
                    Type funsListType = new TypeToken<NetVideoInfo>() {
                    }.getType();
                    NetVideoInfo responseInfo = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), funsListType);
                    String videoURL = responseInfo.getVideoUrl();
                    String sourceName = responseInfo.getSourceName();
                    String vid = responseInfo.getVid();
                    LoadingHelper.dismiss();
                    // The play name is the source name followed by the formatted current time, so
                    // the same source gives a different name at different times.
                    String name = sourceName+ CommonUtil.formatTimestamp(System.currentTimeMillis());
                    PlaySingleVideoActivity.startActivity(mContext, videoURL, 132, name, vid);
                } else {
                    showNetVideoTip();
                    LoadingHelper.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<NetVideoInfo>> call, Object error) {
                // Failure while offline shows a network toast; failure while online shows the
                // tutorial dialog instead.
                if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                    ToastUtil.showErrorToast(BaseApp.getContext(), getResources().getString(R.string.net_work_error));
                } else {
                    showNetVideoTip();
                }
                LoadingHelper.dismiss();
            }
        });
    }

    private void clickLocalVideo() {
        LocalVideoActivity.startActivity(mContext, 134);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for SKIP_TO_MUST_PERMISSION that carry data are handled; closeType 2 with a
        // non-empty denied list runs requestPermission again for the same mId, and closeType 3
        // records the denied permissions and that the user left for system settings.
        if (SKIP_TO_MUST_PERMISSION == requestCode && data != null) {
            int closeType = data.getIntExtra("closeType", -1);
            if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                //点击了允许跳入权限申请界面走的回调
                String deniedPermissions[] = data.getStringArrayExtra("deniedPermissions");
                if (deniedPermissions != null && deniedPermissions.length > 0) {
                    requestPermission();
                }
            } else if (closeType == 1) {
                //点击了关闭按钮不做任务操作

            } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                //点击了去设置按钮走的回调
                isSkipToSystemSetting = true;
                forbidPermission = data.getStringArrayExtra("deniedPermissions");
            }
        }
    }

    /**
     * Asks for read and write storage through PermissionUtil; on grant it runs onClickItem(mId),
     * on denial it opens PermissionMustDialogActivity for a result.
     */
    private void requestPermission() {
        // Both lists are new on each call, so each ends up holding at most one entry; they are
        // created as ArrayList so the casts in the bundle succeed.
        List<String> forbidList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();
        String[] storagePermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtil.requestPermissions(getActivity(), 0, storagePermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                // Only the read permission is checked; a false rationale after a denial is what
                // Android reports when the user chose not to be asked again, so it is treated as
                // forbidden.
                boolean storagePermissionForbid = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!storagePermissionForbid) {
                    forbidList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    isForbid = true;
                } else {
                    requestList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    isForbid = false;
                }

                //请求权限
                Intent intent = new Intent(getActivity(), PermissionMustDialogActivity.class);//跳到权限申请页面
                Bundle bundle = new Bundle();
                // The whole storage pair is sent as denied, whichever of the two was actually
                // refused.
                bundle.putStringArray("deniedPermissions", storagePermission);
                bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                bundle.putBoolean("isForbid", isForbid);
                // Only the two picture-related entries mark the request as a picture request;
                // other ids send no requestType.
                if (mId.equals("buttonIcon") || mId.equals("personalHead")){
                    bundle.putString("requestType", "picture");
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
            }

            @Override
            public void onPermissionGranted() {
                onClickItem(mId);
            }
        });
    }

    /**
     * 根据点击的Item ID执行对应操作
     */
    public void onClickItem(String id) {
        if (TextUtils.equals(id, "buttonIcon")) {//自定义头像或图标
            EventTracker.trackEvent("click","dyd","","","","1");
            clickPersonalBtn();
        } else if (TextUtils.equals(id, "video")) {
            EventTracker.trackEvent("click","dyd","","","","2");
            clickNetVideo();
        } else if (TextUtils.equals(id, "localVideo")) {
            EventTracker.trackEvent("click","dyd","","","","4");
            clickLocalVideo();
        } else if (TextUtils.equals(id, "personalHead")) {
            EventTracker.trackEvent("click","dyd","","","","3");
            clickPersonalHead();
        }else if (TextUtils.equals(id, "callshowGroup")) {
            EventTracker.trackEvent("click","dyd","","","","5");
            ChangeVideoGroupActivity.startActivity(getActivity());
            // Clearing the flag, posting the matching event number and refreshing the adapter
            // together remove the unread marker for this entry.
            AppConfig.setType4Unread(false);
            EventBus.getDefault().post(new EventReadMessage(4));
            mAdpater.notifyDataSetChanged();
        } else if (TextUtils.equals(id, "answerType")) {
            EventTracker.trackEvent("click","dyd","","","","6");
            clickPsersonalAnswerBtn();
        } else if (TextUtils.equals(id, "personalSetting")) {
            EventTracker.trackEvent("click","dyd","","","","7");
            clickPersonalBtn();
        } else if (TextUtils.equals(id, "callTheme")) {
            EventTracker.trackEvent("click","dyd","","","","8");
            SpecificThemeActivity.startActivity(mContext);
            AppConfig.setType8Unread(false);
            EventBus.getDefault().post(new EventReadMessage(8));
            if (mAdpater != null)
                mAdpater.notifyDataSetChanged();
        } else if (TextUtils.equals(id, "bys")) {
            EventTracker.trackEvent("click","dyd","","","","9");
            MarginalFlashActivity.startActivity(mContext);
            AppConfig.setType9Unread(false);
            EventBus.getDefault().post(new EventReadMessage(9));
            mAdpater.notifyDataSetChanged();
        }
    }

    //点击自定义按钮
    private void clickPersonalBtn() {
        // The loop has no break, so bean ends as the last stored record with a video path, or null
        // if none has one.
        List<PhoneNumberBean> findAll = LitePal.findAll(PhoneNumberBean.class);
        PhoneNumberBean bean = null;
        for (int i = 0; i < findAll.size(); i++) {
            if (!TextUtils.isEmpty(findAll.get(i).getVideoPath())) {
                bean = findAll.get(i);
            }
        }
        // The setup dialog shows here only when nickname and user video path are both empty, no
        // file exists at that path and no record has a video; for example, a nickname with no
        // paths at all skips this branch but still reaches the dialog below.
        if (TextUtils.isEmpty(UserManager.getInstance().getNickname()) &&
                TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) &&
                !FileUtils.isFileExists(UserManager.getInstance().getVideoPath()) &&
                bean == null) {
            showSetCallShowDialog();
        } else {
            String videoPath = UserManager.getInstance().getVideoPath();
            // A non-empty user video path is used as is; the record's path is used only when the
            // user path is empty.
            if (TextUtils.isEmpty(videoPath)) {
                if (bean == null) {
                    showSetCallShowDialog();
                    return;
                } else {
                    videoPath = bean.getVideoPath();
                }
            }
            PlaySingleVideoActivity.startActivity(mContext, videoPath, 131);
            // Playing the user's video clears three unread flags at once, and one event per flag
            // is posted so every listener refreshes.
            AppConfig.setType3Unread(false);
            AppConfig.setType2Unread(false);
            AppConfig.setType7Unread(false);
            EventBus.getDefault().post(new EventReadMessage(3));
            EventBus.getDefault().post(new EventReadMessage(2));
            EventBus.getDefault().post(new EventReadMessage(7));
            mAdpater.notifyDataSetChanged();
        }
    }

    //点击个人头像
    private void clickPersonalHead() {
        // Same decision as clickPersonalBtn, except the break picks the first record with a video
        // path, and only flag 2 is cleared.
        List<PhoneNumberBean> findAll = LitePal.findAll(PhoneNumberBean.class);
        PhoneNumberBean bean = null;
        for (int i = 0; i < findAll.size(); i++) {
            if (!TextUtils.isEmpty(findAll.get(i).getVideoPath())) {
                bean = findAll.get(i);
                break;
            }
        }
        if (TextUtils.isEmpty(UserManager.getInstance().getNickname()) &&
                TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) &&
                !FileUtils.isFileExists(UserManager.getInstance().getVideoPath()) &&
                bean == null) {
            showSetCallShowDialog();
        } else {
            String videoPath = UserManager.getInstance().getVideoPath();
            if (TextUtils.isEmpty(videoPath)) {
                if (bean == null) {
                    showSetCallShowDialog();
                    return;
                } else {
                    videoPath = bean.getVideoPath();
                }
            }
            PlaySingleVideoActivity.startActivity(mContext, videoPath, 133);
            AppConfig.setType2Unread(false);
            EventBus.getDefault().post(new EventReadMessage(2));
            mAdpater.notifyDataSetChanged();
        }
    }

    //点击设置接听按钮
    private void clickPsersonalAnswerBtn() {
        // Same decision as clickPersonalHead, using the first record with a video path; it opens
        // the player with its own code and clears only flag 7.
        List<PhoneNumberBean> findAll = LitePal.findAll(PhoneNumberBean.class);
        PhoneNumberBean bean = null;
        for (int i = 0; i < findAll.size(); i++) {
            if (!TextUtils.isEmpty(findAll.get(i).getVideoPath())) {
                bean = findAll.get(i);
                break;
            }
        }
        if (TextUtils.isEmpty(UserManager.getInstance().getNickname()) &&
                TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) &&
                !FileUtils.isFileExists(UserManager.getInstance().getVideoPath()) &&
                bean == null) {
            showSetCallShowDialog();
        } else {
            String videoPath = UserManager.getInstance().getVideoPath();
            if (TextUtils.isEmpty(videoPath)) {
                if (bean == null) {
                    showSetCallShowDialog();
                    return;
                } else {
                    videoPath = bean.getVideoPath();
                }
            }

            PlaySingleVideoActivity.startActivity(mContext, videoPath, 147);
            AppConfig.setType7Unread(false);
            EventBus.getDefault().post(new EventReadMessage(7));
            mAdpater.notifyDataSetChanged();
        }
    }

    /**
     * Confirm opens MainActivity; cancel and close only dismiss the dialog.
     */
    private void showSetCallShowDialog() {
        CallSetTipDialog tipDialog = new CallSetTipDialog(getActivity());
        tipDialog.show(R.drawable.ld_permission_last_step_tip, "请先设置来电秀哦", "立即设置", new CallSetTipDialog.OnTipClickListener() {
            @Override
            public void onConfirm() {
                MainActivity.startActivity(mContext, 136);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * Loads the button list; the call is tracked in NetRequestCallList like requestNetVideo's.
     */
    private void getDydData() {
        final Call<ResponseDate<List<FindBtnBean>>> findText = ApiClient.getInstance().getDydList();
        NetRequestCallList.add(findText);
        findText.enqueue(new ResponseCallback<ResponseDate<List<FindBtnBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<FindBtnBean>>> call, ResponseDate<List<FindBtnBean>> response) {
                // A missing reply, a code other than 200 or null data shows error type 3 and
                // leaves the current list untouched.
                if (response == null || 200 != response.getCode() || response.getData() == null) {
                    showErrorTip(3);
                    return;
                }
                Long startTime = System.currentTimeMillis();
                // The data is decrypted twice, once to print and once to parse.
                System.out.println("电一下 json:" + SecurityUtil.decryptResultDatae(response.getData()));
                Gson gson = new Gson();
                Type funsListType = new TypeToken<List<FindBtnBean>>() {}.getType();
                List<FindBtnBean> responseList = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), funsListType);
                // The list is cleared only when the server sent at least one button, so an empty
                // or null parse keeps the cached buttons; for example a reply with ids
                // "callTheme", "other" and "bys" leaves callTheme and bys.
                if(responseList !=null && responseList.size()>0) {
                    list.clear();
                    for (FindBtnBean bean:responseList) {
                        if(Arrays.asList(id).contains(bean.getId())){
                            list.add(bean);
                        }
                    }
                }
                // The cache is written only when at least one button survived the filter.
                if (list != null && list.size() > 0) {
                    AppConfig.setFindBtnList(list);
                }
                rvLoadData();
                Logger.debug("ldvideo", "init time:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onFailure(Call<ResponseDate<List<FindBtnBean>>> call, Object error) {
                // The list, possibly still the cache, is shown before the error tip, so
                // showErrorTip sees whether the adapter has any data.
                rvLoadData();
                showErrorTip(3);
            }
        });
    }

    /**
     * Hands the current list object to the adapter; the null check covers a call before initView
     * has built the adapter.
     */
    private void rvLoadData() {
        if (null != mAdpater) {
            mAdpater.setNewData(list);
        }
    }

    /**
     * Confirm opens the help page in the in-app web view; close only dismisses the dialog.
     */
    private void showNetVideoTip() {
        TutorialDialog dialog = new TutorialDialog(mContext);
        dialog.createDilog(new TutorialDialog.TutorialListener() {
            @Override
            public void onConfirm() {
                CustomWebViewActivity.startActivity(mContext, "http://callshow-help.example/cs_explain.html", "教程");
            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * Full-screen views appear only when the adapter holds no data: type 3 shows a generic error
     * and type 1 a network error, both with the retry listener, type 4 an empty view with custom
     * text and type 2 a plain empty view; any other type shows nothing. With data present it
     * reports a failed load-more and shows a network toast instead.
     */
    public void showErrorTip(int errorType) {
        if (mAdpater != null && mAdpater.getData().size() == 0) {
            if (mTipContainView != null && null != mErrorTipView) {
                switch (errorType) {
                    case 3:
                        mErrorTipView.showErrorView(mTipContainView, mErrorTipViewListener);
                        break;
                    case 1:
                        mErrorTipView.showNetworkErrorView(mTipContainView, mErrorTipViewListener);
                        break;
                    case 4:
                        mErrorTipView.showEmptyView(mTipContainView, "未找到相关视频", R.drawable.search_all_empty);
                        break;
                    case 2:
                        mErrorTipView.showEmptyView(mTipContainView);
                        break;
                }
            }
        } else {
            mAdpater.loadMoreFail();
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
        }
    }

    /**
     * Runs on the main thread; event types 2, 3, 4, 5, 7, 8 and 9 redraw the list so unread
     * markers update, any other type is ignored, and the events this fragment posts itself also
     * arrive here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventReadMessage eventReadMessage) {
        if (eventReadMessage != null) {
            if (eventReadMessage.getType() == 2 ||
                    eventReadMessage.getType() == 3 ||
                    eventReadMessage.getType() == 7 ||
                    eventReadMessage.getType() == 4 ||
                    eventReadMessage.getType() == 8 ||
                    eventReadMessage.getType() == 5 ||
                    eventReadMessage.getType() == 9) {
                if (mAdpater != null){
                    mAdpater.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for the navigation and dialog calls, which use it instead of getActivity.
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initParams, then empties the list of calls that
        // requestNetVideo and getDydData added to.
        unregisterEventBus(this);
        NetRequestCallList.clear();
    }

}
