/*
 * Hook that takes over ad clicks, receiving the ad key, activity, clicked view and touch down/up
 * points.
 */
package com.ak.torch.videoplayer;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * 广告点击hook，设置后点击交由外部处理
 */
public interface AdClickHook {
    void onClick(String adKey, Activity activity, View view, Point down, Point up);
}
