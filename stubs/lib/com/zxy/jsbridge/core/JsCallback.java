// Stand-in for the prompt-based JS bridge imported as com.zxy.jsbridge (com.zxy.jsbridge.core.JsCallback):
// the answer channel of one page call handled by JsBridge. invoke() hands the page
// {"success":..., "data":..., "msg":...} through window.JsBridge.onCallback(callbackId, result).
package com.zxy.jsbridge.core;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class JsCallback {

    private final WeakReference<WebView> webViewRef;
    private final String callbackId;

    public JsCallback(WebView webView, String callbackId) {
        this.webViewRef = new WeakReference<>(webView);
        this.callbackId = callbackId;
    }

    /** Answers the page call behind callback (nothing when the page gave no callback id). */
    public static void invoke(JsCallback callback, boolean success, JSONObject data, String msg) {
        if (callback == null || callback.callbackId == null) {
            return;
        }
        WebView webView = callback.webViewRef.get();
        if (webView == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("success", success);
            result.put("data", data == null ? JSONObject.NULL : data);
            result.put("msg", msg == null ? JSONObject.NULL : msg);
        } catch (JSONException e) {
            return;
        }
        String script = "window.JsBridge&&window.JsBridge.onCallback&&window.JsBridge.onCallback("
                + JSONObject.quote(callback.callbackId) + "," + result + ");";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
