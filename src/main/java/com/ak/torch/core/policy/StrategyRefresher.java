/*
 * Sets up platforms off the caller's thread: refresh queues a RefreshTask on the shared
 * TaskExecutor. The task reads the platform list and, for each platform of type 9, starts
 * CSJConfig with that platform's app key unless CSJConfig is already initialised.
 */
package com.ak.torch.core.policy;

import com.ak.base.log.Logger2;
import com.ak.base.task.TaskExecutor;
import com.ak.torch.base.bean.AdPlatform;
import com.ak.torch.core.strategy.AdPlatformProvider;
import com.ak.torch.plcsjsdk.CSJConfig;

/**
 * 读取本地平台配置，并初始化需要提前初始化的平台
 */
public final class StrategyRefresher {

    public static void refresh() {
        TaskExecutor.getInstance().execute(new RefreshTask());
    }

    private static final class RefreshTask implements Runnable {
        @Override
        public final void run() {
            try {
                for (AdPlatform platform : new AdPlatformProvider().getPlatforms()) {
                    Logger2.logWarn("StrategyRefresher platform " + platform.getPlatformType());
                    if (platform.getPlatformType() == 9 && !CSJConfig.isCSJInit) {
                        CSJConfig.initSDK(platform.getAppKey());
                    }
                }
            } catch (Throwable e) {
                // Any Throwable ends the pass and is only logged, so platforms after the failing
                // one are skipped.
                Logger2.logDevError(e);
            }
        }
    }
}
