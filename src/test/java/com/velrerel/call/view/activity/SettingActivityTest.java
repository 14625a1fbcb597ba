package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.SettingsTestSupport.clickRow;
import static com.velrerel.call.view.activity.SettingsTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The settings list: each row opens its page or does its job (version check, cache, logout). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        SettingsTestSupport.enableClicks();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        SettingActivity activity = open();
        assertEquals(CallSettingActivity.class.getName(), clickRow(activity, "来电秀"));
        assertEquals(MarginalFlashSettingActivity.class.getName(), clickRow(activity, "边缘闪"));
        assertEquals(InterceptionSettingActivity.class.getName(), clickRow(activity, "骚扰拦截及其他设置"));
        assertEquals(PhoneCallSettingActivity.class.getName(), clickRow(activity, "拨号及双卡"));
        assertEquals(RepairToolActivity.class.getName(), clickRow(activity, "权限修复"));
        assertEquals(AboutUsActivity.class.getName(), clickRow(activity, "关于我们"));
        assertEquals(InviteCodeActivity.class.getName(), clickRow(activity, "邀请码"));
        assertEquals("market://details?id=" + app.getPackageName(), clickRow(activity, "给个好评"));

        assertEquals(TaskWebViewActivity.class.getName(), clickRow(activity, "常见问题"));
        Thread.sleep(600);
        row(activity.recyclerView, 6).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertTrue(feedback.getStringExtra(TaskWebViewActivity.EXTRA_URL).startsWith(AppConfig.H5_HOST + "/cs_feedback.html?"));
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensTheServedAgreement() throws Exception {
        SettingActivity activity = open();
        Intent intent = new Intent(app, AboutUsActivity.class);
        assertEquals(AboutUsActivity.class.getName(), clickRow(activity, "关于我们"));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("爱来电 1.0.0", about.mVersionText.getText().toString());
        row(about.mRecyclerView, 0).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(CustomWebViewActivity.EXTRA_URL);
        assertEquals(AppConfig.H5_HOST + "/cs_license.html", url);
        assertTrue(SettingsTestSupport.page(url).contains("用户协议"));
    }

    @Test
    public void upToDateVersionIsReported() throws Exception {
        SettingActivity activity = open();
        clickRow(activity, "检查更新");
        assertTrue(waitFor(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void clearCacheEmptiesTheCacheAndTellsTheSize() throws Exception {
        File cached = new File(app.getCacheDir(), "video/cached.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity activity = open();
        clickRow(activity, "清理缓存");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("本次共清理"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("KB"));
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        SettingsTestSupport.login("13800007001");
        SettingActivity activity = open();
        assertEquals(View.VISIBLE, activity.mLogoutBtn.getVisibility());
        activity.mLogoutBtn.performClick();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }
}
