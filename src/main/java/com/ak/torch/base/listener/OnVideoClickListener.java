/*
 * Reports a video click with the ad key, the activity, the clicked view, and the touch-down and
 * touch-up points.
 */
package com.ak.torch.base.listener;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

public interface OnVideoClickListener {
    void onVideoClick(String adKey, Activity activity, View view, Point down, Point up);
}
