/*
 * Native-ad video player that wires its collaborators in initComponents, lays out the banner video
 * view and the main helper, and routes controls and taps. Playback commands go straight to
 * bannerView, overlay changes go to the NativeLayouter held as viewStateManager, and ad touches
 * and clicks go to the NativeAdTracker. A global layout listener keeps the video width matched to
 * the parent while the player is not full screen, and starts the cover load once the view has a
 * real size.
 */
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
import com.ak.torch.videoplayer.component.AdPlayerController;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;
import com.ak.torch.videoplayer.player.ComponentActions;
import com.ak.torch.videoplayer.player.ReplayActions;
import com.ak.torch.videoplayer.player.PlayerView;
import com.ak.torch.videoplayer.core.ViewStateController;

/**
 * 视频播放器 原生广告 NativePlayer
 */
public final class NativePlayer extends BaseVideoPlayer implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set once the cover load has started, so later layout passes skip it.
     */
    private boolean coverLoaded = false;

    public NativePlayer(@NonNull Activity activity, @NonNull AdPresenter adPresenter, @NonNull boolean autoAdjust) {
        super(activity, adPresenter, autoAdjust);
    }

    /**
     * viewStateManager must stay a NativeLayouter, because onSurfaceClick casts it to that type.
     */
    @RequiresApi(api = 14)
    @Override public void initComponents() {
        controller = new PlayerEventListener(this);
        model = new ComponentManager(this);
        clickHandler = new NativeAdTracker(this);
        sizeModel = new AdPlayerController();
        layoutListener = new PlayerView(this);
        viewStateController = new ViewStateController(this);
        viewStateManager = new NativeLayouter(this);
        fullScreenManager = new ReplayActions(this);
        coverLoader = new CoverLoader(this);
        imageLoader = new PlayerEventHandler(this);
        attacher = new ComponentActions(this);
    }

    /**
     * Expects the host to have an Activity at this point, since the helper added here comes from
     * getMainHelper(), which returns null without one.
     */
    @Override public void attachViews() {
        bannerView.setScaleMode(0);
        bannerView.setDataSourceQuiet(adData.getVideoUrl());
        bannerView.setPlayerListener(this);
        addView(bannerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(model.getMainHelper());
        // Registered here and removed again in destroy().
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override public void pausePlayer() {
        bannerView.pause();
        viewStateManager.hideBufferingViews();
    }

    @Override public void enterFullScreen() {
        fullScreenManager.enterFullScreen();
    }

    @Override public void exitFullScreen() {
        fullScreenManager.exitFullScreen();
    }

    @Override public boolean isFullScreen() {
        return sizeModel.isFullScreen();
    }

    @Override public void stopPlayback() {
        bannerView.stop();
        viewStateManager.reset();
    }

    @Override public void setMute(boolean isMute) {
        bannerView.setMute(isMute);
    }

    @Override public void retry() {
        bannerView.start();
    }

    /**
     * The flag is passed to the banner view's playWhenReady, not to its mute state.
     */
    @Override public void setEnableAudio(boolean isEnableAudio) {
        bannerView.setPlayWhenReady(isEnableAudio);
    }

    @Override public void resume() {
        bannerView.play();
    }

    @Override public void setClickPauseBefore(boolean isClickPauseBefore) {
        clickPauseBefore = isClickPauseBefore;
    }

    @Override public boolean isPlayWhenReady() {
        return bannerView.isPlayWhenReady();
    }

    @Override public int getStatusCode() {
        return bannerView.getStatusCode();
    }

    /**
     * Runs on every layout pass. For example, with the player not full screen and a parent 720 px
     * wide, it calls setVideoWidth(720); a parent width of 0 is ignored.
     */
    @Override public void onGlobalLayout() {
        Logger2.logWarn("NativePlayer onGlobalLayout");
        if (!sizeModel.isFullScreen()) {
            ViewGroup p = (ViewGroup) getParent();
            if (p != null) {
                int pw = p.getWidth();
                if (pw > 0) {
                    layoutListener.setVideoWidth(pw);
                }
            }
        }
        // The cover loads once, at this view's own size. If the width or height is still 0, the
        // method returns without setting coverLoaded, so a later pass retries; a 720x405 view
        // loads the cover at 720x405.
        if (coverLoaded) {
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
        coverLoaded = true;
        coverLoader.loadCover(sw, sh);
    }

    @Override
    public void bindBridge(BridgeObject bridge) {
        eventListener = new NativeBridgeHandler(bridge);
    }

    /**
     * hasDestroyed makes repeat calls return at once. The layout listener is removed before
     * teardown so onGlobalLayout stops reaching this player, and view cleanup is posted to the
     * main thread before the parent's destroy runs.
     */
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
        ((NativeLayouter) getViewStateManager()).onSurfaceClick(v);
    }

    @Override public void onPlayClick() {
        bannerView.start();
    }

    @Override public void onAdTouch(MotionEvent event) {
        clickHandler.onTouchDown(event);
    }

    @Override public void onAdClick(View v) {
        clickHandler.onViewClick(v);
    }

    @Override public void onActionTouch(MotionEvent event) {
        clickHandler.onTouchDown(event);
    }

    @Override public void onActionClick(View v) {
        clickHandler.onViewClick(v);
    }

    @Override public void onCenterPlayClick() {
        togglePlayPause();
    }

    @Override public void onRetryClick() {
        bannerView.start();
    }

    @Override public void onReplayClick() {
        bannerView.start();
    }

    @Override public void onShareClick() {

    }

    /**
     * A selected toggle clears clickPauseBefore; an unselected one sets it.
     */
    @Override public void onToggleViewClick(View v) {
        if (v.isSelected()) {
            setClickPauseBefore(false);
        } else {
            setClickPauseBefore(true);
        }
    }

    /**
     * Status 1 calls pause(), status 2 calls play(), and any other status calls start().
     */
    private void togglePlayPause() {
        if (bannerView.getStatusCode() == 1) {
            bannerView.pause();
        } else if (bannerView.getStatusCode() == 2) {
            bannerView.play();
        } else {
            bannerView.start();
        }
    }

    /**
     * Auto-play on shows the share view; auto-play off hides it.
     */
    @Override
    public void onAutoPlayChanged(boolean isAutoPlay) {
        if (isAutoPlay) {
            getViewStateManager().showShareView();
        } else {
            getViewStateManager().hideShareView();
        }
    }
}
