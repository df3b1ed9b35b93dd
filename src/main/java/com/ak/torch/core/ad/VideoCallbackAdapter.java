/*
 * Adapts player callbacks from OnVideoCallback to a TorchVideoListener, passing the splash ad as
 * the source of each event; the width and position arguments are dropped.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.common.presenter.TorchVideoListener;

/**
 * 为视频播放事件进行适配
 */
final class VideoCallbackAdapter implements OnVideoCallback {
    private TorchNativeSplashAd nativeSplashAd;
    private TorchVideoListener listener;

    VideoCallbackAdapter(TorchNativeSplashAd nativeSplashAd, TorchVideoListener listener) {
        this.nativeSplashAd = nativeSplashAd;
        this.listener = listener;
    }

    @Override
    public final void onBufferReady(int width) {
        listener.onVideoLoad(nativeSplashAd);
    }

    @Override
    public final void onVideoPlayed() {
        listener.onVideoStart(nativeSplashAd);
    }

    @Override
    public final void onVideoPaused(int position) {
        listener.onVideoPaused(nativeSplashAd);
    }

    @Override
    public final void onVideoContinue(int position) {
        listener.onVideoContinue(nativeSplashAd);
    }

    /**
     * No listener method is called on stop, so only load, start, pause, continue and completion
     * reach the listener.
     */
    @Override
    public final void onVideoStopped(int position) {
    }

    @Override
    public final void onVideoCompleted() {
        listener.onVideoCompleted(nativeSplashAd);
    }
}
