/*
 * Runnable that delivers loaded template ads: when run, it passes result.data to onAdLoadSuccess
 * on the listener of the callback's owner, reading that listener at that moment, and does nothing
 * if no listener is set.
 */
package com.ak.torch.core.loader.express;

import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.request.AdRenderListener;

import java.util.List;

final class ExpressSuccessTask implements Runnable {
    private ExpressLoadCallback callback;
    private AdRenderListener.AdListResult<List<TorchExpressAd>> result;

    ExpressSuccessTask(ExpressLoadCallback callback, AdRenderListener.AdListResult<List<TorchExpressAd>> result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        if (callback.owner.listener != null) {
            callback.owner.listener.onAdLoadSuccess(result.data);
        }
    }
}
