package com.velrerel.call.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.view.activity.CustomWebViewActivity;

import java.io.IOException;

import app.call.core.net.ApiClient;
import app.call.core.util.CommonUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Taobao interactive banner: its link is fetched from the server when the banner is tapped
 * and opened in the Taobao app when installed, otherwise in the app's web view.
 */
public class TaoBaoUtils {

    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Hands the link (decrypted like every server answer) to callback on the main thread, "" on failure. */
    public static void fetchInteractiveUrl(final ValueCallback<String> callback) {
        Request request = new Request.Builder()
                .url(ApiClient.BASE_URL + "taobao/interactive?deviceId=" + CommonUtil.getDeviceId())
                .build();
        ApiClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String url = "";
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        ResponseDate<?> answer = new Gson().fromJson(response.body().string(), ResponseDate.class);
                        if (answer != null && answer.code == 200 && !TextUtils.isEmpty(answer.data)) {
                            url = SecurityUtil.decryptResultDatae(answer.data);
                        }
                    }
                } catch (Exception ignored) {
                    url = "";
                } finally {
                    response.close();
                }
                deliver(callback, url == null ? "" : url.trim());
            }
        });
    }

    public static void openUrl(Activity activity, String url) {
        if (CommonUtil.isTaobaoInstalled(activity) && url.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("^https?://", "taobao://")));
            intent.setPackage(TAOBAO_PACKAGE);
            try {
                activity.startActivity(intent);
                return;
            } catch (Exception ignored) {
                // Falls through to the web view.
            }
        }
        CustomWebViewActivity.startActivity(activity, url, "淘宝");
    }

    private static void deliver(final ValueCallback<String> callback, final String value) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onReceiveValue(value);
            }
        });
    }
}
