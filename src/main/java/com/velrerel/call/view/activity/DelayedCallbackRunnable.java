/*
 * Posted by SplashAdCallback after the splash image is shown, and when run it fires that
 * callback's stored ValueCallback through invokeCallback.
 */
package com.velrerel.call.view.activity;

public class DelayedCallbackRunnable implements Runnable {
    public final SplashAdCallback outer;

    public DelayedCallbackRunnable(SplashAdCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        SplashAdCallback.invokeCallback(outer, outer.callback);
    }
}
