// Stand-in for the prompt-based JS bridge imported as com.zxy.jsbridge (its setup and dispatch classes):
// a page calls Java with prompt('{"method":"name","data":{...},"callbackId":"id"}'); the WebChromeClient's
// onJsPrompt hands the message to dispatch(), which calls the public static method of that name with the
// parameters (WebView, JSONObject, JsCallback) in a class registered with register(). Other prompts are
// left alone.
package com.zxy.jsbridge;

import android.webkit.WebView;

import com.zxy.jsbridge.core.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class JsBridge {

    private static final List<Class<?>> sScopes = new ArrayList<>();

    private JsBridge() {
    }

    /** Makes the public static methods of scope callable from pages. */
    public static synchronized void register(Class<?> scope) {
        if (!sScopes.contains(scope)) {
            sScopes.add(scope);
        }
    }

    /** Runs the page call in message; false when message is no bridge call or names no method. */
    public static boolean dispatch(WebView webView, String message) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        String name = call.optString("method", "");
        Method method = find(name);
        if (method == null) {
            return false;
        }
        JSONObject data = call.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        String callbackId = call.isNull("callbackId") ? null : call.optString("callbackId");
        try {
            method.invoke(null, webView, data, new JsCallback(webView, callbackId));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static synchronized Method find(String name) {
        for (Class<?> scope : sScopes) {
            try {
                Method method = scope.getMethod(name, WebView.class, JSONObject.class, JsCallback.class);
                if (Modifier.isStatic(method.getModifiers())) {
                    return method;
                }
            } catch (NoSuchMethodException ignored) {
                // not in this scope
            }
        }
        return null;
    }
}
