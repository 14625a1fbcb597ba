package com.pelvivel.jk.weather.ad.service;

import android.content.Intent;

import com.quatatec.ailaidian.BaseApp;
import com.velrerel.call.view.activity.CustomWebViewActivity;

/**
 * Opens a web page in the app's web screen from outside any screen (as a new task).
 */
public class WebPageLauncher {

    public static void start(String url, String title) {
        Intent intent = new Intent(BaseApp.getContext(), CustomWebViewActivity.class);
        intent.putExtra(CustomWebViewActivity.EXTRA_URL, url);
        intent.putExtra(CustomWebViewActivity.EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getContext().startActivity(intent);
    }
}
