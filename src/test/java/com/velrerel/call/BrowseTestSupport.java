package com.velrerel.call;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Test fixture for the browsing screens: waiting on the main looper, laying out lists, started screens. */
public final class BrowseTestSupport {

    private BrowseTestSupport() {
    }

    /** Runs the main looper until the condition holds or about 5 s pass. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Measures and lays out a list so its rows exist, then returns the row view at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Grants what setting a call show needs: the runtime permissions and what the repair tool switches on. */
    public static void allowCallShow() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(app.getPackageName());
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.velrerel.call.service.MarginalFlashService");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    private static int phoneSeq;

    /** Signs a new account in at the stub server (it starts with the server's start score) and stores the login. */
    public static void login() throws Exception {
        String phone = String.format("1378782%04d", ++phoneSeq);
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(log, true, "UTF-8"));
        try {
            app.call.core.net.ApiClient.getInstance().sendVerifyCode(phone).execute();
        } finally {
            System.setOut(out);
        }
        java.util.regex.Matcher code = java.util.regex.Pattern.compile("verify code for " + phone + ": (\\d+)")
                .matcher(log.toString("UTF-8"));
        code.find();
        com.velrerel.call.internet.ResponseDate answer = app.call.core.net.ApiClient.getInstance()
                .login(phone, code.group(1)).execute().body();
        app.call.core.config.UserManager.getInstance().saveLogin(new com.google.gson.Gson().fromJson(
                com.velrerel.call.utils.SecurityUtil.decryptResultDatae((String) answer.getData()),
                com.velrerel.call.data.bean.LoginEntity.class));
    }

    /**
     * Forgets the last click, so the app's double-click guard lets the next click through; also
     * ButterKnife's guard, which an earlier test may have left shut.
     */
    public static void resetFastClick() throws Exception {
        java.lang.reflect.Field field = app.call.core.util.CommonUtil.class.getDeclaredField("lastClickTime");
        field.setAccessible(true);
        field.setLong(null, 0L);
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** The next screen the activity started (null if none). */
    public static Intent started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
