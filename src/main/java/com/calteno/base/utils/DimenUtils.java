/*
 * Converts dp to pixels with the current density and shows Base64 image data in an ImageView.
 */
package com.calteno.base.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

public final class DimenUtils {

    public static int dpToPx(float dp) {
        // Adding 0.5 rounds half up: 10 dp at density 2.75 gives 27.5, which becomes 28.
        return (int) (dp * ScreenUtils.getDensity() + 0.5f);
    }

    public static void setBase64Image(String base64, ImageView view) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        // A data URI is decoded from just after the 7-character marker base64, ; plain Base64 text
        // is decoded whole.
        int start = base64.indexOf("base64,");
        byte[] bytes = Base64.decode(start >= 0 ? base64.substring(start + 7) : base64, Base64.DEFAULT);
        view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
