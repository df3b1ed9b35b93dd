/*
 * Static display helpers: cached screen measurements, a mm:ss duration formatter and dp-based
 * RelativeLayout parameters. The three cached values are filled on first use and then returned
 * without looking at the argument, so a later rotation or a different window does not change them.
 * Zero means "not yet computed", so a zero result is measured again on the next call.
 */
package com.ak.torch.videoplayer.util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ak.base.app.AppContext;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * <br> ClassName:   DisplayUtil
 * <br> Description: Display utilities
 *
 */
public final class DisplayUtil {

    /**
     * The same array is handed out by every call, so a caller that writes into it changes the
     * cached size for everyone.
     */
    private static int[] screenSize = null;
    private static int longSide = 0;
    private static int statusBarHeight = 0;

    /**
     * getScreenSize
     *
     * @param manager WindowManager
     * @return {longer side, shorter side}
     */
    public static int[] getScreenSize(WindowManager manager) {
        if (screenSize == null) {
            Display display = manager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenSize = new int[2];
            // Orders the sides by length, not by orientation: metrics of 1080 by 2340 are stored
            // as {2340, 1080}. A square display takes the second branch, with equal values.
            if (metrics.widthPixels > metrics.heightPixels) {
                screenSize[0] = metrics.widthPixels;
                screenSize[1] = metrics.heightPixels;
                return screenSize;
            }
            screenSize[0] = metrics.heightPixels;
            screenSize[1] = metrics.widthPixels;
        }
        return screenSize;
    }

    /**
     * get the longest direction pixels of the screen
     *
     * @param manager WindowManager
     * @return the longer side in pixels
     */
    public static int getLongSide(WindowManager manager) {
        if (longSide == 0) {

            Display display = manager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            // Starts from the metrics size, then tries the full physical size through reflection.
            // Any exception keeps the values read so far, and below API 14 no reflection is tried.
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;

            //special compatible method
            try {
                if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
                    //compatible for 14 to 16
                    widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                    // If this call throws after getRawWidth has succeeded, the width is already
                    // the raw value while the height still comes from the metrics.
                    heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                } else if (Build.VERSION.SDK_INT >= 17) {
                    //compatible for 17+
                    Point point = new Point();
                    Display.class.getMethod("getRealSize",
                            Point.class).invoke(display, point);
                    widthPixels = point.x;
                    heightPixels = point.y;
                }
            } catch (Exception ignored) {
            }

            if (widthPixels > heightPixels) longSide = widthPixels;
            else longSide = heightPixels;
        }
        return longSide;
    }

    /**
     * format time to mm:ss
     *
     * @param time  ms
     * @return format time
     */
    public static String formatTime(int time) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // a duration, so no local time zone offset
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The int is boxed and formatted as milliseconds: 75000 gives "01:15". Because mm has no
        // hour field, 3725000 (1 h 2 min 5 s) gives "02:05".
        return format.format(time);
    }

    /**
     * get status bar height
     * @param activity activity whose window is measured
     * @return statusBarHeight
     */
    public static int getStatusBarHeight(Activity activity) {
        if (statusBarHeight == 0) {
            Rect localRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
            // The top of the window's visible frame is taken as the status bar height. A result of
            // 0 is not kept, so it is measured again on the next call.
            statusBarHeight = localRect.top;
        }
        return statusBarHeight;
    }

    public static int dpToPx(float dp) {
        // applyDimension multiplies by the display density and the cast truncates: 45 dp at
        // density 2.75 is 123.75, which gives 123.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppContext.getContext().getResources().getDisplayMetrics());
    }

    public static RelativeLayout.LayoutParams createSizedParams(int width, int height) {
        return new RelativeLayout.LayoutParams(dpToPx(width), dpToPx(height));
    }

    public static RelativeLayout.LayoutParams createMatchParentParams() {
        return new RelativeLayout.LayoutParams(-1, -1);
    }

    public static RelativeLayout.LayoutParams createMatchWidthParams() {
        return new RelativeLayout.LayoutParams(-1, -2);
    }

    public static RelativeLayout.LayoutParams createWrapParams() {
        return new RelativeLayout.LayoutParams(-2, -2);
    }

    public static RelativeLayout.LayoutParams createTopBarParams() {
        // Wrap-content width with a fixed height of 45 dp.
        return new RelativeLayout.LayoutParams(-2, dpToPx(45));
    }
}
