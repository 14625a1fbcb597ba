package telephony.sim.info;

/**
 * Dual-SIM facts of the phone.
 */
public class DualSimHelper {

    /**
     * What is known of the two SIM slots.
     */
    public static class TelephonyInfo {
    }
}
