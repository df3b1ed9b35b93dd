/*
 * Turns gestures on a view into clicks: a single tap calls performClick on the view, so its click
 * listener runs. Scrolls and flings are reported as unhandled.
 */
package com.ak.torch.core.loader.view.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>Title: 手势识别</p>
 */

public final class GestureTouchListener implements GestureDetector.OnGestureListener {
    private View view;

    public GestureTouchListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true so the down event counts as handled, which keeps the detector tracking the
        // gesture until the tap is complete.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A null view is allowed; the tap is still reported as consumed.
        if (view != null) view.performClick();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
