/*
 * Stores a strategy result on the owning DistributionStrategy and lets it act. The pipeline,
 * result type and cost are set, and handleStrategy is called, all under the owner's lock. Other
 * code that locks on the owner therefore never sees a partial update.
 */
package com.ak.torch.core.strategy;

import com.ak.torch.base.strategy.AdPipeline;
import com.ak.torch.base.strategy.StrategyRequester;

final class StrategyRequestListener implements StrategyRequester.Callback {
    private final DistributionStrategy owner;

    StrategyRequestListener(DistributionStrategy owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(AdPipeline pipeline, int resultType, long costTime) {
        synchronized (owner) {
            owner.strategy = pipeline;
            owner.sourceType = resultType;
            owner.strategyCost = costTime;
            owner.handleStrategy();
        }
    }
}
