package app.call.core.ui.activity;

import android.content.Context;

import com.velrerel.call.view.activity.PhoneLoginActivity;

/**
 * Entry to the login screen for pages that need a logged-in user.
 */
public class LoginLauncher {

    /**
     * Opens the phone login screen. The caller learns of a login through the "loginSuccess"
     * EventBus message.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        PhoneLoginActivity.start(context);
    }
}
