package app.base.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats a duration in milliseconds with a pattern such as "mm:ss".
 */
public class TimeUtils {

    public static String format(long durationMs, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // A duration, not a time of day: no time-zone offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(durationMs));
    }
}
