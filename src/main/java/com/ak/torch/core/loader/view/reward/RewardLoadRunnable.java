/*
 * Starts the loader's pending ad request when it runs, and does nothing if the loader holds no
 * request by then.
 */
package com.ak.torch.core.loader.view.reward;

final class RewardLoadRunnable implements Runnable {
    private RewardVideoAdLoader loader;

    RewardLoadRunnable(RewardVideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.adRequest != null) {
            loader.adRequest.load();
        }
    }
}
