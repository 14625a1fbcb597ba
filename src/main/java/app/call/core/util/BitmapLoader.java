package app.call.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the downloaded call-button and avatar images from their files.
 */
public class BitmapLoader {

    /** The image at path, or null if the file is missing or not an image. */
    public static Bitmap loadBitmap(String path) {
        if (!FileUtils.isFileExists(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
