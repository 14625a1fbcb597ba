package shared.telephony.call.control;

import android.content.Context;
import android.telecom.Call;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import shared.call.common.config.GlobalState;

/**
 * Controls the phone's calls where the public API can't: answering and ending a ringing call
 * before Android O/P goes through the telephony service's own interface (reached by reflection),
 * and holding goes to the call the in-call screen works on.
 */
public class CallController {
    private static CallController instance;
    private final Context context;

    private CallController(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CallController getInstance(Context context) {
        if (instance == null) {
            instance = new CallController(context);
        }
        return instance;
    }

    /**
     * Answers the ringing call. Throws when the system refuses.
     */
    public void acceptCall(Context context) throws Exception {
        invokeTelephony(context, "answerRingingCall");
    }

    /**
     * Ends the current call (rejects a ringing one). Throws when the system refuses.
     */
    public void endCall(Context context) throws Exception {
        invokeTelephony(context, "endCall");
    }

    /**
     * Puts the current call (dialer mode) on hold.
     */
    public void hold() {
        Call call = GlobalState.currentCall;
        if (call != null) {
            call.hold();
        }
    }

    private void invokeTelephony(Context context, String method) throws Exception {
        Context ctx = context != null ? context : this.context;
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
        getITelephony.setAccessible(true);
        Object telephony = getITelephony.invoke(tm);
        telephony.getClass().getMethod(method).invoke(telephony);
    }
}
