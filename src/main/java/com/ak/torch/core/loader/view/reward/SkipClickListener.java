/*
 * Closes the page on a click only while the skip button is clickable, so a countdown shown with
 * show(false) ignores taps.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    private RewardVideoActivity page;

    SkipClickListener(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (page.skipButton.isClickable()) {
            page.closePage();
        }
    }
}
