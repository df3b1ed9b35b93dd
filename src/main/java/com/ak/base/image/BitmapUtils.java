/*
 * Decodes an image file, downsampled by a power of two so its longer side fits the screen's longer
 * side.
 */
package com.ak.base.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public final class BitmapUtils {

    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; a missing or non-image file leaves them at
        // zero or less and yields null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screen = Math.max(metrics.widthPixels, metrics.heightPixels);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // E.g. a 4000-pixel side on a 1920-pixel screen: 4000 and 2000 exceed 1920 but 1000 does
        // not, so sample is 4. A screen size of 0 keeps sample at 1.
        while (screen > 0 && side / sample > screen) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
