/*
 * Forwards a splash video's player events to the ad's adapter as numbered events and keeps the
 * countdown in step with the video. Progress updates store playedTime for
 * NativeSplashView.onCountdownEnd. Completion closes the ad through the lifecycle proxy.
 */
package com.ak.torch.core.loader.splash;

import com.ak.torch.player.AdViewCallback;

final class SplashVideoListener implements AdViewCallback {
    private NativeSplashView owner;

    SplashVideoListener(NativeSplashView owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoStart(int position, int duration) {
        if (owner.countdownView != null){
            // Example: a duration of 15000 starts the countdown at 15.
            owner.countdownView.setCountdown(duration / 1000);
        }
        owner.ad.getINativeAdapter().onVideoChanged(81, position, 0);
    }

    @Override
    public final void onVideoError(int position) {
    }

    @Override
    public final void onVideoStop(int position) {
    }

    @Override
    public final void onVideoPause(int position) {
        owner.ad.getINativeAdapter().onVideoChanged(82, position, 0);
    }
    @Override
    public final void onVideoComplete(int position) {
        owner.ad.getINativeAdapter().onVideoChanged(85, position, 0);
        if(owner.countdownView != null) {
            owner.listenerProxy.callAdClose();

        }
    }

    @Override
    public final void onVideoResume(int position) {
        owner.ad.getINativeAdapter().onVideoChanged(83, position, 0);
    }

    @Override
    public final void onVideoProgress(int position, int duration) {
        if (owner.countdownView != null) {
            owner.playedTime = position;
            // Remaining whole seconds, truncated: a duration of 15000 at position 4300 shows 10.
            owner.countdownView.setCountdown((duration - position) / 1000);
        }
        owner.ad.getINativeAdapter().updateVideoProgress(position);
    }
}
