/*
 * Immutable template ad size stored in dp and converted to pixels on demand.
 */
package com.ak.torch.base.bean;

import android.content.res.Resources;

/**
 * 模板广告尺寸，单位dp；高度为0表示自适应
 */
public final class ExpressAdSize {
    private final int widthDp;
    private final int heightDp;

    public ExpressAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public int getWidthPx() {
        return toPx(widthDp);
    }

    public int getHeightPx() {
        return toPx(heightDp);
    }

    private static int toPx(int dp) {
        // Uses the system display density and rounds, so 100 dp at density 2.75 gives 275 px, and
        // a height of 0 stays 0.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
