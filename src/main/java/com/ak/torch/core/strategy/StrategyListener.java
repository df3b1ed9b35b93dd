/*
 * Receives a batch outcome with the batch position: either a cpm result or the collected error
 * text.
 */
package com.ak.torch.core.strategy;

import com.ak.torch.base.strategy.AdPipeline.AdConfig;

public interface StrategyListener {
    void onRequestSuccess(AdConfig space, BaseStrategyTask.CpmResult result, int position);

    void onRequestFailed(AdConfig space, String errors, int position);
}
