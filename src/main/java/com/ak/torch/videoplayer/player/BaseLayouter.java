/*
 * Implements PlayerListener by turning each player event into calls to empty hook methods in a
 * fixed order, so subclasses override only the hooks they need. isBuffering is set by onPrepare
 * and cleared by onBufferReady and reset. Full-screen changes run in two steps: begin and end call
 * onFullScreen and onRestore, and the commit methods call updateShareView. reset works through the
 * player's ViewStateController, marking views and then applying them in one batch.
 */
package com.ak.torch.videoplayer.player;

import com.ak.torch.videoplayer.callback.PlayerListener;
import com.ak.torch.videoplayer.core.ViewStateController;
import com.ak.torch.videoplayer.view.ProgressView;

/**
 * 界面布局处理器：把播放事件分发到各子类的界面钩子
 */
public abstract class BaseLayouter implements PlayerListener {
    protected BaseVideoPlayer player;
    /**
     * True between onPrepare and onBufferReady or reset.
     */
    protected boolean isBuffering = false;

    public BaseLayouter(BaseVideoPlayer player) {
        this.player = player;
    }

    public void beginFullScreen() {
        onFullScreen();
    }

    public void commitFullScreen() {
        updateShareView();
    }

    public void endFullScreen() {
        onRestore();
    }

    public void commitNormalScreen() {
        updateShareView();
    }

    public void release() {
        destroy();
    }

    // 停止播放：显示封面和播放按钮
    public void reset() {
        // Buffering is cleared even when there is no controller to update the views.
        isBuffering = false;
        ViewStateController controller = player.getViewStateController();
        if (controller != null) {
            // hideAll runs first so the later marks win: the cover and play button end up visible,
            // all else hidden, shown once apply posts.
            controller.hideAll();
            controller.showCover();
            controller.showPlayButton();
            controller.apply();
        }
    }

    @Override
    public void onBufferReady(int duration, int videoWidth, int videoHeight) {
        // Hooks run in this order: onPrepared, onBufferEnd, onLoaded, onReady; the video size is
        // not passed on here and only reaches subclasses through onVideoSizeChanged.
        isBuffering = false;
        onPrepared(duration);
        onBufferEnd(duration);
        onLoaded(duration);
        onReady();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        onSize(width, height);
    }

    @Override
    public void onPlayStarted(int position) {
        onStart();
    }

    @Override
    public void onPlayProgress(int position, int duration) {
        ProgressView progressView = player.getModel().getProgressView();
        // The progress view is touched only when duration is positive and the model has one.
        if (progressView != null && duration > 0) {
            progressView.setMax(duration);
            progressView.setProgress(position);
        }
        // The percent is computed in long so position * 100 cannot overflow int, e.g. 45000 of
        // 60000 gives 75, and 0 when duration is not positive.
        onProgressUpdate(position, duration, duration > 0 ? (int) (position * 100L / duration) : 0);
        onTimeUpdate(position, duration);
        onPositionChanged(position);
        onTick(position, duration);
    }

    @Override
    public void onPlayCompleted(int position) {
        onCompletion(position);
        onFinish(position);
    }

    @Override
    public void onVideoSought(int position) {
        // The duration comes from the banner view at seek time, not from the event.
        onSeekProgress(position, player.getBannerView().getDuration());
        onSeek(position, player.getBannerView().getDuration());
    }

    @Override
    public void onPrepare() {
        isBuffering = true;
        onBufferStart();
        onBuffer();
    }

    @Override
    public void onPlayStopped(int position) {
        onStop(position);
        onStatus(position);
    }

    @Override
    public void onPlayContinued(int position) {
        onResume();
    }

    @Override
    public void onPlayPaused(int position) {
        // Both pause hooks run, the one with position first.
        onPause(position);
        onPause();
    }

    @Override
    public void onEvent(String msg, int code) {
        onPlayError(msg, code);
    }

    @Override
    public void onBufferUpdate(int position, int total) {
        // Only the position reaches onBuffering; total is not passed on.
        onBuffering(position);
    }

    @Override
    public void onVideoState(int state) {
        onStateChanged(state);
        // onStateChanged always runs first; state -1 then also triggers onError with the banner
        // view's current position.
        if (state == -1) {
            onError(player.getBannerView().getCurrentPosition());
        }
    }

    /**
     * The hooks below are no-ops by default; a subclass overrides the ones it needs.
     */
    public void hideBufferingViews() {
    }

    public void updateShareView() {
    }

    public void showShareView() {
    }

    public void hideShareView() {
    }

    public void showErrorView() {
    }

    public void hideErrorView() {
    }

    public void onBufferStart() {
    }

    public void onPositionChanged(int position) {
    }

    public void onProgressUpdate(int position, int duration, int percent) {
    }

    public void onSeekProgress(int position, int duration) {
    }

    public void onPrepared(int duration) {
    }

    public void onBufferEnd(int duration) {
    }

    public void onTimeUpdate(int position, int duration) {
    }

    public void onCompletion(int duration) {
    }

    public void onPause(int position) {
    }

    public void onStop(int position) {
    }

    public void onError(int position) {
    }

    public void onPlayError(String msg, int position) {
    }

    public void onStart() {
    }

    public void onLoaded(int duration) {
    }

    public void onStatus(int position) {
    }

    public void onTick(int position, int duration) {
    }

    public void onBuffer() {
    }

    public void onBuffering(int percent) {
    }

    public void onSize(int width, int height) {
    }

    public void onSizeChanged(int width, int height, int oldWidth) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onSeek(int position, int duration) {
    }

    public void onReady() {
    }

    public void onStateChanged(int state) {
    }

    public void onFinish(int position) {
    }

    public void onFullScreen() {
    }

    public void onReplay(int position) {
    }

    public void onRestore() {
    }

    public void onVolumeChanged(int volume) {
    }

    public void destroy() {
    }
}
