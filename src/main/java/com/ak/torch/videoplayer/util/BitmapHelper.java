package com.ak.torch.videoplayer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ak.base.log.Logger2;
import com.calteno.base.utils.ScreenUtils;

import java.io.File;

/**
 * <br> ClassName:   BitmapHelper
 *
 */
public class BitmapHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static BitmapHelper instance;

    /**
     * single instance of the BitmapHelper
     *
     * @return instance
     */
    public static BitmapHelper getInstance() {
        if (instance == null) {
            synchronized (BitmapHelper.class) {
                if (instance == null) {
                    instance = new BitmapHelper();
                }
            }
        }
        return instance;
    }

    private BitmapHelper() {

    }

    /**
     * Decodes the file down-sampled to roughly the required size.
     *
     * @param bitmapFile source file
     * @param reqWidth   required width
     * @param reqHeight  required height
     * @return Bitmap, or null on illegal arguments or failure
     */
    public static Bitmap decodeSampledBitmap(File bitmapFile, int reqWidth, int reqHeight) {
        try {
            // A null or missing file, or a non-positive size, returns null before any decoding.
            if (bitmapFile == null || !bitmapFile.exists() || reqWidth <= 0 || reqHeight <= 0) {
                Logger2.logDev("BitmapHelper:illegal arguments, with:" + reqWidth + " height:" + reqHeight);
                return null;
            }
            // Converts pixels to density units, e.g. 1080 px at density 3.0 becomes 360. Sizes
            // smaller than the density truncate to 0.
            reqWidth = (int) (reqWidth / ScreenUtils.getDensity()) ;
            reqHeight = (int) (reqHeight / ScreenUtils.getDensity());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bitmapFile.getAbsolutePath(), options);
            int inSampleSize = SampleSizeUtil.calculateInSampleSize(options, reqWidth, reqHeight);
            // Fresh options leave inJustDecodeBounds off, so this pass returns a bitmap.
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = inSampleSize;
            return BitmapFactory.decodeFile(bitmapFile.getAbsolutePath(), decodeOptions);
        } catch (Throwable t) {
            // Any Throwable, including OutOfMemoryError, is logged and null is returned.
            Logger2.logDevError(t);
        }
        return null;
    }
}
