package com.velrerel.call.view.fragment;

import static com.velrerel.call.view.activity.SettingsTestSupport.buttonData;
import static com.velrerel.call.view.activity.SettingsTestSupport.callBridge;
import static com.velrerel.call.view.activity.SettingsTestSupport.page;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.data.bean.ScoreSignBean;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.TaskWebViewActivity;
import com.velrerel.call.view.activity.SettingsTestSupport;

import app.call.core.config.Constants;
import app.call.core.net.ApiClient;
import app.client.core.ui.widget.dialog.MedalDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The tasks tab: the served task page, tasks done from it through the JS bridge, and its wallet link. */
@RunWith(RobolectricTestRunner.class)
public class IncomeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    static int serverScore() throws Exception {
        String data = ApiClient.getInstance().getScoreSignInfo(1, "").execute().body().getData();
        return new Gson().fromJson(SecurityUtil.decryptResultDatae(data), ScoreSignBean.class).getUserScore();
    }

    private static IncomeFragment open(String url) {
        IncomeFragment tasks = IncomeFragment.newIntance(url, "做任务赚金币");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tasks).commitNow();
        return tasks;
    }

    @Test
    public void watchingTheAdOfferedByTheTaskPageEarnsGold() throws Exception {
        LoginEntity user = SettingsTestSupport.login("13800007006");
        String url = Constants.TASK_URL + user.getToken() + "&time=" + System.currentTimeMillis();
        IncomeFragment tasks = open(url);
        assertEquals(url, shadowOf(tasks.webView).getLastLoadedUrl());
        int before = serverScore();

        callBridge(tasks.webView, "lookAdAchieveGold", buttonData(page(url), "lookAdAchieveGold"));
        SettingsTestSupport.watchFullScreenAd();
        assertTrue(waitFor(() -> serverScore() == before + 20));
    }

    @Test
    public void walletLinkOpensTheWalletOfTheLoggedInUser() throws Exception {
        LoginEntity user = SettingsTestSupport.login("13800007016");
        IncomeFragment tasks = open(Constants.TASK_URL + user.getToken());

        callBridge(tasks.webView, "wallet", "{}");
        String wallet = shadowOf(tasks.getActivity()).getNextStartedActivity().getStringExtra(TaskWebViewActivity.EXTRA_URL);
        assertTrue(page(wallet).contains("金币：" + serverScore()));
    }

    @Test
    public void invitingAFriendEarnsGold() throws Exception {
        LoginEntity user = SettingsTestSupport.login("13800007026");
        String url = Constants.TASK_URL + user.getToken() + "&time=" + System.currentTimeMillis();
        IncomeFragment tasks = open(url);
        int before = serverScore();

        callBridge(tasks.webView, "inviteWeixinFriendAchieveGold", buttonData(page(url), "inviteWeixinFriendAchieveGold"));
        assertTrue(waitFor(() -> serverScore() == before + 50));
    }

    @Test
    public void aMedalAnswerArrivingAfterTheTabIsGoneShowsNoDialog() throws Exception {
        IncomeFragment tasks = open(Constants.TASK_URL);
        tasks.getActivity().getSupportFragmentManager().beginTransaction().remove(tasks).commitNow();

        new MedalRequestCallback(tasks, "like").onFailure(null, "timeout");
        assertFalse(ShadowDialog.getLatestDialog() instanceof MedalDialog);
    }
}
