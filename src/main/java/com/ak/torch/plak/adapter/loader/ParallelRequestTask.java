/*
 * Background task that performs the online splash request. SplashRequestAdapter submits it to the
 * task executor when the network is up, and run builds a core AdRequestTask from the adapter's
 * slot, count, type and size, with a SplashRequestListener that receives the results.
 */
package com.ak.torch.plak.adapter.loader;

import com.ak.base.log.Logger2;
import com.ak.torch.plak.request.AdRequestAdapter;

final class ParallelRequestTask extends com.ak.base.task.TaskHandle {
    private SplashRequestAdapter splashAdapter;

    ParallelRequestTask(SplashRequestAdapter splashAdapter, String name) {
        super(name, 1);
        this.splashAdapter = splashAdapter;
    }

    @Override
    public void run() {
        Logger2.logWarn("AkNativeSplashRequestAdapter run ");
        Logger2.logWarn("AkNativeSplashRequestAdapter getOnlineAd");
        // The adapter's fields are read when run starts, not when the task is created.
        com.ak.torch.core.job.AdRequestTask job =
                new com.ak.torch.core.job.AdRequestTask(
                        new AdRequestAdapter(
                                splashAdapter.splashSpace,
                                splashAdapter.splashSpace.getSlotInfo(),
                                splashAdapter.adNum,
                                splashAdapter.adType,
                                splashAdapter.adSize),
                        new SplashRequestListener(splashAdapter));
        job.execute();
    }
}
