/*
 * Reads screen size, density and orientation from the application context's current resources on
 * every call, so values follow rotation and configuration changes; the extra getters are aliases.
 */
package com.calteno.base.utils;

import android.util.DisplayMetrics;

import com.ak.base.app.AppContext;

public final class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        // Width and height are for the current orientation, so they swap when the device rotates.
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static float getScreenDensity() {
        return getDensity();
    }

    public static int getDensityDpi() {
        return metrics().densityDpi;
    }

    public static int getDip() {
        return getDensityDpi();
    }

    public static int getDpi() {
        return getDensityDpi();
    }

    public static int getOrientation() {
        // Configuration orientation values: ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is
        // 2.
        return AppContext.getContext().getResources().getConfiguration().orientation;
    }

    public static int getScreenOrientation() {
        return getOrientation();
    }
}
