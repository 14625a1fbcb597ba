package com.velrerel.call.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.ErrorCode;
import com.velrerel.call.utils.SecurityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.call.core.ad.AdManager;
import app.call.core.net.ApiClient;
import app.call.core.config.UserManager;
import app.call.core.util.ActivityStack;
import app.shared.core.config.store.AppConfig;
import stubserver.StubServer;
import vendor.app.core.ad.AdPosUtils;

/**
 * The ads the server decides: the main screen takes the ad positions from the server's ad config
 * (the splash positions stored, the soon-needed ones preloaded), and the splash asks the server's
 * ad switch, which for a channel it has ads off for turns every ad load into "no ad".
 */
@RunWith(RobolectricTestRunner.class)
public class AdServerConfigTest {
    private ApplicationInfo info;
    private String sourceDir;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        ApiClient.getInstance().getAdStatus("", "").execute(); // the server's device is on an ordinary channel again
        if (info != null) {
            info.sourceDir = sourceDir;
        }
        AdManager.setNeedAd(true);
        ActivityStack.getInstance().finishAll();
    }

    @Test
    public void adPositionsFromTheServerAndItsSwitchTurningAdsOff() throws Exception {
        UserManager.getInstance().setFirstLaunch(false);
        AdPosUtils.adPosMap.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "adpos_5520013001".equals(AdPosUtils.adPosMap.get("homepage_draw1")));
        assertEquals("adpos_1193457001", AppConfig.getColdSplashAdPos());
        assertEquals("adpos_1193457002", AppConfig.getHotSplashAdPos());
        List<String> preloaded = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TraceAdLogger")) {
            if (item.msg.startsWith("preloadAd ")) {
                preloaded.add(item.msg.substring(10, item.msg.indexOf(':')));
            }
        }
        assertEquals(Arrays.asList("adpos_7486760041", "adpos_3970497341", "adpos_5520013001", "adpos_5520013002"), preloaded);

        // A build of a channel the server has ads off for (the channel is a META-INF entry of the apk).
        File apk = File.createTempFile("noads", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/channel_noads"));
            zip.closeEntry();
        }
        info = RuntimeEnvironment.getApplication().getApplicationInfo();
        sourceDir = info.sourceDir;
        info.sourceDir = apk.getPath();
        assertTrue(AdManager.isNeedAd());
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        waitFor(() -> !AdManager.isNeedAd());
        String feed = SecurityUtil.decryptResultDatae(ApiClient.getInstance().getHotVideos(1, 20, "", "").execute().body().getData());
        assertFalse(feed.contains("\"ad\":true")); // nor ad items in the feed

        String[] error = new String[1];
        AdManager.loadAd("adpos_7486760041", new AbsAdBusinessCallback() {
            @Override
            public void onAdLoadError(String code, String msg) {
                error[0] = code;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ErrorCode.AD_DISABLED.errorCode, error[0]);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
