// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.DefaultHandler): answers messages no named handler
// takes with an empty answer, so the page's callback still runs.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
