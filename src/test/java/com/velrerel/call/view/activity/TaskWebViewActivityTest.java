package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.SettingsTestSupport.buttonData;
import static com.velrerel.call.view.activity.SettingsTestSupport.callBridge;
import static com.velrerel.call.view.activity.SettingsTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.call.core.config.AppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The FAQ, feedback and wallet pages: served by the server, and their buttons call the app through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class TaskWebViewActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void faqPageLoadsAndItsRepairButtonOpensTheRepairTool() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        row(settings);
        Intent faq = shadowOf(settings).getNextStartedActivity();
        String url = faq.getStringExtra(TaskWebViewActivity.EXTRA_URL);
        assertEquals(AppConfig.H5_HOST + "/cs_q1.html", url);

        TaskWebViewActivity web = Robolectric.buildActivity(TaskWebViewActivity.class, faq).setup().get();
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("常见问题", web.mTopBarTitle.getText().toString());
        String html = page(url);
        assertTrue(html.contains("修复工具"));
        callBridge(web.webView, "goCheckAuthority", buttonData(html, "goCheckAuthority"));
        assertEquals(RepairToolActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sentFeedbackClosesTheFeedbackPageWithThanks() throws Exception {
        String url = AppConfig.H5_HOST + "/cs_feedback.html?token=";
        TaskWebViewActivity web = Robolectric.buildActivity(TaskWebViewActivity.class, new Intent()
                .putExtra(TaskWebViewActivity.EXTRA_URL, url).putExtra(TaskWebViewActivity.EXTRA_TITLE, "留言反馈")).setup().get();
        assertTrue(page(url).contains("call('feedSuccess')"));
        callBridge(web.webView, "feedSuccess", "{}");
        assertTrue(web.isFinishing());
        assertEquals("感谢反馈，我们会尽快联系您！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletPageShopButtonOpensTheShop() throws Exception {
        String url = AppConfig.WALLET_URL + "?token=" + SettingsTestSupport.login("13800007036").getToken();
        TaskWebViewActivity web = Robolectric.buildActivity(TaskWebViewActivity.class,
                new Intent().putExtra(TaskWebViewActivity.EXTRA_URL, url)).setup().get();
        callBridge(web.webView, "goShopList", buttonData(page(url), "goShopList"));
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(shop.getStringExtra(TaskWebViewActivity.EXTRA_URL).startsWith(AppConfig.SHOP_URL));
    }

    private static void row(SettingActivity settings) {
        for (int i = 0; i < settings.settingBeanList.size(); i++) {
            if ("常见问题".equals(settings.settingBeanList.get(i).getTitle())) {
                SettingsTestSupport.row(settings.recyclerView, i).performClick();
                return;
            }
        }
        throw new AssertionError("no FAQ row");
    }
}
