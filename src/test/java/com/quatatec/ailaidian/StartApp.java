package com.quatatec.ailaidian;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * "Start" command: runs the app's launcher activity under Robolectric, outside the unit tests.
 *   mvn -q test-compile exec:exec@start [-Dapp.activity=com.velrerel.call.view.activity.TestDialogActivity] [-Dapp.screenshot=screen.png]
 * Ends with System.exit: Robolectric's "SDK 35 Main Thread" is not a daemon thread and would keep the JVM alive.
 */
public final class StartApp {
    private StartApp() {}

    public static void main(String[] args) throws java.io.IOException {
        // the backend stand-in (stubs/server) in this JVM, at the address ApiClient uses
        System.out.println("Stub server listening on " + StubServer.start());
        Result result = new JUnitCore().run(AppScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
