// Stand-in for the Douyin (TikTok) open SDK (com.bytedance.sdk.open.aweme.TikTokOpenApiFactory),
// local only: a share "succeeds" at once: the SDK answers through the app's entry activity
// (Share.Request.callerLocalEntry, else the app's activity named *.tiktokapi.TikTokEntryActivity),
// started with a successful Share.Response (errorCode 0, the request's state), which the entry
// activity reads with handleIntent.
package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.share.Share;

public class TikTokOpenApiFactory {

    private static TikTokOpenConfig sConfig;

    public static void init(TikTokOpenConfig config) {
        sConfig = config;
    }

    public static TiktokOpenApi create(Activity activity) {
        return new LocalApi(activity);
    }

    public static TiktokOpenApi create(Activity activity, int targetApp) {
        return new LocalApi(activity);
    }

    private static class LocalApi implements TiktokOpenApi {

        private static final String EXTRA_TYPE = "_aweme_open_sdk_params_type";
        private static final String EXTRA_ERROR_CODE = "_aweme_open_sdk_params_error_code";
        private static final String EXTRA_ERROR_MSG = "_aweme_open_sdk_params_error_msg";
        private static final String EXTRA_STATE = "_aweme_open_sdk_params_state";
        private static final String ENTRY_SUFFIX = ".tiktokapi.TikTokEntryActivity";

        private final Activity activity;

        LocalApi(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handleIntent(Intent intent, TikTokApiEventHandler handler) {
            if (handler == null) {
                return false;
            }
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, -1) != Share.TYPE_SHARE) {
                handler.onErrorIntent(intent);
                return false;
            }
            Share.Response response = new Share.Response();
            response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
            response.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
            response.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(response);
            return true;
        }

        @Override
        public boolean share(Share.Request request) {
            if (request == null || request.mMediaContent == null || request.mMediaContent.mMediaObject == null
                    || request.mMediaContent.mMediaObject.mVideoPaths == null
                    || request.mMediaContent.mMediaObject.mVideoPaths.isEmpty()) {
                return false;
            }
            String entry = TextUtils.isEmpty(request.callerLocalEntry) ? findEntry() : request.callerLocalEntry;
            if (entry == null) {
                return false;
            }
            Intent answer = new Intent()
                    .setComponent(new ComponentName(activity.getPackageName(), entry))
                    .putExtra(EXTRA_TYPE, Share.TYPE_SHARE)
                    .putExtra(EXTRA_ERROR_CODE, 0)
                    .putExtra(EXTRA_ERROR_MSG, "")
                    .putExtra(EXTRA_STATE, request.mState);
            new Handler(Looper.getMainLooper()).post(() -> activity.startActivity(answer));
            return true;
        }

        private String findEntry() {
            try {
                PackageInfo info = activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo a : info.activities) {
                        if (a.name.endsWith(ENTRY_SUFFIX)) {
                            return a.name;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            return null;
        }
    }
}
