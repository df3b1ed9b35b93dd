/*
 * Picks a BitmapFactory sample size from decoded bounds and a target size.
 */
package com.ak.torch.videoplayer.util;

import android.graphics.BitmapFactory;

/**
 * 计算图片采样率
 */
final class SampleSizeUtil {

    private SampleSizeUtil() {
    }

    // 保持宽高都不小于要求尺寸的最大2的幂
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Example: a 4000x3000 image with a 1000x700 target gives 4, because 4000/8 = 500 falls
        // below 1000. A zero or negative target keeps 1.
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
