package com.quatatec.ailaidian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a unit test (the name matches none of surefire's patterns): StartApp runs it with JUnitCore.
 * Launches the manifest's launcher activity (or -Dapp.activity=...) and lets the app run by itself
 * for a few seconds of its clock (-Dapp.runMillis, default 6000): server answers and its own timers go
 * on, and a screen of the app that it opens is followed (splash -> main). Then it prints the visible
 * texts of the screen reached and of a dialog over it, and with -Dapp.screenshot=FILE.png writes a
 * PNG of both. -Dapp.grant, -Dapp.click and -Dapp.starts allow the permissions, tap a view and start the app
 * again (see show()).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreen {

    @Test
    public void show() throws Exception {
        String qualifiers = System.getProperty("app.qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        Context context = RuntimeEnvironment.getApplication();
        // -Dapp.grant=true: the user allows every permission the app asks for
        if (Boolean.getBoolean("app.grant")) {
            String[] asked = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        String name = System.getProperty("app.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            }
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(context, name);
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        long millis = Long.getLong("app.runMillis", 6000L);
        Activity activity = run(Robolectric.buildActivity(type, intent).setup().get(), millis);
        // -Dapp.click=<id name>: a tap on that view of the dialog or screen reached, then the app runs on
        String click = System.getProperty("app.click", "");
        if (!click.isEmpty()) {
            int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
            Dialog shown = ShadowDialog.getLatestDialog();
            View target = shown != null && shown.isShowing() ? shown.findViewById(id) : null;
            (target != null ? target : activity.findViewById(id)).performClick();
            activity = run(activity, millis);
        }
        // -Dapp.starts=N: the launch is repeated in the same install, as a user starts the app again
        for (int i = 1; i < Integer.getInteger("app.starts", 1); i++) {
            activity.finish();
            activity = run(Robolectric.buildActivity(type, intent).setup().get(), millis);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("activity: " + activity.getClass().getName() + "  window " + root.getWidth() + "x"
                + root.getHeight() + "  title: " + activity.getTitle());
        dump(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("dialog: " + dialog.getClass().getName());
            dump(dialogRoot);
        }

        String shot = System.getProperty("app.screenshot", "");
        if (!shot.isEmpty()) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialogRoot != null) {
                canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f,
                        (root.getHeight() - dialogRoot.getHeight()) / 2f);
                dialogRoot.draw(canvas);
            }
            File file = new File(shot).getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file + " (" + file.length() + " bytes)");
        }
    }

    /**
     * Runs the main looper through millis of the app's clock in small steps, with short real pauses
     * for the server's answers (they arrive on OkHttp threads); an activity of the app that the
     * current one starts is built and followed from there.
     */
    private static Activity run(Activity activity, long millis) throws Exception {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && activity.getPackageName().equals(next.getComponent().getPackageName())) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void dump(View view) {
        // only what is on screen: shown, and some part inside the window
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("text: \"" + text + "\"  (" + view.getClass().getSimpleName()
                        + idName(view) + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return " @id/" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
