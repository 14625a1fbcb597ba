package shared.call.common.config;

import android.telecom.Call;

/**
 * State of the phone calls while the process runs.
 */
public class GlobalState {

    /**
     * SIM slot of the current call: 1 or 2, 0 when unknown.
     */
    public static int simCardId;
    /**
     * When the current call started ringing (or was added, in dialer mode).
     */
    public static long ringingTime;
    /**
     * A call that ends within this time after it started ringing counts as a short call.
     */
    public static final long ringingTimeout = 30 * 1000;
    /**
     * The call the in-call screen works on (dialer mode).
     */
    public static Call currentCall;
    /**
     * When a call goes on hold, switch the in-call screen to the other call.
     */
    public static boolean switchCallOnHold;
    public static boolean remindShowing;
    public static boolean remindEnabled = true;
}
