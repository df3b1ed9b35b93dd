/*
 * Drives the splash overlay from player callbacks: onStart and onFinish hide every control, and
 * onTick turns playback position into a seconds countdown shown on the model's action view. Only
 * onStart, onTick and onFinish act; every other callback is empty. All text goes through
 * postEvent, which hands a CountdownEvent to the main thread.
 */
package com.ak.torch.videoplayer.splash;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.torch.videoplayer.player.BaseLayouter;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;
import com.ak.torch.videoplayer.player.ComponentActions;
import com.ak.torch.videoplayer.view.ActionView;

public final class SplashLayouter extends BaseLayouter {

    /**
     * Set on the first tick with under a second left; nothing in this class clears it, so the
     * close button is shown at most once per layouter.
     */
    private boolean hintShown = false;

    public SplashLayouter(BaseVideoPlayer player) {
        super(player);
    }

    @Override
    public final void onStart() {
        ComponentActions actions = player.getAttacher();
        actions.hideLoading();
        actions.hideCloseButton();
        actions.hideProgress();
        actions.hideTitle();
        actions.hideReplayButton();
    }

    @Override
    public final void onLoaded(int duration) {

    }

    @Override
    public final void onStatus(int position) {

    }

    @Override
    public final void onTick(int position, int duration) {
        // countdown of a 3000 ms splash
        int elapsed = 3000 - position;
        // Whole seconds left, truncated. Position 1200 gives 1800 and posts "1", and position 0
        // posts "3". Under 1000 ms left falls to the else branch, and so does a position past
        // 3000.
        if (elapsed >= 1000) postEvent(String.valueOf(elapsed / 1000));
        else if (!hintShown) {
            hintShown = true;
            ComponentActions actions = player.getAttacher();

            actions.hideLoading();
            actions.showCloseButton();
            actions.hideProgress();
            actions.hideTitle();

            // Posts empty text in place of a digit once the close button is shown.
            postEvent("");
        }
    }

    @Override
    public final void onBuffer() {

    }

    @Override
    public final void onBuffering(int percent) {

    }

    @Override
    public final void onSize(int width, int height) {

    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth) {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onSeek(int position, int duration) {

    }

    @Override
    public final void onReady() {

    }

    @Override
    public final void onStateChanged(int state) {

    }

    @Override
    public final void onFinish(int position) {
        // Puts the countdown text back to "3" and hides every control, including the close button
        // that onTick may have shown.
        postEvent("3");
        ComponentActions actions = player.getAttacher();
        actions.hideLoading();
        actions.hideCloseButton();
        actions.hideProgress();
        actions.hideTitle();
        actions.hideReplayButton();
    }

    @Override
    public final void onFullScreen() {

    }

    @Override
    public final void onReplay(int position) {

    }

    @Override
    public final void onRestore() {

    }

    @Override
    public final void onVolumeChanged(int volume) {

    }

    @Override
    public final void onEvent(String msg, int code) {

    }

    private void postEvent(String text) {
        ActionView actionView = this.player.getModel().getActionView();
        // With no action view the text is dropped. Otherwise the update goes through
        // AppContext.runOnMainThread, so the view is touched from the main thread whatever thread
        // delivers the tick.
        if (actionView != null) AppContext.runOnMainThread(new CountdownEvent(text, actionView));
    }

    @Override
    public final void destroy() {
        super.destroy();
        Logger2.logWarn("SplashLayouter has destroyed");
    }
}
