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
import com.ak.torch.videoplayer.core.BaseVideoPlayer;
import com.ak.torch.videoplayer.core.ComponentActions;
import com.ak.torch.videoplayer.component.AdPlayerController;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.PlayerCallback;

/**
 * <br> ClassName:   SplashPlayer
 * <br> Description: splash ad player
 *
 */
@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class SplashPlayer extends BaseVideoPlayer {

    public SplashPlayer(@NonNull Activity activity, @NonNull AdPresenter ad, @NonNull boolean isPreload) {
        super(activity, ad, isPreload);
    }

    @Override
    public final void initComponents() {
        eventListener = new PlayerEventListener(this);
        componentManager = new ComponentManager(this);
        tracker = new SplashAdTracker(this);
        controller = new AdPlayerController();
        actions = new ComponentActions(this);
        layouter = new SplashLayouter(this);
    }

    @Override
    public final void layoutPlayer() {
        videoView.setPlayMode(1);
        videoView.setVideoUrl(ad.getVideoUrl());
        videoView.setListener(this);
        videoView.prepare();
        addView(videoView, -1, -1);
        addView(componentManager.getMainHelper());

    }

    @Override
    public final void onResumeAd() {
        PlayerCallback handler = getPlayerCallback();
        if (handler != null) handler.onResumed();
        if (videoView == null) return;
        videoView.syncState();
    }

    @Override
    public final void onPauseAd() {
        if (videoView == null) return;
        videoView.syncState();
    }

    @Override
    public final void pauseAd() {
        layouter.onStart();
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
        tracker.recordClick(v);
    }

    @Override
    public final void onLongClick(View v) {
    }

    @Override
    public final void onTouch(MotionEvent event) {
        tracker.recordTouch(event);
    }

    @Override
    public final void onTouchUp(MotionEvent event) {
    }

    @Override
    public final void onTouchCancel(MotionEvent event) {
    }

    @Override
    public final void enterFullScreen() {
        Logger2.logWarn("invalid oparation:full" + "\nkey:" + ad.getKey());
    }

    @Override
    public final void exitFullScreen() {
        Logger2.logWarn("invalid oparation:restore" + "\nkey:" + ad.getKey());
    }

    @Override
    public final boolean isFullScreen() {
        Logger2.logWarn("invalid oparation:isFull" + "\nkey:" + ad.getKey());
        return false;
    }

    @Override
    public final void onBuffering() {
        Logger2.logWarn("invalid oparation:buffer" + "\nkey:" + ad.getKey());
    }

    @Override
    public final void play(boolean isReplay) {
        Logger2.logWarn("invalid oparation:play" + "\nkey:" + ad.getKey());
    }

    @Override
    public final void pause() {
        Logger2.logWarn("invalid oparation:pause" + "\nkey:" + ad.getKey());
    }

    @Override
    public final void continuePlay(boolean isReplay) {
        Logger2.logWarn("invalid oparation:continuePlay" + "\nkey:" + ad.getKey());
    }

    @Override
    public final void stop() {
        Logger2.logWarn("invalid oparation:stop" + "\nkey:" + ad.getKey());
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
    }

    @Override
    public final void setMuted(boolean flag) {
        videoView.setMuted(flag);
    }

    @Override
    public final boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public final int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public final void setBridge(BridgeObject object) {
        bridgeHolder = new BridgeHolder(object);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public final void destroy() {
        if (destroyed) return;
        destroyed = true;
        AppContext.runOnMainThread(new SplashReleaseTask(this));
        super.destroy();
        Logger2.logWarn("SplashPlayer has destroyed");
    }
}
