/*
 * Shows the duration in whole seconds on an unclickable skip button. For example, 15800 ms becomes
 * 15秒 because integer division truncates.
 */
package com.ak.torch.core.loader.view.reward;

final class ProgressRunnable implements Runnable {
    private RewardVideoActivity page;
    private int duration;

    ProgressRunnable(RewardVideoActivity page, int duration) {
        this.page = page;
        this.duration = duration;
    }

    @Override
    public final void run() {
        page.skipButton.setCountdownText(duration / 1000 + "秒");
        page.skipButton.show(false);
    }
}
