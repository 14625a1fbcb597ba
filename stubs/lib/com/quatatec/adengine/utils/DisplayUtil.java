// Stand-in for the maker's ad engine (com.quatatec.adengine.utils.DisplayUtil): screen unit
// conversion.
package com.quatatec.adengine.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
