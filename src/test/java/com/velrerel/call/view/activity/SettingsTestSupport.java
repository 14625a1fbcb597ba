package com.velrerel.call.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.config.UserManager;
import app.call.core.net.ApiClient;

import com.quatatec.unitionadproxy.MidasAdActivity;
import com.quatatec.unitionadproxy.MidasAdSdk;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test fixture of the settings and user screens: waiting, list clicks, verify codes and logins. */
public final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    /**
     * ButterKnife ignores a click until the main looper has run the re-enable it posted after the
     * previous one; a test that ended before that leaves clicks off for the next, so tests that
     * click bound views call this first.
     */
    public static void enableClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Screens of earlier tests stay subscribed to the process-wide EventBus; a test that posts
     * "loginSuccess" starts from a bus of its own so that only its screens answer.
     */
    public static void freshEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }


    /** Lays the list out and returns the row view at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the settings row with the title; returns the screen (or the data) it starts. */
    public static String clickRow(SettingActivity activity, String title) {
        for (int i = 0; i < activity.settingBeanList.size(); i++) {
            if (activity.settingBeanList.get(i).getTitle().equals(title)) {
                row(activity.recyclerView, i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Collects what the stub server prints while it is open; the server logs each verify code it
     * sends ("verify code for <phone>: <code>").
     */
    public static final class CodeCapture implements AutoCloseable {
        private final PrintStream original = System.out;
        private final ByteArrayOutputStream copy = new ByteArrayOutputStream();

        public CodeCapture() {
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public synchronized void write(int b) {
                    copy.write(b);
                    original.write(b);
                }
            }, true));
        }

        /** The last code sent to phone, or null. */
        public synchronized String code(String phone) {
            Matcher m = Pattern.compile("verify code for " + phone + ": (\\d+)").matcher(copy.toString());
            String code = null;
            while (m.find()) {
                code = m.group(1);
            }
            return code;
        }

        @Override
        public void close() {
            System.setOut(original);
        }
    }

    /** The page the stub server serves at url. */
    public static String page(String url) throws IOException {
        try (Response response = ApiClient.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.code() != 200) {
                throw new AssertionError(url + " answered " + response.code());
            }
            return response.body().string();
        }
    }

    /** The data the page's button for handler sends ("{}" for none); fails when the page has no such button. */
    public static String buttonData(String html, String handler) {
        Matcher m = Pattern.compile("call\\('" + Pattern.quote(handler) + "'(?:,(.*?))?\\)\">").matcher(html);
        if (!m.find()) {
            throw new AssertionError("the page has no button for " + handler);
        }
        return m.group(1) == null ? "{}" : m.group(1).replace("&quot;", "\"");
    }

    /** A page's call of handler reaching a BridgeWebView the way the bridge script sends it. */
    public static void callBridge(WebView web, String handler, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidJsBridge");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "js_1").toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page's prompt() call of handler reaching the WebView's chrome client (the prompt bridge). */
    public static void prompt(WebView web, String handler, String data) throws Exception {
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType},
                (proxy, method, args) -> null);
        JsPromptResult result = (JsPromptResult) JsPromptResult.class.getConstructor(receiverType).newInstance(receiver);
        String message = new JSONObject().put("method", handler).put("data", new JSONObject(data)).toString();
        shadowOf(web).getWebChromeClient().onJsPrompt(web, shadowOf(web).getLastLoadedUrl(), message, "", result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the full-screen ad the ad SDK has opened to its end; returns its screen. */
    public static MidasAdActivity watchFullScreenAd() throws Exception {
        Intent ad = null;
        for (int i = 0; i < 20 && ad == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && MidasAdActivity.class.getName().equals(next.getComponent().getClassName())) {
                ad = next;
            }
        }
        if (ad == null) {
            throw new AssertionError("no ad was shown");
        }
        MidasAdActivity screen = Robolectric.buildActivity(MidasAdActivity.class, ad).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MidasAdSdk.FULL_SCREEN_PLAY_MILLIS + 100));
        return screen;
    }

    /** Logs phone in at the server and stores the login the way the login screen does. */
    public static LoginEntity login(String phone) throws Exception {
        String code;
        try (CodeCapture capture = new CodeCapture()) {
            ApiClient.getInstance().sendVerifyCode(phone).execute();
            code = capture.code(phone);
        }
        ResponseDate answer = ApiClient.getInstance().login(phone, code).execute().body();
        LoginEntity entity = new Gson().fromJson(SecurityUtil.decryptResultDatae(answer.getData()), LoginEntity.class);
        UserManager.getInstance().saveLogin(entity);
        return entity;
    }
}
