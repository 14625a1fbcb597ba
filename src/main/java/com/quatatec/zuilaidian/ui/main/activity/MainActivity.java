/*
 * Hosts the main screen: a bottom tab bar over a frame layout in which one fragment per tab is
 * added once and then only shown or hidden. setUpViews builds the fragment list and the bar items
 * in the same order (home, discovery, optional recommend, optional small video, me). It derives
 * the static tab indices from the same config flags and wires tab selection to switchFragment, bar
 * styling and analytics. Incoming intents, EventBus string events and the back key all act through
 * mBottomBar.setCurrentItem or the current fragment. A fragment's list position must keep matching
 * its bar position, because both are looked up with the same integer.
 */
package com.quatatec.zuilaidian.ui.main.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.PermissionUtils;
import com.umeng.socialize.UMShareAPI;
import com.quatatec.zuilaidian.R;
import com.quatatec.zuilaidian.app.AppConfig;
import com.quatatec.zuilaidian.app.AppDictionaryData;
import com.quatatec.zuilaidian.app.di.component.ActivityComponent;
import com.quatatec.zuilaidian.base.BaseActivity;
import com.quatatec.zuilaidian.ui.main.presenter.MainPresenter;
import com.quatatec.zuilaidian.ui.main.fragment.DiscoveryFragment;
import com.quatatec.zuilaidian.ui.main.fragment.MeFragment;
import com.quatatec.zuilaidian.ui.main.fragment.RecommendFragment;
import com.quatatec.zuilaidian.ui.main.fragment.index.IndexFragment;
import com.quatatec.zuilaidian.ui.main.fragment.index.VideoListFragment;
import com.quatatec.zuilaidian.ui.main.widget.BottomBar;
import com.quatatec.zuilaidian.ui.main.widget.BottomBarItem;
import com.quatatec.zuilaidian.utils.AnalyticsUtils;
import com.quatatec.zuilaidian.utils.CacheDirUtils;
import com.quatatec.zuilaidian.utils.DeviceType;
import com.quatatec.zuilaidian.utils.event.TabReselectEvent;
import com.quatatec.zuilaidian.utils.event.TabSelectedEvent;
import com.quatatec.zuilaidian.utils.callhelper.CallHelper;
import com.quatatec.zuilaidian.utils.data.DataHelper;
import com.quatatec.zuilaidian.utils.update.UpdateManager;
import com.quatatec.zuilaidian.widget.statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity<MainPresenter> {

    /**
     * Static tab positions read by handleBundleIntent and onEvent; setUpViews overwrites every one
     * of them, and -1 marks a tab that is not shown.
     */
    public static int homeTab = 0;
    public static int discoveryTab = 1;
    public static int recommendTab = -1;
    public static int videoTab = 2;
    public static int meTab = 3;

    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;

    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;

    /**
     * Fragments in bar order: the entry at index i belongs to bar item i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private IndexFragment indexFragment;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private UpdateManager updateManager;
    /**
     * Time of the last reselect of a tab, used for the 300 ms double-tap check; it starts at 0, so
     * the first reselect never counts as a double tap.
     */
    private long lastTabClickTime;

    @Inject
    DataHelper cacheHelper;

    @Inject
    DataHelper sessionHelper;

    @Override
    protected void setUpViews() {
        AppConfig.init(this);
        // 注册event bus
        EventBus.getDefault().a(this);

        // The presenter is initialised, then handed a callback that leads back into
        // mPresenter.refresh() through refreshContent, and only then started.
        mPresenter.init();
        mPresenter.setCallback(() -> refreshContent());

        mPresenter.start();


        // CallHelper is set up only when contacts permission was already granted; no permission is
        // requested here.
        if (PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS)) {

            CallHelper.getInstance().init(this, null);
        }

        // Fragments are built before the bar items, and the selection-reset loops below use
        // fragments.size() as the item count, so both must hold the same number of entries.
        initFragments();

        mBottomBar = mBottomBar.addItem(new BottomBarItem(MainActivity.this, "首页", R.color.color_FE3C87, R.mipmap.iv_home_select, R.mipmap.iv_home_no));

        mBottomBar = mBottomBar.addItem(new BottomBarItem(MainActivity.this, "探索", R.color.color_0AEDE6, R.mipmap.iv_discovery_select, R.mipmap.iv_discovery_no_select));

        // The optional tabs use the same config checks as initFragments, which keeps bar positions
        // aligned with fragment positions; with a null config neither optional tab is added.
        if (AppDictionaryData.getConfig() != null) {

            if (AppDictionaryData.getConfig().showRecommend) {
                mBottomBar = mBottomBar.addItem(new BottomBarItem(MainActivity.this, "推荐", R.color.color_7F86FF, R.mipmap.iv_recommend_select, R.mipmap.iv_recommend_no_select));
            }
            if (AppDictionaryData.getConfig().showSmallVideo) {
                mBottomBar = mBottomBar.addItem(new BottomBarItem(MainActivity.this, "小视频", R.color.color_FC687B, R.mipmap.iv_small_video_select, R.mipmap.iv_small_video_no_select));
            }
        }

        mBottomBar = mBottomBar.addItem(new BottomBarItem(MainActivity.this, "我的", R.color.color_FE7C40, R.mipmap.iv_me_select, R.mipmap.iv_me_no_select));

        mBottomBar.setCurrentItem(0);

        // Every item is first drawn unselected in the normal style, then item 0 is marked
        // selected.
        for (int i = 0; i < fragments.size(); i++) {
            mBottomBar.getItem(i).setSelectState(false, false);
        }

        mBottomBar.getItem(0).setSelectState(true, false);

        // Tab indices are recomputed from the config flags, handing out consecutive positions
        // after discovery. Example: showRecommend false and showSmallVideo true gives recommendTab
        // -1, videoTab 2 and meTab 3; with both true it gives 2, 3 and meTab 4.
        homeTab = 0;
        discoveryTab = 1;
        int nextTab = 2;
        recommendTab = -1;
        videoTab = -1;
        if (AppDictionaryData.getConfig() != null) {
            if (AppDictionaryData.getConfig().showRecommend) {
                recommendTab = nextTab++;
            }
            if (AppDictionaryData.getConfig().showSmallVideo) {
                videoTab = nextTab++;
            }
        }
        meTab = nextTab;

        // Shows the home fragment; -1 means there is no previous fragment to hide, since
        // initFragments left all of them hidden.
        switchFragment(0, -1);


        //默认第一个tab
        AnalyticsUtils.trackTab(mBottomBar.getItem(0).getmTitle());

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(int currentPosition) {
            }

            @Override
            public void onTabSelected(int currentPosition, int prePosition) {
                // A TabSelectedEvent carrying the new and previous positions is posted before the
                // fragment swap.
                EventBus.getDefault().d(new TabSelectedEvent(currentPosition, prePosition));

                switchFragment(currentPosition, prePosition);

                // The copy constructor used takes only width and height, so the new params start
                // with zero margins. Position 1 lets content run under a transparent bar with no
                // bottom margin, while every other position reserves 42 dp at the bottom for the
                // bar.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mFrameLayout.getLayoutParams());

                if (currentPosition == 1) {
                    mBottomBar.getTabLayout().setBackgroundColor(Color.parseColor("#00000000"));
                    mBottomBar.setBackgroundColor(Color.parseColor("#00000000"));
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, CacheDirUtils.dp2px(42f));
                }
                mFrameLayout.setLayoutParams(layoutParams);

                // The bar style is chosen by the item title, while the margin above is chosen by
                // position 1. The title "探索" gets the transparent style and transparent-variant
                // icons, and any other title gets the normal style. Both branches first mark every
                // item unselected, then select the current one.
                if (mBottomBar.getItem(currentPosition).getmTitle().equals("探索")) {
                    // The status bar changes only when DeviceType.getType() returns 2, the same
                    // check used in applyStatusBarStyle.
                    if (DeviceType.getType() == 2) {
                        StatusBarHelper.setStatusBar(MainActivity.this, true, false);
                    }
                    mBottomBar.setTransparentStyle();
                    for (int i = 0; i < fragments.size(); i++) {
                        mBottomBar.getItem(i).setSelectState(false, true);
                    }
                    mBottomBar.getItem(currentPosition).setSelectState(true, true);

                } else {

                    if (DeviceType.getType() == 2) {
                        StatusBarHelper.setStatusBar(MainActivity.this, true, true);
                    }

                    mBottomBar.setNormalStyle();

                    for (int i = 0; i < fragments.size(); i++) {
                        mBottomBar.getItem(i).setSelectState(false, false);
                    }
                    mBottomBar.getItem(currentPosition).setSelectState(true, false);
                }

                AnalyticsUtils.trackTab(mBottomBar.getItem(currentPosition).getmTitle());

            }

            @Override
            public void onTabReselected(int currentPosition) {

                // 300ms内再次点击视为双击，发送事件
                if (System.currentTimeMillis() - lastTabClickTime < 300) {
                    // Example: with lastTabClickTime at 1000, a reselect at 1250 gives 250 < 300
                    // and posts a TabReselectEvent with the tab title, while one at 1400 posts
                    // nothing. The time is recorded after every reselect, whether or not it
                    // posted.
                    EventBus.getDefault().d(new TabReselectEvent(mBottomBar.getItem(currentPosition).getmTitle()));
                }

                lastTabClickTime = System.currentTimeMillis();
            }
        });

        com.b.a.h.a("videoDetailsBack", 0);
    }

    private void refreshContent() {
        mPresenter.refresh();
    }

    @Override
    protected void applyStatusBarStyle() {
        if (DeviceType.getType() == 2) {
            StatusBarHelper.setStatusBar(this, true, true);
        }
    }

    @Override
    public void showNetworkError() {

    }

    /**
     * Maps the intent's "type" extra to a tab: "discovery", "recommend", "home", "video" or
     * "wode". Recommend and video are ignored when that tab is hidden (index -1), and any other
     * value leaves the current tab.
     */
    private void handleBundleIntent(Bundle extras) {
        String type = extras.getString("type");
        if ("discovery".equals(type)) {
            mBottomBar.setCurrentItem(discoveryTab);
        } else if ("recommend".equals(type) && recommendTab != -1) {
            mBottomBar.setCurrentItem(recommendTab);
        } else if ("home".equals(type)) {
            mBottomBar.setCurrentItem(homeTab);
            try {
                // For "home", a home_index below 3 (default 0) goes to the fragment at the current
                // bar position if it is an IndexFragment. Any exception in this step is swallowed,
                // so the tab switch above still stands.
                int index = extras.getInt("home_index", 0);
                if (index < 3) {
                    if (fragments.get(mBottomBar.getCurrentItemPosition()) instanceof IndexFragment) {
                        ((IndexFragment) fragments.get(mBottomBar.getCurrentItemPosition())).switchPage(index);
                    }
                }
            } catch (Exception e) {

            }

        } else if ("video".equals(type) && videoTab != -1) {
            mBottomBar.setCurrentItem(videoTab);
        } else if ("wode".equals(type)) {
            mBottomBar.setCurrentItem(meTab);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Extras are handled before the superclass call; an intent without extras changes nothing
        // here.
        if (intent.getExtras() != null) {
            handleBundleIntent(intent.getExtras());
        }
        super.onNewIntent(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Once fragments exist, the superclass save is skipped entirely, so outState receives no
        // fragment or view state from it.
        if (fragments.size() != 0) {
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void injectComponent(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    /**
     * Creates the fragments and appends them to fragments in bar order. One transaction adds every
     * fragment to frame_layout and hides it. commitAllowingStateLoss lets the commit proceed even
     * after state has been saved.
     */
    private void initFragments() {
        fragments.clear();
        indexFragment = new IndexFragment();
        DiscoveryFragment discoveryFragment = new DiscoveryFragment();
        MeFragment meFragment = new MeFragment();
        RecommendFragment recommendFragment = null;
        VideoListFragment videoListFragment = null;

        fragments.add(indexFragment);
        fragments.add(discoveryFragment);

        AppDictionaryData.DictionaryConfig dictionaryConfig = AppDictionaryData.getConfig();
        if (dictionaryConfig != null) {

            if (AppDictionaryData.getConfig().showRecommend) {
                recommendFragment = new RecommendFragment();
                fragments.add(recommendFragment);
            }
            if (AppDictionaryData.getConfig().showSmallVideo) {
                videoListFragment = VideoListFragment.newInstance(3);
                fragments.add(videoListFragment);
            }
        }

        fragments.add(meFragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frame_layout, indexFragment);
        transaction.add(R.id.frame_layout, discoveryFragment);
        if (recommendFragment != null) {
            transaction.add(R.id.frame_layout, recommendFragment);
        }
        if (videoListFragment != null) {
            transaction.add(R.id.frame_layout, videoListFragment);
        }
        transaction.add(R.id.frame_layout, meFragment);

        transaction.hide(indexFragment);
        transaction.hide(discoveryFragment);
        if (recommendFragment != null) {
            transaction.hide(recommendFragment);
        }
        if (videoListFragment != null) {
            transaction.hide(videoListFragment);
        }
        transaction.hide(meFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows nextIndex and, unless currentIndex is -1, hides currentIndex in one transaction; both
     * must be valid positions in fragments. Fragments are never removed here, so each keeps its
     * views across tab switches.
     */
    private void switchFragment(int nextIndex, int currentIndex) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragments.get(nextIndex));
        if (currentIndex != -1) {
            transaction.hide(fragments.get(currentIndex));
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports 1 to analytics on resume and 2 on pause.
        AnalyticsUtils.trackMainPage(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.trackMainPage(2);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending update, unregisters from EventBus and clears the decor view's
        // children before the superclass teardown; any exception from the clearing is ignored.
        if (updateManager != null) updateManager.cancel();
        // 反注册event bus
        EventBus.getDefault().c(this);

        try {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    private long lastBackPressTime;


    @Override
    public void onBackPressed() {

        // On the recommend tab the fragment gets the back key first; the exit check runs only when
        // its handleBackPressed returns false.
        if (fragments.get(mBottomBar.getCurrentItemPosition()) instanceof RecommendFragment) {
            if (!((RecommendFragment) fragments.get(mBottomBar.getCurrentItemPosition())).handleBackPressed()) {
                exitOnDoubleBack();
            }
        } else {
            exitOnDoubleBack();
        }

    }


    /**
     * Exits only on a second back press within 2000 ms. Presses at 5000 and 6500 finish (1500 <
     * 2000), while 5000 and 7500 show the toast again and reset the timer to 7500. The first press
     * never exits, since lastBackPressTime starts at 0.
     */
    private void exitOnDoubleBack() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(), R.string.press_exit_again, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI after the superclass has handled them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles string events on the main thread. "showPreviewRing" hides the bar and leaves content
     * with zero margins, and "closePreviewRing" shows the bar and restores the 42 dp bottom margin
     * except at position 1. "showIndexPage1" selects the home tab and page 0 of the index
     * fragment, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("showPreviewRing")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mFrameLayout.getLayoutParams());
            mBottomBar.setVisibility(View.GONE);
            mFrameLayout.setLayoutParams(layoutParams);

        } else if (event.equals("closePreviewRing")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mFrameLayout.getLayoutParams());

            mBottomBar.setVisibility(View.VISIBLE);

            if (mBottomBar.getCurrentItemPosition() != 1) {
                layoutParams.setMargins(0, 0, 0, CacheDirUtils.dp2px(42f));
            }
            mFrameLayout.setLayoutParams(layoutParams);
        } else if (event.equals("showIndexPage1")) {
            mBottomBar.setCurrentItem(homeTab);
            indexFragment.switchPage(0);

        }
    }

}
