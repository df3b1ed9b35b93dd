/*
 * On success, shows the cover image and turns the skip button into a clickable close button
 * labelled 关闭. On failure, closes the page at once.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

final class PostFinishRunnable implements Runnable {
    private RewardVideoActivity page;
    private boolean success;

    PostFinishRunnable(RewardVideoActivity page, boolean success) {
        this.page = page;
        this.success = success;
    }

    @Override
    public final void run() {
        if (success) {
            page.coverImage.setVisibility(View.VISIBLE);
            page.skipButton.setCountdownText("关闭");
            page.skipButton.show(true);
        } else {
            page.closePage();
        }
    }
}
