package app.call.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.quatatec.ailaidian.BaseApp;
import com.velrerel.call.internet.ResponseDate;

import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import retrofit2.Call;

/**
 * The app's name and version code, and reporting the gold tasks done outside the task page
 * (invite a friend, rate the app, watch an ad, open the red packet).
 */
public class AppInfoUtil {

    /** Keys of the device info handed to the task H5 page. */
    public static final String KEY_DEVICE_MODEL = "deviceModel";
    public static final String KEY_VERSION_NAME = "versionName";

    public static String getAppName() {
        Context context = BaseApp.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /** Title prefix of ringtones the app makes from videos: "<app name>—". */
    public static String getRingPrefix() {
        return getAppName() + "—";
    }

    /** Tells the server a task of this type is done; its message is shown. */
    public static void completeTask(String type, Context context) {
        completeTask(type, context, null);
    }

    /** As above, handing the answer (null on a network error) to callback instead of a toast. */
    public static void completeTask(String type, final Context context, final ValueCallback<ResponseDate> callback) {
        ApiClient.getInstance().completeTask(type).enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                if (callback != null) {
                    callback.onReceiveValue(response);
                } else if (!TextUtils.isEmpty(response.getMsg())) {
                    ToastUtil.showToast(context, response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object error) {
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
            }
        });
    }

    private static PackageInfo packageInfo() {
        Context context = BaseApp.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
