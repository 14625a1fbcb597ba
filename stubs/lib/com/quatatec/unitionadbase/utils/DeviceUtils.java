// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.utils.DeviceUtils): screen unit
// conversion.
package com.quatatec.unitionadbase.utils;

import android.content.res.Resources;

public class DeviceUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
