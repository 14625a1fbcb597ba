package com.pelvivel.jk.weather.ad.test.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.call.core.net.ApiClient;

/**
 * The API environment of this build: the server address the app talks to. It is fixed when the
 * app starts (system property "app.server"), so this page shows it and does not change it.
 */
public class DebugApiSetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("当前接口环境：" + ApiClient.BASE_URL);
        setContentView(textView);
    }
}
