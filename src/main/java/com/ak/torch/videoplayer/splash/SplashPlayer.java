/*
 * Splash-ad video player built on BaseVideoPlayer. initComponents installs the splash-specific
 * tracker and layouter alongside shared components, and layoutPlayer points the video view at the
 * ad's video, prepares it and adds it before the model's helper view. Playback is driven only
 * through onResumeAd and onPauseAd; the generic play, pause, stop, buffer and full-screen calls
 * just log a warning with the ad key. Clicks and touch-downs go to the tracker. destroy runs once
 * and hands release to the main thread before the parent teardown.
 */
package com.ak.torch.videoplayer.splash;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;
import com.ak.torch.videoplayer.player.ComponentActions;
import com.ak.torch.videoplayer.component.AdPlayerController;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.nativeplayer.NativeBridgeHandler;
import com.ak.torch.videoplayer.PlayerStateListener;

/**
 * <br> ClassName:   SplashPlayer
 * <br> Description: splash ad player
 *
 */
@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class SplashPlayer extends BaseVideoPlayer {

    public SplashPlayer(@NonNull Activity activity, @NonNull AdPresenter ad, @NonNull boolean autoAdjust) {
        super(activity, ad, autoAdjust);
    }

    /**
     * Each call builds a fresh set of components. The tracker and layouter receive this player and
     * reach the others through it; for example, SplashLayouter reads getAttacher() and getModel().
     */
    @Override
    public final void initComponents() {
        controller = new PlayerEventListener(this);
        model = new ComponentManager(this);
        clickHandler = new SplashAdTracker(this);
        sizeModel = new AdPlayerController();
        attacher = new ComponentActions(this);
        viewStateManager = new SplashLayouter(this);
    }

    @Override
    public final void layoutPlayer() {
        bannerView.setScaleMode(1);
        bannerView.setDataSourceQuiet(adData.getVideoUrl());
        // This player is registered as the video view's listener, so playback callbacks from the
        // view arrive here.
        bannerView.setPlayerListener(this);
        bannerView.prepare();
        // Passing -1 for both width and height is the match-parent value. The model's helper view
        // is added after the video view, so it comes later in child order.
        addView(bannerView, -1, -1);
        addView(model.getMainHelper());

    }

    @Override
    public final void onResumeAd() {
        PlayerStateListener handler = getStateListener();
        // The state listener is told before the null check, so it hears onResumed even when there
        // is no video view to play.
        if (handler != null) handler.onResumed();
        if (bannerView == null) return;
        bannerView.play();
    }

    @Override
    public final void onPauseAd() {
        if (bannerView == null) return;
        bannerView.pause();
    }

    @Override
    public final void pauseAd() {
        // Only resets the overlay through the layouter's onStart, which hides all controls. Unlike
        // onPauseAd, it does not pause the video view.
        viewStateManager.onStart();
    }

    @Override
    public final void onGlobalLayout() {
    }

    @Override
    public final void onViewAttached(View view) {
    }

    @Override
    public final void onViewDetached(View view) {
    }

    @Override
    public final void onVideoStart() {
    }

    @Override
    public final void onVideoPause() {
    }

    @Override
    public final void onVideoEnd() {
    }

    @Override
    public final void onVideoResume() {
    }

    @Override
    public final void onClick(View v) {
        // Click and touch-down go to the SplashAdTracker set in initComponents. Long click,
        // touch-up and cancel are ignored.
        clickHandler.onViewClick(v);
    }

    @Override
    public final void onLongClick(View v) {
    }

    @Override
    public final void onTouch(MotionEvent event) {
        clickHandler.onTouchDown(event);
    }

    @Override
    public final void onTouchUp(MotionEvent event) {
    }

    @Override
    public final void onTouchCancel(MotionEvent event) {
    }

    @Override
    public final void enterFullScreen() {
        // Full-screen and direct playback requests are refused here and in the methods below. Each
        // one logs a warning with the ad key and leaves the video view as it is.
        Logger2.logWarn("invalid oparation:full" + "\nkey:" + adData.getKey());
    }

    @Override
    public final void exitFullScreen() {
        Logger2.logWarn("invalid oparation:restore" + "\nkey:" + adData.getKey());
    }

    @Override
    public final boolean isFullScreen() {
        Logger2.logWarn("invalid oparation:isFull" + "\nkey:" + adData.getKey());
        // Always false, because this player never enters full screen.
        return false;
    }

    @Override
    public final void onBuffering() {
        Logger2.logWarn("invalid oparation:buffer" + "\nkey:" + adData.getKey());
    }

    @Override
    public final void play(boolean isReplay) {
        Logger2.logWarn("invalid oparation:play" + "\nkey:" + adData.getKey());
    }

    @Override
    public final void pause() {
        Logger2.logWarn("invalid oparation:pause" + "\nkey:" + adData.getKey());
    }

    @Override
    public final void continuePlay(boolean isReplay) {
        Logger2.logWarn("invalid oparation:continuePlay" + "\nkey:" + adData.getKey());
    }

    @Override
    public final void stop() {
        Logger2.logWarn("invalid oparation:stop" + "\nkey:" + adData.getKey());
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
    }

    @Override
    public final void setMute(boolean mute) {
        // Mute, isPlaying and getCurrentPosition read the video view directly, without the null
        // check used in onResumeAd, so they need it to exist.
        bannerView.setMute(mute);
    }

    @Override
    public final boolean isPlaying() {
        return bannerView.getStatusCode() == 1;
    }

    @Override
    public final int getCurrentPosition() {
        return bannerView.getCurrentPosition();
    }

    @Override
    public final void bindBridge(BridgeObject bridge) {
        // Each call replaces the event listener with a new NativeBridgeHandler for the given
        // bridge.
        eventListener = new NativeBridgeHandler(bridge);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public final void destroy() {
        // The flag is set before any work, so repeated or nested destroy calls return at once.
        if (hasDestroyed) return;
        hasDestroyed = true;
        // Release is handed to AppContext.runOnMainThread before super.destroy runs, so it need
        // not complete within this call.
        AppContext.runOnMainThread(new SplashReleaseTask(this));
        super.destroy();
        Logger2.logWarn("SplashPlayer has destroyed");
    }
}
