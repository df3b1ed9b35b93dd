/*
 * Hands every touch on its view to the page's gesture detector and returns the detector's result
 * as the consumed flag.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.MotionEvent;
import android.view.View;

final class TitleTouchListener implements View.OnTouchListener {
    private RewardVideoActivity page;

    TitleTouchListener(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return page.gestureDetector.onTouchEvent(event);
    }
}
