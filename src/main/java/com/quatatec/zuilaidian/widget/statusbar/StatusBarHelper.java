package com.quatatec.zuilaidian.widget.statusbar;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Status bar of the zuilaidian screens.
 */
public class StatusBarHelper {

    /**
     * Lets the page draw under a transparent status bar (transparent) and shows the bar's icons and
     * text dark (darkFont) or light.
     */
    public static void setStatusBarTransparent(Activity activity, boolean transparent, boolean darkFont) {
        ImmersionBar bar = ImmersionBar.with(activity);
        if (transparent) {
            bar.transparentStatusBar();
        }
        bar.statusBarDarkFont(darkFont).init();
    }
}
