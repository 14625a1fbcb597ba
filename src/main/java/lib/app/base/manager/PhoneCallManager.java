package lib.app.base.manager;

import android.content.Context;
import android.telecom.Call;
import android.telecom.VideoProfile;

import shared.call.common.config.GlobalState;
import shared.telephony.call.control.CallController;

/**
 * Answers and ends the call the in-call screen shows (GlobalState.currentCall, set by
 * PhoneCallService when the app is the default dialer).
 */
public class PhoneCallManager {
    public static CallController callController;

    public PhoneCallManager(Context context) {
        callController = CallController.getInstance(context);
    }

    public void accept() {
        Call call = GlobalState.currentCall;
        if (call != null) {
            call.answer(VideoProfile.STATE_AUDIO_ONLY);
        }
    }

    /**
     * Hangs up; a ringing call is rejected.
     */
    public void disconnect() {
        Call call = GlobalState.currentCall;
        if (call != null) {
            call.disconnect();
        }
    }

    /**
     * Forgets the call once it has ended (a remaining second call stays current).
     */
    public void release() {
        Call call = GlobalState.currentCall;
        if (call != null && call.getState() == Call.STATE_DISCONNECTED) {
            GlobalState.currentCall = null;
        }
    }
}
