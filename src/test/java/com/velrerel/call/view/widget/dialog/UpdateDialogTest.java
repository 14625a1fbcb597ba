package com.velrerel.call.view.widget.dialog;

import static com.velrerel.call.view.activity.SettingsTestSupport.clickRow;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.quatatec.ailaidian.R;
import com.velrerel.call.service.DownloadService;
import com.velrerel.call.view.activity.SettingActivity;
import com.velrerel.call.view.activity.SettingsTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Settings' version check with an older app installed: the update dialog, the APK download and the
 * install. Instrumenting app.call.core.config gives this class its own Robolectric sandbox, so the
 * app's folders (Constants) lie in this test's storage, where the FileProvider finds the APK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.call.core.config")
public class UpdateDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 0;
        installed.setLongVersionCode(0);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickRow(activity, "检查更新");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.0.0", dialog.titleView.getText().toString());
        assertEquals(View.VISIBLE, dialog.laterButton.getVisibility());
        dialog.findViewById(R.id.btn_update).performClick();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        assertTrue(waitFor(() -> !dialog.isShowing()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
