package app.call.core.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The digit font of counts and timers (assets/fonts/number.ttf), loaded once; bold system font
 * when the asset is missing.
 */
public class FontUtils {

    public static final String FONT_ASSET = "fonts/number.ttf";

    private static Typeface typeface;

    public static synchronized Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT_BOLD;
            }
        }
        return typeface;
    }
}
