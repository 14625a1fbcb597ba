package app.client.core.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Small string helpers for server values and video ids.
 */
public class VidUtils {

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /** URL-decodes a value the server sends escaped (%xx); plain text is returned as it is. */
    public static String decode(String value) {
        return value == null ? "" : Uri.decode(value);
    }

    /** The video id of a vid that may be a file path or URL (its file name); "" for none. */
    public static String parseVid(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return "";
        }
        return vid.contains("/") ? getFileName(vid) : vid;
    }

    /** Last path segment without its extension, e.g. ".../abc123.jpg" gives "abc123". */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
