// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeHandler): Java code the page calls by name;
// function carries the answer back to the page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
