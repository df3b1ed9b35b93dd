/*
 * Shows the page's skip button and makes it clickable, so SkipClickListener will close the page.
 */
package com.ak.torch.core.loader.view.reward;

final class CloseRunnable implements Runnable {
    private RewardVideoActivity page;

    CloseRunnable(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.skipButton.show(true);
    }
}
