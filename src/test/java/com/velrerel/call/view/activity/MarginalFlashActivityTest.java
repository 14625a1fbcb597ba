package com.velrerel.call.view.activity;

import static com.velrerel.call.module.ugc.UgcTestSupport.click;
import static com.velrerel.call.module.ugc.UgcTestSupport.clickRow;
import static com.velrerel.call.module.ugc.UgcTestSupport.grantPermissions;
import static com.velrerel.call.module.ugc.UgcTestSupport.layout;
import static com.velrerel.call.module.ugc.UgcTestSupport.login;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.service.MarginalFlashService;
import com.velrerel.call.service.MarginalFlashServiceTest;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.call.core.net.ApiClient;
import app.callshow.common.view.component.dialog.GoldDeblockDialog;
import app.shared.core.config.store.AppConfig;
import core.call.app.ui.widget.dialog.DeblockFailedDialog;
import stubserver.StubServer;

/** Picking an edge-flash template: download and apply, unlocking with score, the login gate. */
@RunWith(RobolectricTestRunner.class)
public class MarginalFlashActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS);
    }

    private static MarginalFlashActivity open() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MarginalFlashActivity.startActivity(home);
        MarginalFlashActivity activity = Robolectric.buildActivity(MarginalFlashActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> activity.mAdapter.getData().size() == 3));
        return activity;
    }

    private static String button(MarginalFlashActivity activity, int row) {
        layout(activity.recyclerView);
        return ((TextView) activity.recyclerView.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.btn_ensure)).getText().toString();
    }

    @Test
    public void aFreeTemplateIsDownloadedAppliedAndTheListenerStarted() throws Exception {
        login();
        MarginalFlashActivity activity = open();
        assertEquals("应用", button(activity, 0));
        assertEquals("50金币解锁", button(activity, 2));

        clickRow(activity.recyclerView, 0, R.id.btn_ensure);
        assertTrue(waitFor(() -> "f1".equals(AppConfig.getMarginalFlashId())));
        assertTrue(AppConfig.isMarginalFlashEnabled());
        assertTrue(new File(Constants.MARGINAL_FLASH_DIR + "f1/f1/frame_01").isFile());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MarginalFlashService.class.getName(), service.getComponent().getClassName());
        assertEquals("应用中", button(activity, 0));

        // a WeChat message then flashes the edge, with the settings screen never opened
        ServiceController<MarginalFlashService> flash = Robolectric.buildService(MarginalFlashService.class, service).create();
        flash.get().onNotificationPosted(MarginalFlashServiceTest.posted("com.tencent.mm", 0), null);
        assertTrue(MarginalFlashService.flashDialog.isShowing());
        flash.destroy();
    }

    @Test
    public void aLockedTemplateIsUnlockedWithScoreThenApplied() throws Exception {
        login();
        MarginalFlashActivity activity = open();
        clickRow(activity.recyclerView, 2, R.id.btn_ensure);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GoldDeblockDialog && dialog.isShowing());

        click(dialog.findViewById(R.id.tv_deblock));
        assertTrue(waitFor(() -> "f3".equals(AppConfig.getMarginalFlashId())));
        assertEquals(50, UserManager.getInstance().getScore());
        assertEquals("应用中", button(activity, 2));
    }

    @Test
    public void applyingNeedsLoginAndAnUnlockBeyondTheScoreIsRefused() throws Exception {
        UserManager.getInstance().clearUser();
        MarginalFlashActivity activity = open();
        clickRow(activity.recyclerView, 0, R.id.btn_ensure);
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login();
        ApiClient.getInstance().unlockByScore("head", "a4").execute();
        clickRow(activity.recyclerView, 2, R.id.btn_ensure);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_deblock));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof DeblockFailedDialog));
        assertEquals("50金币解锁", button(activity, 2));
        assertEquals("", AppConfig.getMarginalFlashId());

        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_deblock_earn));
        Intent earn = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), earn.getComponent().getClassName());
        assertEquals(3, earn.getIntExtra(MainActivity.TAB_TYPE, 0));
    }

    @Test
    public void retryingOnTheNetworkTipLoadsTheTemplates() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MarginalFlashActivity activity;
        try {
            activity = Robolectric.buildActivity(MarginalFlashActivity.class).setup().get();
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        RelativeLayout tips = activity.rlTipContain;
        assertEquals(0, activity.mAdapter.getData().size());
        tips.getChildAt(tips.getChildCount() - 1).performClick();
        assertTrue(waitFor(() -> activity.mAdapter.getData().size() == 3));
    }
}
