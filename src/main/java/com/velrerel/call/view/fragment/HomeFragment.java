/*
 * Hosts the home screen: a three-page pager of video lists under a tab strip, a pull-down header
 * of shortcut items, and a search button. Header taps pass through a storage-permission check
 * (except "video") and then reach onClickItem, which either opens a screen, plays an existing
 * call-show video, resolves a link read from the clipboard over the network, or sends the user to
 * log in first. currentPosition is shared state: tab clicks, page selection and
 * setViewPagetPosition write it, and the touch listener reads it to decide whether the header may
 * be pulled open. Permission denials open a dialog activity whose result can retry at once or
 * after a return from system settings, and a finished login arrives back as an EventBus string.
 */
package com.velrerel.call.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.velrerel.call.adapter.ExtendHeaderAdapter;
import com.velrerel.call.adapter.HomeVideoPageAdapter;
import com.velrerel.call.data.bean.NetVideoInfo;
import com.velrerel.call.data.db.PhoneNumberBean;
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
import com.velrerel.call.view.activity.SearchActivity;
import com.velrerel.call.view.activity.SpecificThemeActivity;
import com.velrerel.call.view.activity.TaskWebViewActivity;
import com.velrerel.call.view.widget.ExtendHeaderView;
import com.velrerel.call.view.widget.MyViewPager;
import com.velrerel.call.view.widget.PullExtendLayout;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.call.core.net.ResponseCallback;
import app.call.core.net.ApiClient;
import app.call.core.stats.event.EventTracker;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.AppInfoUtil;
import app.call.core.ui.activity.LoginLauncher;
import app.callshow.core.ui.widget.dialog.LoadingHelper;
import app.callshow.core.ui.widget.dialog.TutorialDialog;
import app.base.core.ui.dialog.tip.CallSetTipDialog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;
import app.call.core.util.DensityUtil;
import app.call.core.config.Constants;

