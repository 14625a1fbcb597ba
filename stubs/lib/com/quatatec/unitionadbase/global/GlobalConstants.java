// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.global.GlobalConstants): SDK-wide
// settings read by the network plugins.
package com.quatatec.unitionadbase.global;

public class GlobalConstants {

    public static SdkConfig sAdConfig = new SdkConfig();

    /** Mintegral app key; empty until the app sets it. */
    public static String sMobVistaAppKey = "";

    public static class SdkConfig {
        /** true on the production ad service, false on the test service. */
        public boolean isFormal = true;

        public boolean isIsFormal() {
            return isFormal;
        }
    }
}
