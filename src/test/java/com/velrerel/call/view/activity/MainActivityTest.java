package com.velrerel.call.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.data.db.PhoneAttributions;
import com.velrerel.call.module.alive.service.MyJobService;
import com.velrerel.call.service.TimeAlarmService;
import com.velrerel.call.view.widget.TabBarView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.call.common.ui.dialog.guide.GuideDialog;
import app.call.core.config.UserManager;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.util.ActivityStack;
import app.call.core.util.CommonUtil;
import app.shared.core.config.store.AppConfig;
import stubserver.StubServer;

/** The main screen: tabs from the saved tab list, the home feed from the server, its start-up work. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String TABS = "[{\"id\":\"dyd\",\"name\":\"电一下\"},{\"id\":\"score\",\"name\":\"赚金币\"}]";

    @BeforeClass
    public static void server() throws IOException {
        StubServer.start();
    }

    @Before
    public void returningUser() {
        ActivityStack.getInstance().finishAll();
        UserManager.getInstance().setFirstLaunch(false);
    }

    @Test
    public void tabsOfTheSavedListAndHomeFeedFromServer() throws Exception {
        AppConfig.setTabConfig(TABS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(List.of("首页", "电一下", "赚金币", "我的"), titles(main.mTabBar));
        assertTrue(main.mHomeFragment.isVisible());
        waitFor(() -> itemsShown(main.mHomeFragment.getView()) > 0);
    }

    @Test
    public void withoutSavedListTheTabsAreHomeDiscoverMe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(List.of("首页", "电一下", "我的"), titles(main.mTabBar));
    }

    @Test
    public void savedListWithAnUnknownEntryStillEndsWithMe() {
        AppConfig.setTabConfig("[{\"id\":\"home\",\"name\":\"首页\"},{\"id\":\"score\",\"name\":\"赚金币\"}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(List.of("首页", "赚金币", "我的"), titles(main.mTabBar));
    }

    @Test
    public void tabClicksSwitchFragmentsAndTasksNeedLogin() throws Exception {
        AppConfig.setTabConfig(TABS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.mTabBar.dydTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.mFindFragment.isVisible());
        assertFalse(main.mHomeFragment.isVisible());
        waitFor(() -> itemsShown(main.mFindFragment.getView()) > 0);

        main.mTabBar.meTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.mMeFragment.isVisible());
        assertFalse(main.mFindFragment.isVisible());

        // the tasks tab asks a guest to log in first
        shadowOf(main).clearNextStartedActivities();
        main.mTabBar.scoreTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.mIncomeFragment);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), login.getComponent().getClassName());

        LoginEntity user = new LoginEntity();
        user.token = "t1";
        user.uid = "u1";
        UserManager.getInstance().saveLogin(user);
        main.mTabBar.scoreTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.mIncomeFragment.isVisible());
        assertFalse(main.mMeFragment.isVisible());
    }

    @Test
    public void startUpWorkRuns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // alarms and keep-alive job
        assertEquals(TimeAlarmService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(jobs.getPendingJob(MyJobService.JOB_ID));
        // device registration, hot words, the phone-area database
        waitFor(AppConfig::isUserRegistered);
        waitFor(() -> AppConfig.getSearchHotWords() != null && !AppConfig.getSearchHotWords().isEmpty());
        waitFor(() -> LitePal.count(PhoneAttributions.class) > 0);
        assertTrue(CommonUtil.getPhoneLocalArea("13800138000").length() > 0);
    }

    @Test
    public void firstGuideListsHomeVideosAndAPickOpensThePlayer() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        controller.windowFocusChanged(true);

        GuideDialog guide = main.mGuideDialog;
        assertTrue(guide.isShowing());
        ViewGroup list = guide.findViewById(R.id.ll_guide_list);
        waitFor(() -> list.getChildCount() > 0);
        String first = VideoCacheManager.getInstance().getVideos(100).get(0).getVid();

        list.getChildAt(0).performClick();

        assertFalse(guide.isShowing());
        assertTrue(AppConfig.isGuideShown());
        Intent player = shadowOf(main).getNextStartedActivity();
        while (player != null && !VideoPlayActivity.class.getName().equals(player.getComponent().getClassName())) {
            player = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(first, player.getStringExtra("VID"));
    }

    @Test
    public void homePopupOfTheDiscoverTabInEverySession() throws Exception {
        AppConfig.setGuideShown(true);
        // the first session fetches the popups from the server
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        first.mTabBar.dydTab.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_home_content) != null);
        first.finish();

        // the next one has them stored; the default-dialer tip comes first
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_cancel).performClick();
        main.mTabBar.dydTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        shadowOf(main).clearNextStartedActivities();
        popup.findViewById(R.id.iv_home_content).performClick();
        assertFalse(popup.isShowing());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    private static List<String> titles(TabBarView bar) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.container.getChildCount(); i++) {
            View tab = bar.container.getChildAt(i);
            titles.add(((com.velrerel.call.view.widget.MyTabItem) tab).getTitle());
        }
        return titles;
    }

    /** Items of the first list that is on screen under view (0 if none). */
    private static int itemsShown(View view) {
        if (view == null || !view.isShown()) {
            return 0;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return ((RecyclerView) view).getAdapter().getItemCount();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int n = itemsShown(((ViewGroup) view).getChildAt(i));
                if (n > 0) {
                    return n;
                }
            }
        }
        return 0;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
