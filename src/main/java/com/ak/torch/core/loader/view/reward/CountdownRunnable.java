/*
 * Shows the page's skip button but leaves it unclickable, so taps on it do not close the page.
 */
package com.ak.torch.core.loader.view.reward;

final class CountdownRunnable implements Runnable {
    private RewardVideoActivity page;

    CountdownRunnable(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.skipButton.show(false);
    }
}
