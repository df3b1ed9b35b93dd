/*
 * Calls onRequestSuccess on the owner's load callback with the stored result, on whichever thread
 * runs the task. loadCallback must be set by then.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.request.AdRenderListener;

final class LoadedRunnable implements Runnable {
    private RewardAdBase owner;
    private AdRenderListener.AdListResult<RewardVideoAd> result;

    LoadedRunnable(RewardAdBase owner, AdRenderListener.AdListResult<RewardVideoAd> result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        owner.loadCallback.onRequestSuccess(result);
    }
}
