/*
 * Relays the outcome of the fallback max request straight to DistributionStrategy: a success hands
 * the ad to callSuccess and a failure hands the error text to callFail, with the position ignored,
 * so neither passes through the finish-sign bookkeeping.
 */
package com.ak.torch.core.strategy;

import com.ak.base.log.Logger2;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;

final class MaxStrategyListener implements StrategyListener {
    private DistributionStrategy owner;

    MaxStrategyListener(DistributionStrategy strategy) {
        this.owner = strategy;
    }

    @Override
    public final void onRequestSuccess(AdConfig space, BaseStrategyTask.CpmResult cpmResult,
                                       int position) {
        Logger2.logWarn("DistributionStrategy maxStrategy onRequestSuccess ");
        this.owner.callSuccess(space, cpmResult.ad);
    }

    @Override
    public final void onRequestFailed(AdConfig space, String errors, int position) {
        Logger2.logWarn("DistributionStrategy maxStrategy onRequestFailed ");
        this.owner.callFail(space, errors);
    }
}
