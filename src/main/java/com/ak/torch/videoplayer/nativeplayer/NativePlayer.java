package com.ak.torch.videoplayer.nativeplayer;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.CoverLoader;
import com.ak.torch.videoplayer.PlayerEventHandler;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.component.PlayerStatus;
import com.ak.torch.videoplayer.core.BaseVideoPlayer;
import com.ak.torch.videoplayer.core.FullScreenController;
import com.ak.torch.videoplayer.core.PlayerResizer;
import com.ak.torch.videoplayer.core.ViewStateController;

/**
 * 视频播放器 原生广告 NativePlayer
 */
public final class NativePlayer extends BaseVideoPlayer implements ViewTreeObserver.OnGlobalLayoutListener {
    private boolean destroyed = false;

    public NativePlayer(@NonNull Activity activity, @NonNull AdPresenter adPresenter, @NonNull boolean isFullScreen) {
        super(activity, adPresenter, isFullScreen);
    }

    @RequiresApi(api = 14)
    @Override public void initComponents() {
        eventListener = new PlayerEventListener(this);
        componentManager = new ComponentManager(this);
        adTracker = new NativeAdTracker(this);
        playerStatus = new PlayerStatus();
        resizer = new PlayerResizer(this);
        viewStateController = new ViewStateController(this);
        layouter = new NativeLayouter(this);
        fullScreenController = new FullScreenController(this);
        coverLoader = new CoverLoader(this);
        eventHandler = new PlayerEventHandler(this);
    }

    @Override public void attachViews() {
        playerView.setDisplayMode(0);
        playerView.setSource(adPresenter.getVideoUrl());
        playerView.setPlayerListener(this);
        addView(playerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(componentManager.getMainHelper());
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override public void pausePlayer() {
        layouter.hideBufferingViews();
    }

    @Override public void enterFullScreen() {
        fullScreenController.enterFullScreen();
    }

    @Override public void exitFullScreen() {
        fullScreenController.exitFullScreen();
    }

    @Override public boolean isFullScreen() {
        return playerStatus.isFullScreen();
    }

    @Override public void stopPlayback() {
        playerView.stop();
        layouter.reset();
    }

    @Override public void setMute(boolean isMute) {
        playerView.setMute(isMute);
    }

    @Override public void retry() {
        playerView.retry();
    }

    @Override public void setEnableAudio(boolean isEnableAudio) {
        playerView.setEnableAudio(isEnableAudio);
    }

    @Override public void resume() {
        playerView.resume();
    }

    @Override public void setClickPauseBefore(boolean isClickPauseBefore) {
        playerView.setClickPauseBefore(isClickPauseBefore);
    }

    @Override public boolean isPlayWhenReady() {
        return playerView.isPlayWhenReady();
    }

    @Override public int getStatusCode() {
        return playerView.getStatusCode();
    }

    @Override public void onGlobalLayout() {
        Logger2.logWarn("NativePlayer onGlobalLayout");
        if (!playerStatus.isFullScreen()) {
            ViewGroup p = (ViewGroup) getParent();
            if (p != null) {
                int pw = p.getWidth();
                if (pw > 0) {
                    resizer.resize(pw);
                }
            }
        }
        if (destroyed) {
            return;
        }
        int sw = getWidth();
        int sh = getHeight();
        if (sw <= 0) {
            return;
        }
        if (sh <= 0) {
            return;
        }
        destroyed = true;
        coverLoader.load(sw, sh);
    }

    @Override
    public void setBridgeObject(BridgeObject brigeObject) {
        bridge = new NativeBridgeHandler(brigeObject);
    }

    @RequiresApi(api = 14)
    @Override public void destroy() {
        if (hasDestroyed) {
            return;
        }
        hasDestroyed = true;
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        AppContext.runOnMainThread(new DestroyRunnable(this));
        super.destroy();
        Logger2.logWarn("NativePlayer has destroyed");
    }

    @Override public void onPlayPauseClick() {
        togglePlayPause();
    }

    @Override public void onSurfaceTouch(MotionEvent event) {

    }

    @Override
    public void onSurfaceClick(View v) {
        ((NativeLayouter) getLayouter()).onSurfaceClick(v);
    }

    @Override public void onPlayClick() {
        playerView.start();
    }

    @Override public void onAdTouch(MotionEvent event) {
        adTracker.trackAdTouch(event);
    }

    @Override public void onAdClick(View v) {
        adTracker.trackAdClick(v);
    }

    @Override public void onActionTouch(MotionEvent event) {
        adTracker.trackActionTouch(event);
    }

    @Override public void onActionClick(View v) {
        adTracker.trackActionClick(v);
    }

    @Override public void onCenterPlayClick() {
        togglePlayPause();
    }

    @Override public void onRetryClick() {
        playerView.retry();
    }

    @Override public void onReplayClick() {
        playerView.replay();
    }

    @Override public void onShareClick() {

    }

    @Override public void onToggleViewClick(View v) {
        if (v.isSelected()) {
            setClickPauseBefore(false);
        } else {
            setClickPauseBefore(true);
        }
    }

    private void togglePlayPause() {
        if (playerView.getStatusCode() != 2) {
            playerView.start();
        } else {
            playerView.pause();
        }
    }

    @Override
    public void onAutoPlayChanged(boolean isAutoPlay) {
        if (isAutoPlay) {
            getLayouter().showShareView();
        } else {
            getLayouter().hideShareView();
        }
    }
}
