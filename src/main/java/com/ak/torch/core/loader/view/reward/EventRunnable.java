/*
 * Passes the page's root layout to the bridge's onShow only for the "ad_show" event while the
 * bridge is ready. Any other event does nothing.
 */
package com.ak.torch.core.loader.view.reward;

final class EventRunnable implements Runnable {
    private RewardVideoActivity page;
    private String event;

    EventRunnable(RewardVideoActivity page, String event) {
        this.page = page;
        this.event = event;
    }

    @Override
    public final void run() {
        if ("ad_show".equals(event) && RewardVideoActivity.isBridgeReady()) {
            RewardVideoActivity.bridge.onShow(page.rootLayout);
        }
    }
}
