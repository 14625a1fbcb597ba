// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView): a WebView with a two-way message
// bridge to its page.
// Page side: once a page has loaded, this view adds window.WebViewJavascriptBridge with
//   callHandler(name, data, callback), send(data, callback), registerHandler(name, fn(data, respond)),
//   init(fn(data, respond)) for messages with no name,
// and fires the document event "WebViewJavascriptBridgeReady". Page messages reach Java through the
// JavascriptInterface "AndroidJsBridge" (works whatever WebViewClient the app sets); a message names
// a Java handler (registerHandler) or goes to the default handler. Java messages (callHandler)
// wait until the page's bridge is there and then go to the page's handlers; answers come back to the
// CallBackFunction given.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String INTERFACE_NAME = "AndroidJsBridge";

    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},defaultHandler=null,seq=0;"
            + "function post(m){window." + INTERFACE_NAME + ".send(JSON.stringify(m));}"
            + "function callHandler(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){var id='js_'+(++seq)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "function receive(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var respond=function(d){if(m.callbackId){post({responseId:m.callbackId,responseData:d});}};"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h){h(m.data,respond);}}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(fn){defaultHandler=fn;},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:callHandler,"
            + "send:function(data,cb){callHandler(null,data,cb);},"
            + "_handleMessageFromNative:receive};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "window." + INTERFACE_NAME + ".ready();"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** Java messages waiting for the page's bridge; null once the bridge is ready. */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), INTERFACE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (startupMessages == null) {
                    startupMessages = new ArrayList<>();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler registered under handlerName; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        sendToPage(handlerName, data, callBack);
    }

    private void sendToPage(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchToPage(message);
        }
    }

    private void dispatchToPage(JSONObject message) {
        String script = "window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");";
        evaluateJavascript(script, null);
    }

    /** A message from the page: the answer to a Java call, or a call of a Java handler. */
    private void handlePageMessage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = text(message, "responseId");
        if (responseId != null) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(text(message, "responseData"));
            }
            return;
        }
        final String callbackId = text(message, "callbackId");
        CallBackFunction responseFunction = data -> {
            if (callbackId == null) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data);
            } catch (JSONException e) {
                return;
            }
            dispatchToPage(response);
        };
        String handlerName = text(message, "handlerName");
        BridgeHandler handler = handlerName != null ? messageHandlers.get(handlerName) : defaultHandler;
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(text(message, "data"), responseFunction);
        }
    }

    /** The value as text (an object or array as its JSON); null when missing or null. */
    private static String text(JSONObject message, String key) {
        return message.isNull(key) ? null : message.optString(key);
    }

    final class JsInterface {
        // called on the WebView's JS thread: the work goes to the UI thread

        @JavascriptInterface
        public void send(final String json) {
            post(() -> handlePageMessage(json));
        }

        @JavascriptInterface
        public void ready() {
            post(() -> {
                List<JSONObject> waiting = startupMessages;
                startupMessages = null;
                if (waiting != null) {
                    for (JSONObject message : waiting) {
                        dispatchToPage(message);
                    }
                }
            });
        }
    }
}
