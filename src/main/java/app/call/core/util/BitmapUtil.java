package app.call.core.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding a large drawable at a target width, and scaling.
 */
public class BitmapUtil {

    /** Decodes resId subsampled so that it is not much wider than reqWidth, then scales it to reqWidth. */
    public static Bitmap decodeResource(int reqWidth, int resId, Resources res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        if (bitmap == null || bitmap.getWidth() == reqWidth || reqWidth <= 0) {
            return bitmap;
        }
        int height = Math.round(bitmap.getHeight() * (reqWidth / (float) bitmap.getWidth()));
        return scaleBitmap(bitmap, reqWidth, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
