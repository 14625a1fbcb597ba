package com.velrerel.call.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.quatatec.ailaidian.R;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.call.core.util.ActivityStack;
import app.call.core.ui.widget.dialog.SecretDialog;
import app.shared.core.config.store.AppConfig;
import stubserver.StubServer;

/** The launcher: settings from the server, the privacy dialog for a new user, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @BeforeClass
    public static void server() throws IOException {
        StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a fresh process: no screens of earlier tests
        ActivityStack.getInstance().finishAll();
        // the user grants what the app asks for after the dialog
        shadowOf(app).grantPermissions(Constants.MUST_PERMISSIONS_O);
    }

    @Test
    public void newUserAcceptsPrivacyDialogThenMainOpens() throws Exception {
        Activity splash = launch(new Intent(Intent.ACTION_MAIN));

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SecretDialog && ShadowDialog.getLatestDialog().isShowing());
        // the settings came from the server and were saved, the tab list among them
        waitFor(() -> AppConfig.getTabConfig().contains("\"dyd\""));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_secret_agree).performClick();
        assertFalse(UserManager.getInstance().isFirstLaunch());

        Intent main = waitForStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the dialog is not shown again
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declinedPrivacyDialogClosesTheApp() throws Exception {
        Activity splash = launch(new Intent(Intent.ACTION_MAIN));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SecretDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_secret_disagree).performClick();

        assertTrue(splash.isFinishing());
        assertTrue(UserManager.getInstance().isFirstLaunch());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void returningUserGoesStraightToMainWithThePushExtras() throws Exception {
        UserManager.getInstance().setFirstLaunch(false);
        Activity splash = launch(new Intent(Intent.ACTION_MAIN)
                .putExtra("push_type", "8").putExtra("push_title", "主题来电"));

        Intent main = waitForStarted(splash);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("8", main.getStringExtra("push_type"));
        assertEquals("主题来电", main.getStringExtra("push_title"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverSplashImageThenSplashAdThenMain() throws Exception {
        UserManager.getInstance().setFirstLaunch(false);
        AppConfig.setFirstGuide(false);
        AppConfig.setScreenAdSwitch(true);
        AppConfig.setAppStartAdControl("1");
        SplashActivity splash = (SplashActivity) launch(new Intent(Intent.ACTION_MAIN));

        waitFor(() -> splash.mIvSplash.getVisibility() == View.VISIBLE);
        waitFor(() -> splash.mSplashAdContainer.getChildCount() == 1);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // the placeholder ad plays for 5 s and closes
        Intent main = waitForStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void linkOpensItsVideoThroughMain() throws Exception {
        UserManager.getInstance().setFirstLaunch(false);
        Activity splash = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ailaidian://?type=2&vid=v1001")));

        Intent toMain = waitForStarted(splash);
        assertEquals("v1001", toMain.getStringExtra("linkVid"));

        Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent player = null;
        for (int i = 0; i < 100 && player == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && VideoPlayActivity.class.getName().equals(next.getComponent().getClassName())) {
                player = next;
            }
        }
        assertNotNull(player);
        assertEquals("v1001", player.getStringExtra("VID"));
    }

    private Activity launch(Intent intent) {
        intent.setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Runs the app's clock (server answers come on other threads) until the splash opens a screen. */
    private static Intent waitForStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen opened");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
