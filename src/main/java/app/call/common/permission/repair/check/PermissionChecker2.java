package app.call.common.permission.repair.check;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telecom.TelecomManager;

import androidx.core.content.ContextCompat;

import com.quatatec.ailaidian.BaseApp;
import com.velrerel.accessibility.ActionManager;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.check.Checker;
import com.velrerel.accessibility.util.PermissionHelper;

/**
 * Two roles: whether the permissions the repair tool fixes are all granted, and the default
 * dialer (which replaces the incoming-call screen).
 */
public class PermissionChecker2 {

    /**
     * True when every permission this phone supports in the repair list is granted.
     */
    public static boolean isAllGranted() {
        Checker checker = new Checker(BaseApp.getContext());
        for (PermissionType type : ActionManager.getDeviceSupportPermissionType()) {
            if (checker.checkPermission(type.getValue()) != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(BaseApp.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The app offers itself as default dialer from API 24 on.
     */
    public static boolean isDefaultDialerSupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    public static boolean isDefaultDialer(Context context) {
        return PermissionHelper.isDefaultDialer(context);
    }

    /**
     * Asks the user to make this app the default dialer; the answer comes back under requestCode.
     * Where the system has no such request, the default-apps settings open instead.
     */
    public static void requestDefaultDialer(Activity activity, int requestCode) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) activity.getSystemService(Context.ROLE_SERVICE);
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_DIALER)) {
                intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                    .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
        }
        try {
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        openDefaultAppSettings(activity, requestCode);
    }

    /**
     * Same request under code 2001, the code the app uses for it.
     */
    public static void requestDefaultDialer(Activity activity) {
        requestDefaultDialer(activity, 2001);
    }

    /**
     * Opens the system's default-apps settings, where the dialer can be changed either way.
     */
    public static void openDefaultAppSettings(Activity activity, int requestCode) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS), requestCode);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
