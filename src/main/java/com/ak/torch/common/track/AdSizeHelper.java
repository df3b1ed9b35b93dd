/*
 * Returns the full-screen size in pixels as {width, height}, read from the system Resources
 * display metrics rather than from an app context.
 */
package com.ak.torch.common.track;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AdSizeHelper {
    private AdSizeHelper() {
    }

    /**
     * @return 全屏广告位尺寸 {宽px, 高px}
     */
    public static int[] getAdSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
