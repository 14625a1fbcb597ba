// Stand-in for the maker's ROM helper (com.quatatec.asmhelp.rom.RomCompat): the window fix applied
// on the old vivo/OPPO models whose splash window shows black until its first frame: a translucent
// window format.
package com.quatatec.asmhelp.rom;

import android.app.Activity;
import android.graphics.PixelFormat;

public class RomCompat {

    public static void applyRomCompat(Activity activity) {
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }
}
