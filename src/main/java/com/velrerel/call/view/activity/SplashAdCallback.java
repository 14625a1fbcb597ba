/*
 * Handles the splash-screen image response for SplashActivity and fires the caller's ValueCallback
 * on each outcome. A null or non-200 response, an empty picture URL, a parse or load exception, or
 * a network failure fires it at once. A valid picture is loaded into the activity's splash
 * ImageView and shown, and the callback fires two seconds later through DelayedCallbackRunnable on
 * the app-wide handler.
 */
package com.velrerel.call.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.velrerel.call.data.bean.LashScreenBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.quatatec.ailaidian.BaseApp;

import app.call.core.net.ResponseCallback;
import app.call.core.util.image.ImageLoader;

import retrofit2.Call;

public class SplashAdCallback extends ResponseCallback<ResponseDate> {
    public final SplashActivity activity;
    public final ValueCallback callback;

    public SplashAdCallback(SplashActivity activity, ValueCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }


    @Override
    public void onSuccess(Call<ResponseDate> call, ResponseDate date) {
        if (date == null || date.code != 200) {
            notifyCallback(callback);
            return;
        }
        try {
            String data = SecurityUtil.decryptResultDatae(date.getData());
            Gson gson = new Gson();
            LashScreenBean screenBean = gson.fromJson(data, new LashScreenTypeToken(this).getType());
            if (screenBean == null || screenBean == null || TextUtils.isEmpty(screenBean.getPictureUrl())) {
                notifyCallback(callback);
                return;
            }
            ImageLoader.loadWithPlaceholder(activity.mContext, screenBean.getPictureUrl(), activity.mIvSplash, -1);
            activity.mIvSplash.setVisibility(View.VISIBLE);
            // The two-second delay keeps the image on screen before the callback moves on to the
            // ad or home.
            BaseApp.getHandler().postDelayed(new DelayedCallbackRunnable(this), 2000);
        } catch (Exception e) {
            e.printStackTrace();
            notifyCallback(callback);
        }
    }

    /**
     * Static bridge that lets DelayedCallbackRunnable reach the private notifyCallback.
     */
    public static void invokeCallback(SplashAdCallback instance, ValueCallback callback) {
        instance.notifyCallback(callback);
    }


    /**
     * The value passed is always an empty string, and the SplashActivity lambdas ignore it and use
     * the call only as a signal; a null callback does nothing.
     */
    private void notifyCallback(ValueCallback callback) {
        if (callback != null) {
            callback.onReceiveValue("");
        }
    }


    @Override
    public void onFailure(Call<ResponseDate> call, Object response) {
        notifyCallback(callback);
    }
}
