// Stand-in for the maker's ad engine (com.quatatec.adengine.config.InitBaseConfig): look settings
// the app gives the engine at start-up.
package com.quatatec.adengine.config;

public class InitBaseConfig {

    /** Colour of the action button of native ads ("#RRGGBB"). */
    public static String btnColor = "#F0694B";
}