/**
 * The host activity must be a MainActivity, because doBusiness, onCreateView and onDestroyView
 * cast mActivity to it to add and remove the touch listener. The view is inflated once and kept in
 * rootView when the view is recreated.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Request code for the permission dialog activity started in requestPermission;
     * onActivityResult acts only on results that carry this code.
     */
    public static final int SKIP_TO_MUST_PERMISSION = 15;
    @BindView(R.id.extend_header)
    public ExtendHeaderView extendHeader;
    @BindView(R.id.magic_indicator)
    public MagicIndicator       mMagicIndicator;
    @BindView(R.id.view_pager)
    public MyViewPager          mViewPager;
    @BindView(R.id.search_btn)
    public ImageView            mSearchBtn;
    @BindView(R.id.pull_extend)
    public PullExtendLayout     pullExtend;

    /**
     * Cached layout root; once it is set, onCreateView returns it again instead of inflating, so
     * initView and doBusiness run only for the first view.
     */
    public View                     rootView;
    /**
     * Set in onAttach and used as the Context for every screen and dialog launched here; it is
     * null before attach.
     */
    public Activity                 mActivity;
    public ImmersionBar             mImmersionBar;
    /**
     * The three page fragments are created in initViewPaper and kept here so scrollToListTop and
     * recycleViewIsTop can reach their lists.
     */
    public HomeVideoListFragment    mNewVideoListFragment;
    public HomeVideoListFragment    mHotVideoListFragment;
    public HomeVideoPageAdapter     mFragmentAdapter;
    public ChannelViedoListFragment mChannelViedoListFragment;
    public boolean isVisible;
    public List<Call> NetRequestCallList = new ArrayList<>();
    /**
     * Tab labels in pager order: 0 is the hot list, 1 the new list and 2 the channel list,
     * matching the order in which initViewPaper adds the fragments. The tab count comes from this
     * array's length, so it must stay in step with the fragment list in length and order.
     */
    public          String[]      titles          = {
            "热门",
            "最新",
            "分类",
    };
    /**
     * Written by tab clicks, PageChangeListener and setViewPagetPosition; read by the touch
     * listener, scrollToListTop and the tab builder.
     */
    public          int           currentPosition = 0;// 当前主页菜单位置
    /**
     * Id of the last tapped header item; the permission callbacks, the onResume retry and the
     * onActivityResult retry all reuse it to resume the same action.
     */
    public          String        mId;
    /**
     * Set in onActivityResult when the dialog sent the user to system settings; onResume clears it
     * and retries the permission request once, using forbidPermission only to check that something
     * was denied.
     */
    public          boolean       isSkipToSystemSetting = false;
    public          String[]      forbidPermission;
    /**
     * Passed to the permission dialog; it holds the result for the last permission checked, which
     * is the only one requested.
     */
    public          boolean       isForbid;

    // 首页触摸监听，按当前列表是否在顶部开关下拉展开
    public MainActivity.TouchListener myTouchListener = new MainActivity.TouchListener() {
        // Every path returns false, so this listener never reports the event as handled; it only
        // switches pull-to-extend on when the current page's list is at its top and off otherwise.
        // Example: on page 1 with the list scrolled down, recycleViewIsTop(1) is false, so pulling
        // is disabled whether or not the header is open.
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 已展开且列表不在顶部时禁止下拉
            if (pullExtend.isExtended()) {
                if (!recycleViewIsTop(currentPosition)) {
                    pullExtend.setPullRefreshEnabled(false);
                    return false;
                }
            }
            if (recycleViewIsTop(currentPosition)) {
                pullExtend.setPullRefreshEnabled(true);
            } else {
                pullExtend.setPullRefreshEnabled(false);
            }
            return false;
        }

    };

    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    /**
     * The pager must be built before the tab strip, because initMagicIndicator binds to mViewPager
     * and the tab clicks call setCurrentItem on it.
     */
    @Override
    public void initView(View view) {
        initViewPaper();
        initMagicIndicator();
        initExtendListHeader();
    }

    /**
     * Runs once, from the first onCreateView. It clears any task-center flag left pending, then
     * attaches the touch listener; later view recreations re-attach the listener in onCreateView
     * instead.
     */
    @Override
    public void doBusiness() {
        AppConfig.pendingTaskCenter = false;
        ((MainActivity) mActivity).registerMyTouchListener(myTouchListener);
    }

    /**
     * Called from onCreate, so the EventBus subscription lasts from creation to onDestroy rather
     * than following the view.
     */
    @Override
    public void initParams() {
        registerEventBus(this);
    }

    /**
     * The immersion bar is skipped only on API 22 (LOLLIPOP_MR1); onViewCreated checks this before
     * calling initImmersionBar.
     */
    @Override
    public boolean isImmersionBarEnabled() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @Override
    public boolean isEventBusRegisted(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    private void initExtendListHeader() {
        // "video" skips the storage permission check and runs at once; every other id goes through
        // requestPermission, which calls onClickItem(mId) only after the permission is granted.
        // mId is stored first because those later callbacks read it.
        extendHeader.setOnItemClickListener(new ExtendHeaderAdapter.ExtendHeaderListener() {
            @Override
            public void onHeaderClick(String id) {
                mId = id;

                if (TextUtils.equals(id, "video")) {
                    onClickItem(id);
                } else {
                    requestPermission();
                }
            }
        });
    }

    /**
     * Dispatches a header item id. Four cases (buttonIcon, personalHead, answerType,
     * personalSetting) share one rule: find the first saved PhoneNumberBean with a non-empty video
     * path, then play the user's own video path, or that bean's path if the user's is empty, and
     * show the set-up dialog if neither exists. Unknown ids do nothing.
     */
    public void onClickItem(String id) {
        switch (id) {
            case "buttonIcon":
                // Each case reports a click with its own label before acting.
                EventTracker.trackEvent("click", "zone", "", "", "", "1");

                // Loads every PhoneNumberBean row from the LitePal database on the calling thread;
                // the loop keeps only the first row that has a video path.
                List<PhoneNumberBean> phoneNumberBeanList1 = LitePal.findAll(PhoneNumberBean.class);
                PhoneNumberBean phoneNumberBean1 = null;
                for (int i = 0; i < phoneNumberBeanList1.size(); i++) {
                    if (!TextUtils.isEmpty(phoneNumberBeanList1.get(i).getVideoPath())) {
                        phoneNumberBean1 = phoneNumberBeanList1.get(i);
                        break;
                    }
                }

                // The dialog shows here only when there is no call-show URL, no video path and no
                // bean. Example: the URL is set, the video path is empty and there is no bean, so
                // this check fails; the else branch then finds videoUri1 empty and
                // phoneNumberBean1 null, so the dialog still shows and the method returns.
                if (TextUtils.isEmpty(UserManager.getInstance().getCallShowVideoUrl()) && TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) && !FileUtils.isFileExists(UserManager.getInstance().getVideoPath()) && phoneNumberBean1 == null) {
                    showSetCallShowDialog();
                } else {
                    String videoUri1 = UserManager.getInstance().getVideoPath();

                    if (TextUtils.isEmpty(videoUri1)) {
                        if (phoneNumberBean1 == null) {
                            showSetCallShowDialog();
                            return;
                        } else {
                            videoUri1 = phoneNumberBean1.getVideoPath();
                        }
                    }
                    // Each case passes its own integer code to PlaySingleVideoActivity; buttonIcon
                    // and personalSetting pass the same one.
                    PlaySingleVideoActivity.startActivity(mActivity, videoUri1, 131);
                }
                break;
            case "video":// 网络视频
                EventTracker.trackEvent("click", "zone", "", "", "", "2");
                String videoUri = "";
                // Only the first clip item is read. An item whose text is null leaves videoUri
                // null, which TextUtils.isEmpty treats as empty, so the tip is shown.
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = cm.getPrimaryClip();
                if (data != null) {
                    ClipData.Item item = data.getItemAt(0);
                    videoUri = item.getText() != null ? item.getText().toString() : null;
                    // Any text that contains "http" anywhere passes, and the whole clipboard text,
                    // not an extracted link, is sent to requestNetVideo.
                    if (TextUtils.isEmpty(videoUri) || !(videoUri.contains("http") || videoUri.contains("https"))) {// 非http链接
                        showNetVideoTip();
                    } else {
                        requestNetVideo(videoUri);

                    }
                } else {
                    showNetVideoTip();
                }

                break;
            case "personalHead":
                EventTracker.trackEvent("click", "zone", "", "", "", "3");
                List<PhoneNumberBean> phoneNumberBeanList = LitePal.findAll(PhoneNumberBean.class);
                PhoneNumberBean phoneNumberBean = null;
                for (int i = 0; i < phoneNumberBeanList.size(); i++) {
                    if (!TextUtils.isEmpty(phoneNumberBeanList.get(i).getVideoPath())) {
                        phoneNumberBean = phoneNumberBeanList.get(i);
                        break;
                    }
                }
                if (TextUtils.isEmpty(UserManager.getInstance().getCallShowVideoUrl()) && TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) && !FileUtils.isFileExists(UserManager.getInstance().getVideoPath()) && phoneNumberBean == null) {
                    showSetCallShowDialog();
                } else {
                    String videoUri2 = UserManager.getInstance().getVideoPath();

                    if (TextUtils.isEmpty(videoUri2)) {
                        if (phoneNumberBean == null) {
                            showSetCallShowDialog();
                            return;
                        } else {
                            videoUri2 = phoneNumberBean.getVideoPath();
                        }
                    }
                    PlaySingleVideoActivity.startActivity(mActivity, videoUri2, 133);
                }
                break;
            case "localVideo":// 本地视频
                EventTracker.trackEvent("click", "zone", "", "", "", "4");
                LocalVideoActivity.startActivity(mActivity, 134);
                break;
            case "doTask":// 任务中心
                // The flag is set before LoginLauncher so that onMessageEvent can open the task
                // center when "loginSuccess" arrives after LoginLauncher. It is cleared when that
                // happens and in doBusiness.
                if (UserManager.getInstance().isLogin()) {
                    // The token is appended straight after Constants.TASK_URL, followed by the
                    // device id, the version code and the current time in milliseconds, so each
                    // opening builds a new URL. onMessageEvent builds the same URL, so the two
                    // must be changed together.
                    TaskWebViewActivity.startSelf(mActivity, Constants.TASK_URL + UserManager.getInstance().getToken() + "&deviceId=" + CommonUtil.getDeviceId() + "&verCode=" + AppInfoUtil.getVersionCode() + "&time=" + System.currentTimeMillis(), "做任务赚金币");

                } else {
                    AppConfig.pendingTaskCenter = true;
                    LoginLauncher.start(mActivity);
                }

                // The click is reported after either branch, whether the user is logged in or not.
                EventTracker.trackEvent("click", "zone", "", "", "", "5");
                break;
            case "callshowGroup":// 来电秀分组

                EventTracker.trackEvent("click", "zone", "", "", "", "6");
                ChangeVideoGroupActivity.startActivity(mActivity);

                break;
            case "answerType"://接听特效

                EventTracker.trackEvent("click", "zone", "", "", "", "7");
                List<PhoneNumberBean> phoneNumberBeanList2 = LitePal.findAll(PhoneNumberBean.class);
                PhoneNumberBean phoneNumberBean2 = null;
                for (int i = 0; i < phoneNumberBeanList2.size(); i++) {
                    if (!TextUtils.isEmpty(phoneNumberBeanList2.get(i).getVideoPath())) {
                        phoneNumberBean2 = phoneNumberBeanList2.get(i);
                        break;
                    }
                }
                if (TextUtils.isEmpty(UserManager.getInstance().getCallShowVideoUrl()) && TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) && !FileUtils.isFileExists(UserManager.getInstance().getVideoPath()) && phoneNumberBean2 == null) {
                    showSetCallShowDialog();
                } else {
                    String videoUri2 = UserManager.getInstance().getVideoPath();

                    if (TextUtils.isEmpty(videoUri2)) {
                        if (phoneNumberBean2 == null) {
                            showSetCallShowDialog();
                            return;
                        } else {
                            videoUri2 = phoneNumberBean2.getVideoPath();
                        }
                    }
                    PlaySingleVideoActivity.startActivity(mActivity, videoUri2, 147);
                }

                break;
            case "personalSetting":// 个人设置

                EventTracker.trackEvent("click", "zone", "", "", "", "8");
                List<PhoneNumberBean> phoneNumberBeanList3 = LitePal.findAll(PhoneNumberBean.class);
                PhoneNumberBean phoneNumberBean3 = null;
                for (int i = 0; i < phoneNumberBeanList3.size(); i++) {
                    if (!TextUtils.isEmpty(phoneNumberBeanList3.get(i).getVideoPath())) {
                        phoneNumberBean3 = phoneNumberBeanList3.get(i);
                        break;
                    }
                }
                if (TextUtils.isEmpty(UserManager.getInstance().getCallShowVideoUrl()) && TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) && !FileUtils.isFileExists(UserManager.getInstance().getVideoPath()) && phoneNumberBean3 == null) {
                    showSetCallShowDialog();
                } else {
                    String videoUri3 = UserManager.getInstance().getVideoPath();

                    if (TextUtils.isEmpty(videoUri3)) {
                        if (phoneNumberBean3 == null) {
                            showSetCallShowDialog();
                            return;
                        } else {
                            videoUri3 = phoneNumberBean3.getVideoPath();
                        }
                    }
                    PlaySingleVideoActivity.startActivity(mActivity, videoUri3, 131);
                }

                break;
            case "callTheme"://来电主题

                EventTracker.trackEvent("click", "zone", "", "", "", "9");
                SpecificThemeActivity.startActivity(mActivity);
                break;
            case "bys":

                EventTracker.trackEvent("click", "zone", "", "", "", "10");
                MarginalFlashActivity.startActivity(mActivity);
                break;

        }
    }

    // 来电设置提示
    private void showSetCallShowDialog() {

        // Confirm opens MainActivity with code 136 and collapses the pull-down header; cancel and
        // close leave everything as it is.
        CallSetTipDialog callSetTipDialog = new CallSetTipDialog(mActivity);
        callSetTipDialog.show(R.drawable.ld_permission_last_step_tip, "请先设置来电秀哦", "立即设置", new CallSetTipDialog.OnTipClickListener() {
            @Override
            public void onConfirm() {
                MainActivity.startActivity(mActivity, 136);

                pullExtend.closeExtendHeader();

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }
        });

    }

    private void initMagicIndicator() {
        // Tabs keep their natural width because adjust mode is off, and they get 30 dp of right
        // padding converted to pixels.
        CommonNavigator commonNavigator = new CommonNavigator(BaseApp.getContext());
        commonNavigator.setAdjustMode(false); // 是否自适应

        commonNavigator.setRightPadding(DensityUtil.dipToPx(BaseApp.getContext(), 30));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each tab inflates its own tab_item_home_video view; selection is applied to both
                // the title and its container so the two change state together.
                final CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.tab_item_home_video, null);

                final TextView titleText = (TextView) view.findViewById(R.id.tv_title);
                final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_container);
                titleText.bringToFront();
                titleText.setText(titles[position]);
                titleText.setTextSize(16);

                simplePagerTitleView.setContentView(view);

                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setSelected(true);
                        layout.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setSelected(false);
                        layout.setSelected(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                // Tapping the tab that is already current scrolls its list to the top before
                // setCurrentItem; currentPosition is written here too, and again by
                // PageChangeListener when the page changes.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击已经选中的，自动更新到顶部
                        if (position == currentPosition) {
                            scrollToListTop();
                        }

                        mViewPager.setCurrentItem(position);
                        currentPosition = position;
                    }
                });

                // For the tab at currentPosition this simulated click runs the listener above:
                // position equals currentPosition, so scrollToListTop is called and the pager is
                // set to that page. Example: the first build with currentPosition 0 clicks tab 0
                // and asks the hot list to scroll to its top.
                if (position == currentPosition) {
                    // 保证当前Tab是选中状态
                    simplePagerTitleView.performClick();
                    titleText.setSelected(true);
                }
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the tabs; selection shows only through the title
                // views.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scrolling and selection to the indicator, so the tab state
        // follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mMagicIndicator.onPageSelected(currentPosition);
    }

    private void initViewPaper() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // The two HomeVideoListFragment instances differ only in the "home_video_tab" argument
        // (100 and 101); the channel page gets an empty bundle.
        mHotVideoListFragment = new HomeVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("home_video_tab", 100);
        mHotVideoListFragment.setArguments(bundle);

        mNewVideoListFragment = new HomeVideoListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("home_video_tab", 101);
        mNewVideoListFragment.setArguments(bundle1);

        mChannelViedoListFragment = new ChannelViedoListFragment();
        Bundle bundle2 = new Bundle();
        mChannelViedoListFragment.setArguments(bundle2);

        fragments.add(mHotVideoListFragment);
        fragments.add(mNewVideoListFragment);
        fragments.add(mChannelViedoListFragment);


        mFragmentAdapter = new HomeVideoPageAdapter(getChildFragmentManager(), fragments);
        mViewPager.setId(R.id.view_pager);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        // With three pages, a limit of 2 keeps every created page alive whichever one is shown, so
        // recycleViewIsTop and scrollToListTop can still reach each page's list.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setCurrentItem(currentPosition);
    }


    /**
     * Handles only pages 0 and 1; for page 2 or any other position it does nothing.
     */
    public void scrollToListTop() {
        if (currentPosition == 0) {
            if (mHotVideoListFragment != null) {
                mHotVideoListFragment.scrollToListTop();
            }
        } else if (currentPosition == 1) {
            if (mNewVideoListFragment != null) {

                mNewVideoListFragment.scrollToListTop();
            }

        }
    }

    /**
     * Moves to a page from outside this fragment. The null checks let it run before the views are
     * bound; in that case it only stores currentPosition, which initViewPaper and
     * initMagicIndicator then use.
     */
    public void setViewPagetPosition(int position) {
        this.currentPosition = position;
        if (mMagicIndicator != null) mMagicIndicator.onPageSelected(currentPosition);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void registerEventBus(Object subscriber) {
        if (!isEventBusRegisted(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    @Override
    public void unregisterEventBus(Object subscriber) {
        if (isEventBusRegisted(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterEventBus(this);
    }

    /**
     * Keeps isVisible in step with the visibility hint and forwards each change to the onVisible
     * or onInvisible hook.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any exception thrown while setting up the immersion bar is printed and swallowed, so the
        // view is still shown.
        try {
            if (isImmersionBarEnabled()) {
                initImmersionBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs an Activity context; the later casts to MainActivity are stricter.
        this.mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates with no parent, binds the views with ButterKnife, then runs
        // initView and doBusiness. Later calls reuse rootView: it is removed from its old parent
        // first, since a view that already has a parent cannot be added to the new container. The
        // touch listener is registered again because onDestroyView removed it.
        if (rootView == null) {

            rootView = inflater.inflate(bindLayout(), null);

            ButterKnife.bind(this, rootView);

            initView(rootView);
            doBusiness();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            ((MainActivity) mActivity).registerMyTouchListener(myTouchListener);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the retry so that the retry happens once per return from
        // settings; the permissions array is only checked for being non-empty.
        if (isSkipToSystemSetting) {
            isSkipToSystemSetting = false;
            if (forbidPermission != null && forbidPermission.length > 0) {
                requestPermission();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the touch listener so the activity stops driving pullExtend once this view is
        // gone; onCreateView adds it back.
        super.onDestroyView();
        ((MainActivity) mActivity).unRegisterMyTouchListener(myTouchListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to shown is reported; hiding reports nothing.
        if (!hidden) {
            EventTracker.onPageShow();

        }
    }

    /**
     * 提示如何使用网络视频
     */
    private void showNetVideoTip() {
        TutorialDialog tutorialDialog = new TutorialDialog(mActivity);
        // Confirm opens a web page with a usage guide; closing does nothing.
        tutorialDialog.createDilog(new TutorialDialog.TutorialListener() {
            @Override
            public void onConfirm() {
                CustomWebViewActivity.startActivity(mActivity, "http://h5.app.example/cs_explain.html", "教程");
            }

            @Override
            public void onClose() {

            }
        });


    }

    /**
     * 请求网络视频
     */

    private void requestNetVideo(final String videoUri) {
        // The network is checked before the loading dialog is shown, so a tap while offline only
        // shows a toast and never shows the loader.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), getResources().getString(R.string.net_work_error));
            return;
        }

        LoadingHelper.show(mActivity);


        ApiClient.getInstance().getNetVideoInfo(videoUri).enqueue(new ResponseCallback<ResponseDate<NetVideoInfo>>() {
            @Override
            public void onSuccess(Call<ResponseDate<NetVideoInfo>> call, ResponseDate<NetVideoInfo> response) {


                // Only code 200 with data counts as success; the data is decrypted with
                // SecurityUtil, then parsed by Gson as NetVideoInfo.
                if (response.getCode() == 200 && response.getData() != null) {

                    NetVideoInfo parseBean = null;

                    //解析
                    String resultData = SecurityUtil.decryptResultDatae(response.getData());

                    Gson gson = new Gson();
                    parseBean = gson.fromJson(resultData, new TypeToken<NetVideoInfo>() {
                    }.getType());

                    String playUrl = parseBean.getVideoUrl();

                    String videoName = parseBean.getSourceName();
                    String sourceName = parseBean.getVid();
                    LoadingHelper.dismiss();
                    // The display name is the source name followed by the current time as
                    // formatted by CommonUtil; the vid value goes as the last argument, held in a
                    // variable named sourceName.
                    String videoName1 = videoName + CommonUtil.formatTimestamp(System.currentTimeMillis());
                    PlaySingleVideoActivity.startActivity(mActivity, playUrl, 132, videoName1, sourceName);

                } else {
                    ToastUtil.showToast(BaseApp.getContext(), getResources().getString(R.string.link_error));
                    LoadingHelper.dismiss();
                }


            }

            @Override
            public void onFailure(Call<ResponseDate<NetVideoInfo>> call, Object data) {
                //发生异常

                if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                    ToastUtil.showToast(BaseApp.getContext(), getResources().getString(R.string.net_work_error));
                } else {
                    ToastUtil.showToast(BaseApp.getContext(), getResources().getString(R.string.link_error));
                }
                LoadingHelper.dismiss();
            }
        });

    }

    /**
     * 检查权限
     */
    private void requestPermission() {

        // New lists are made on every call and captured by the callback; the later casts to
        // ArrayList hold because both lists are created as ArrayList.
        List<String> forbidList = new ArrayList<String>();
        List<String> requestList = new ArrayList<String>();

        // Only external storage read is requested, so the loop below runs once.
        String[] permissionArr = {Manifest.permission.READ_EXTERNAL_STORAGE};

        PermissionUtil.requestPermissions(mActivity, 0, permissionArr, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionDenied() {

                for (String permission : permissionArr) {
                    // After a denial, shouldShowRequestPermissionRationale returns false when the
                    // user chose not to be asked again; that permission goes to forbidList and
                    // isForbid becomes true. Otherwise the permission goes to requestList and may
                    // be asked for again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                        forbidList.add(permission);
                        isForbid = true;

                    } else {
                        requestList.add(permission);
                        isForbid = false;
                    }
                }

                Intent intent = new Intent(mActivity, PermissionMustDialogActivity.class);

                Bundle bundle = new Bundle();
                bundle.putStringArray("deniedPermissions", permissionArr);
                bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                bundle.putBoolean("isForbid", isForbid);

                // The three personal-item ids mark the request as "picture" for the dialog; other
                // ids send no requestType. mId is expected to be set, as initExtendListHeader does
                // before calling here.
                if (mId.equals("buttonIcon") || mId.equals("personalHead") || mId.equals("personalSetting")) {
                    bundle.putString("requestType", "picture");
                }
                intent.putExtras(bundle);
                // Started from the fragment, so the result comes back to onActivityResult here
                // with this request code.
                startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);


            }

            @Override
            public void onPermissionGranted() {

                // Resumes the original header action; an empty mId does nothing.
                if (!TextUtils.isEmpty(mId))
                    onClickItem(mId);
            }
        });
    }


    /**
     * 登录成功后继续打开任务中心
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // Every String posted on EventBus reaches this method on the main thread. Only
        // "loginSuccess" with the pending flag set opens the task center, and clearing the flag
        // first means one login opens it once.
        if (msg.equals("loginSuccess")&&AppConfig.pendingTaskCenter) {
            AppConfig.pendingTaskCenter = false;
            TaskWebViewActivity.startSelf(mActivity, Constants.TASK_URL + UserManager.getInstance().getToken() + "&deviceId=" + CommonUtil.getDeviceId() + "&verCode=" + AppInfoUtil.getVersionCode() + "&time=" + System.currentTimeMillis(), "做任务赚金币");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // closeType defaults to -1 when absent, which matches no branch. 2 retries at once if
        // denied permissions came back, 1 does nothing, and 3 stores the permissions and waits for
        // onResume. Example: closeType 3 with one denied permission sets isSkipToSystemSetting; on
        // the return from settings onResume calls requestPermission, and if the permission is now
        // granted onClickItem(mId) runs.
        if (SKIP_TO_MUST_PERMISSION == requestCode && data != null) {
            int closeType = data.getIntExtra("closeType", -1);

            if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                if (deniedPermissions != null && deniedPermissions.length > 0) {
                    requestPermission();
                }
            } else if (closeType == 1) { //拒绝

            } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                //去系统设置

                isSkipToSystemSetting = true;
                forbidPermission = data.getStringArrayExtra("deniedPermissions");
            }
        }
    }


    @OnClick({R.id.search_btn})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // Taps that CommonUtil.isFastDoubleClick flags are ignored: nothing is reported
                // and no search screen opens.
                if (!CommonUtil.isFastDoubleClick()) {
                    EventTracker.trackEvent("click", "button", "", "", "", "search");
                    SearchActivity.startActivity(mActivity);
                }

                break;


        }

    }

    /**
     * canScrollVertically(-1) is true while the list can still move up, that is, while it is not
     * at its top, so the result is the negation. If the fragment, its list or the layout manager
     * is missing, canScroll stays false and the page counts as at the top; positions outside 0 to
     * 2 also return true. Example: page 2 before the channel list exists gives true, so the touch
     * listener enables pulling.
     */
    private boolean recycleViewIsTop(int currentPosition) {
        boolean canScroll = false;

        if (currentPosition == 0) {
            if (mHotVideoListFragment != null && mHotVideoListFragment.mRecyclerView != null && mHotVideoListFragment.mRecyclerView.getLayoutManager() != null) {
                canScroll = mHotVideoListFragment.mRecyclerView.canScrollVertically(-1);// 取反得到是否在顶部
            }
        } else if (currentPosition == 1) {
            if (mNewVideoListFragment != null && mNewVideoListFragment.mRecyclerView != null && mNewVideoListFragment.mRecyclerView.getLayoutManager() != null) {
                canScroll = mNewVideoListFragment.mRecyclerView.canScrollVertically(-1);// 取反得到是否在顶部

            }
        } else if (currentPosition == 2) {
            if (mChannelViedoListFragment != null && mChannelViedoListFragment.mRecyclerView != null && mChannelViedoListFragment.mRecyclerView.getLayoutManager() != null) {
                canScroll = mChannelViedoListFragment.mRecyclerView.canScrollVertically(-1);// 取反得到是否在顶部
            }
        }
        if (canScroll) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Keeps currentPosition in step with swipes and with page changes made in code, and reports a
     * channel event for each of the three pages; any other position only updates currentPosition.
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;

            Logger.debug("onPageSelected", "currentPosition:" + currentPosition);
            if (position == 0) {
                EventTracker.trackEvent("click", "channel", "", "1000", "");

            } else if (position == 1) {
                EventTracker.trackEvent("click", "channel", "", "1001", "");
            } else if (position == 2) {
                EventTracker.trackEvent("click", "channel", "", "1002", "");
            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
