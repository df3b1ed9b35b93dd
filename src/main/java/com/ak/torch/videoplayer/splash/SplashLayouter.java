package com.ak.torch.videoplayer.splash;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.torch.videoplayer.player.BaseLayouter;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;
import com.ak.torch.videoplayer.player.ComponentActions;
import com.ak.torch.videoplayer.view.ActionView;

public final class SplashLayouter extends BaseLayouter {

    private boolean hintShown = false;

    public SplashLayouter(BaseVideoPlayer context) {
        super(context);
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
    public final void onLoaded(int i) {

    }

    @Override
    public final void onStatus(int i) {

    }

    @Override
    public final void onTick(int i, int i1) {
        // countdown of a 3000 ms splash
        int elapsed = 3000 - i;
        if (elapsed >= 1000) postEvent(String.valueOf(elapsed / 1000));
        else if (!hintShown) {
            hintShown = true;
            ComponentActions actions = player.getAttacher();

            actions.hideLoading();
            actions.showCloseButton();
            actions.hideProgress();
            actions.hideTitle();

            postEvent("");
        }
    }

    @Override
    public final void onBuffer() {

    }

    @Override
    public final void onBuffering(int i) {

    }

    @Override
    public final void onSize(int i, int i1) {

    }

    @Override
    public final void onSizeChanged(int i, int i1, int i2) {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onSeek(int i, int i1) {

    }

    @Override
    public final void onReady() {

    }

    @Override
    public final void onStateChanged(int i) {

    }

    @Override
    public final void onFinish(int i) {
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
    public final void onReplay(int i) {

    }

    @Override
    public final void onRestore() {

    }

    @Override
    public final void onVolumeChanged(int i) {

    }

    @Override
    public final void onEvent(String s, int i) {

    }

    private void postEvent(String txt) {
        ActionView actionView = this.player.getModel().getActionView();
        if (actionView != null) AppContext.runOnMainThread(new CountdownEvent(txt, actionView));
    }

    @Override
    public final void destroy() {
        super.destroy();
        Logger2.logWarn("SplashLayouter has destroyed");
    }
}
