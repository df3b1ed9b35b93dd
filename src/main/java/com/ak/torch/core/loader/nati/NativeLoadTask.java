/*
 * Task handle that, when run on the pool, loads one batch of native ads by calling loadAds with
 * its stored sequence.
 */
package com.ak.torch.core.loader.nati;

import com.ak.base.task.TaskHandle;

/**
 * 在线程池中执行单个广告位的加载
 */
final class NativeLoadTask extends TaskHandle {
    private TorchNativeAdLoader loader;
    private int sequence;

    NativeLoadTask(TorchNativeAdLoader loader, int sequence) {
        super("native_load", 0);
        this.loader = loader;
        this.sequence = sequence;
    }

    @Override
    public final void run() {
        // A task cancelled before it runs skips loading; the stored sequence is passed as the int
        // argument of loadAds.
        if (!isCancelled()) {
            loader.loadAds(sequence);
        }
    }
}
