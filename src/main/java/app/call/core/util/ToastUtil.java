package app.call.core.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerel.accessibility.PermissionType;

/**
 * Toasts. One toast is shown at a time: a new one replaces the last. A timed toast (and the
 * permission tip, which is one) is shown again every few seconds until its time is up or
 * dismiss() is called. Safe to call from any thread.
 */
public class ToastUtil {

    private static final long REPEAT_MS = 3000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Toast current;
    private static Runnable repeater;

    public static void showToast(Context context, String text) {
        show(context, text, 0, Toast.LENGTH_SHORT, 0);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, 0, Toast.LENGTH_LONG, 0);
    }

    public static void showSuccessToast(Context context, String text) {
        show(context, text, android.R.drawable.checkbox_on_background, Toast.LENGTH_SHORT, 0);
    }

    public static void showErrorToast(Context context, String text) {
        show(context, text, android.R.drawable.ic_delete, Toast.LENGTH_SHORT, 0);
    }

    public static void showIconToast(Context context, String text, int iconRes) {
        show(context, text, iconRes, Toast.LENGTH_SHORT, 0);
    }

    /** Keeps the toast on screen for durationMs (at least one normal toast length). */
    public static void showTimedToast(Context context, String text, int durationMs) {
        show(context, text, 0, Toast.LENGTH_LONG, durationMs);
    }

    /** Tells the user, over the system settings page, which switch to turn on for a PermissionType value. */
    public static void showPermissionTip(Context context, int permissionType, int durationMs) {
        showTimedToast(context, "找到【" + AppInfoUtil.getAppName() + "】并开启权限，" + permissionName(permissionType), durationMs);
    }

    /** Huawei keeps the switches one level deeper, under the app's 权限 page. */
    public static void showHuaweiPermissionTip(Context context, int permissionType, int durationMs) {
        showTimedToast(context, "找到【" + AppInfoUtil.getAppName() + "】-【权限】并开启，" + permissionName(permissionType), durationMs);
    }

    /** Hides the toast on screen and stops a timed toast. */
    public static void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                stopRepeating();
                if (current != null) {
                    current.cancel();
                    current = null;
                }
            }
        });
    }

    private static String permissionName(int permissionType) {
        PermissionType type = PermissionType.valueOf(permissionType);
        return type == null ? "" : "以" + type.getName();
    }

    private static void show(final Context context, final String text, final int iconRes, final int length,
                             final int durationMs) {
        if (TextUtils.isEmpty(text) && iconRes == 0) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                stopRepeating();
                if (current != null) {
                    current.cancel();
                }
                final Context app = context.getApplicationContext();
                current = make(app, text, iconRes, length);
                current.show();
                if (durationMs > 0) {
                    final long end = SystemClock.uptimeMillis() + durationMs;
                    repeater = new Runnable() {
                        @Override
                        public void run() {
                            if (SystemClock.uptimeMillis() + REPEAT_MS / 2 >= end) {
                                repeater = null;
                                return;
                            }
                            current = make(app, text, iconRes, length);
                            current.show();
                            HANDLER.postDelayed(this, REPEAT_MS);
                        }
                    };
                    HANDLER.postDelayed(repeater, REPEAT_MS);
                }
            }
        });
    }

    private static Toast make(Context context, String text, int iconRes, int length) {
        if (iconRes == 0) {
            return Toast.makeText(context, text, length);
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        int size = (int) (36 * density);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        if (!TextUtils.isEmpty(text)) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(0, (int) (8 * density), 0, 0);
            layout.addView(label);
        }
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(length);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    private static void stopRepeating() {
        if (repeater != null) {
            HANDLER.removeCallbacks(repeater);
            repeater = null;
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
