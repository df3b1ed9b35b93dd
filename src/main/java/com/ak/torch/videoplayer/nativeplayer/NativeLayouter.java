/*
 * Drives which overlays a native-ad player shows, reacting to playback callbacks and to taps on
 * the video surface. Each handler builds a view state on the player's ViewStateController through
 * a series of show and hide calls, then commits it with apply(). Share, error, end cover and top
 * time updates go through runnables posted to the main thread. A tap while the status code is 1
 * shows a full control bar and schedules it to hide after hideDelayMillis on a lazily created
 * Timer. isBottomShown and hideTask track that pending hide and are reset by the completion, stop
 * and error handlers.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.app.Activity;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.component.AdPlayerController;
import com.ak.torch.videoplayer.player.BaseLayouter;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;
import com.ak.torch.videoplayer.player.ReplayActions;
import com.ak.torch.videoplayer.core.ViewStateController;
import com.ak.torch.videoplayer.listener.PlayerViewListener;
import com.ak.torch.videoplayer.util.DisplayUtil;
import com.ak.torch.videoplayer.view.EndCoverView;
import com.ak.torch.videoplayer.view.ErrorView;
import com.ak.torch.videoplayer.view.ShareView;
import com.ak.torch.videoplayer.view.TimeView;
import com.ak.torch.videoplayer.view.TitleView;
import com.ak.torch.videoplayer.view.TopView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放器 原生广告 Layouter
 */
public final class NativeLayouter extends BaseLayouter implements PlayerViewListener {
    /**
     * True while the control bar opened by onSurfaceClick is showing; it decides whether the next
     * tap shows the bar or hides it.
     */
    private boolean isBottomShown = false;
    /**
     * Created on the first qualifying tap and reused by later ones; cancelled and set back to null
     * only in destroy().
     */
    private Timer timer = null;
    private TimerTask hideTask = null;
    /**
     * Delay before a shown bar hides itself: 2 * 1000 = 2000 ms.
     */
    private long hideDelayMillis = 2 * 1000L;

    public NativeLayouter(BaseVideoPlayer player) {
        super(player);
    }

    /**
     * Removes only the center views and the loading indicator; other overlays keep their current
     * state.
     */
    @Override public void hideBufferingViews() {
        ViewStateController controller = player.getViewStateController();
        controller.hideCenterViews();
        controller.hideLoading();
        controller.apply();
    }

    /**
     * Resting layout: hideAll() runs first, so the volume control is the only overlay left shown.
     */
    private void showBottomActions() {
        ViewStateController controller = player.getViewStateController();
        controller.hideAll();
        controller.showVolumeView();
        controller.apply();
    }

    /**
     * Layout used after a stop or an error: the title and play button over the video.
     */
    private void showPauseActions() {
        ViewStateController controller = player.getViewStateController();
        controller.hideCenterViews();
        controller.showTitle();
        controller.showPlayButton();
        controller.apply();
    }

    /**
     * The share view is hidden only when the player is not full screen and the banner view is not
     * set to play when ready. For example, a windowed player with playWhenReady true shows it, and
     * any full-screen state shows it too.
     */
    @Override public void updateShareView() {
        AdPlayerController status = player.getSizeModel();
        VideoPlayerView playerView = player.getBannerView();
        if (!status.isFullScreen() && !playerView.isPlayWhenReady()) {
            hideShareView();
        } else {
            showShareView();
        }
    }

    /**
     * The getter returns null when the host has no Activity, and then nothing is posted; otherwise
     * the visibility change is posted to the main thread.
     */
    @Override public void showShareView() {
        ShareView shareView = player.getModel().getShareView();
        if (shareView != null) {
            AppContext.runOnMainThread(new ShowShareRunnable(shareView));
        }
    }

    @Override public void hideShareView() {
        ShareView shareView = player.getModel().getShareView();
        if (shareView != null) {
            AppContext.runOnMainThread(new HideShareRunnable(shareView));
        }
    }

    @Override public void showErrorView() {
        ErrorView errorView = player.getModel().getErrorView();
        if (errorView != null) {
            AppContext.runOnMainThread(new ShowErrorRunnable(errorView));
        }
    }

    @Override public void hideErrorView() {
        ErrorView errorView = player.getModel().getErrorView();
        if (errorView != null) {
            AppContext.runOnMainThread(new HideErrorRunnable(errorView));
        }
    }

    /**
     * Buffering layout: the volume control, the cover and the loading indicator only.
     */
    @Override public void onBufferStart() {
        ViewStateController controller = player.getViewStateController();
        controller.hideAll();
        controller.hideCenterViews();
        controller.showVolumeView();
        controller.showCover();
        controller.showLoading();
        controller.apply();
    }

    @Override public void onPositionChanged(int currentPositionMillis) {
        player.getModel().getTimeView();
    }

    /**
     * The same position goes to the inline time view and, formatted by DisplayUtil.formatTime, to
     * the title. isBuffering is inherited state; once progress arrives while it is set, the
     * buffering overlays are removed.
     */
    @Override public void onProgressUpdate(int currentPositionMillis, int totalDurationMillis, int bufferPercentage) {
        TimeView timeView = player.getModel().getTimeView();
        if (timeView != null) {
            timeView.setPosition(currentPositionMillis);
        }
        String title = DisplayUtil.formatTime(currentPositionMillis);
        TitleView titleView = player.getModel().getTitleView();
        if (titleView != null) {
            titleView.setText(title);
        }
        if (isBuffering) {
            hideBufferingViews();
        }
    }

    @Override public void onSeekProgress(int currentPositionMillis, int totalDurationMillis) {
    }

    /**
     * The error view is shown when preparation finishes in full screen and hidden otherwise,
     * before the resting layout is applied.
     */
    @Override public void onPrepared(int totalDurationMillis) {
        updateShareView();
        if (player.getSizeModel().isFullScreen()) {
            showErrorView();
        } else {
            hideErrorView();
        }
        showBottomActions();
    }

    @Override public void onBufferEnd(int totalDurationMillis) {
    }

    /**
     * Full-screen counterpart of onProgressUpdate: the position goes to setFullScreenPosition and
     * the formatted time goes to the top bar through Activity.runOnUiThread. The top bar is
     * skipped when the Activity is gone.
     */
    @Override public void onTimeUpdate(int currentPositionMillis, int totalDurationMillis) {
        TimeView timeView = player.getModel().getTimeView();
        if (timeView != null) {
            timeView.setFullScreenPosition(currentPositionMillis);
        }
        String title = DisplayUtil.formatTime(currentPositionMillis);
        TopView topView = player.getModel().getTopView();
        if (topView != null) {
            Activity activity = player.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new TopTimeRunnable(topView, title));
            }
        }
    }

    /**
     * CompletionRunnable is posted only when both the banner view and the end cover exist. The
     * pending hide is cancelled so that BottomTimerTask cannot call hideAll() afterwards and
     * remove the end cover layout.
     */
    @Override
    @RequiresApi(api = 14)
    public void onCompletion(int totalDurationMillis) {
        ComponentManager manager = player.getModel();
        VideoPlayerView playerView = player.getBannerView();
        EndCoverView endCoverView = manager.getEndCoverView();
        if (playerView != null && endCoverView != null) {
            AppContext.runOnMainThread(new CompletionRunnable(playerView, endCoverView));
        }
        cancelHide();
        isBottomShown = false;
        ViewStateController controller = player.getViewStateController();
        controller.showEndCover();
        controller.showVolumeView();
        controller.hideLoading();
        controller.apply();
    }

    /**
     * Leaves isBottomShown and any pending hide untouched, so a hide scheduled before the pause
     * still fires and reapplies the resting layout.
     */
    @Override public void onPause(int videoPlayingPosition) {
        updateShareView();
        ViewStateController controller = player.getViewStateController();
        controller.hideAll();
        controller.showVolumeView();
        controller.apply();
    }

    @Override public void onStop(int videoPlayingPosition) {
        cancelHide();
        isBottomShown = false;
        showPauseActions();
    }

    /**
     * Leaves full screen first if needed, then shows the paused layout.
     */
    @Override public void onError(int videoPlayingPosition) {
        AdPlayerController status = player.getSizeModel();
        ReplayActions fullScreenController = player.getFullScreenManager();
        if (status.isFullScreen()) {
            fullScreenController.exitFullScreen();
        }
        cancelHide();
        isBottomShown = false;
        showPauseActions();
    }

    /**
     * Replaces the center views with the error layout and a retry button.
     */
    @Override public void onPlayError(String msg, int videoPlayingPosition) {
        cancelHide();
        isBottomShown = false;
        ViewStateController controller = player.getViewStateController();
        controller.hideCenterViews();
        controller.showErrorLayout();
        controller.showRetryView();
        controller.apply();
    }

    @Override public void onVideoSizeChanged(int width, int height) {
    }

    /**
     * Left empty here. NativePlayer handles these events itself and forwards only surface clicks
     * to this class.
     */
    @Override public void onPlayPauseClick() {

    }

    @Override public void onSurfaceTouch(MotionEvent event) {

    }

    /**
     * Acts only when the banner view's status code is 1, the same code for which NativePlayer's
     * togglePlayPause pauses; taps in any other status are ignored here.
     */
    @Override public void onSurfaceClick(View v) {
        if (player.getBannerView().getStatusCode() != 1) {
            return;
        }
        if (!isBottomShown) {
            // 显示底部控制栏，延时后由 BottomTimerTask 恢复
            if (timer == null) {
                // The check is repeated under the lock so that two calls racing past the first
                // check create only one Timer.
                synchronized (this) {
                    if (timer == null) {
                        timer = new Timer();
                    }
                }
            }
            // A new task is made for each show. Hiding the bar through hideBottomBar always
            // cancels and clears the previous task, so at most one hide is pending.
            hideTask = new BottomTimerTask();
            // Fires once on the Timer's own thread, hideDelayMillis after the tap: 2000 ms by
            // default.
            timer.schedule(hideTask, hideDelayMillis);
            isBottomShown = true;
            Logger2.logWarn("Player Layouter bottom");
            ViewStateController controller = player.getViewStateController();
            controller.hideAll();
            controller.showVolumeView();
            controller.showBottomBar();
            controller.showSizeView();
            controller.showTopBar();
            controller.showProgressBar();
            controller.showTimeView();
            controller.apply();
        } else {
            hideBottomBar();
        }
    }

    @Override public void onPlayClick() {

    }

    @Override public void onAdTouch(MotionEvent event) {

    }

    @Override public void onAdClick(View v) {

    }

    @Override public void onActionTouch(MotionEvent event) {

    }

    @Override public void onActionClick(View v) {

    }

    @Override public void onCenterPlayClick() {

    }

    @Override public void onRetryClick() {

    }

    @Override public void onReplayClick() {

    }

    @Override public void onShareClick() {

    }

    @Override public void onToggleViewClick(View v) {

    }

    /**
     * Shared by the second tap and the timer task: it cancels any pending hide, clears the flag
     * and restores the resting layout.
     */
    private void hideBottomBar() {
        cancelHide();
        isBottomShown = false;
        showBottomActions();
    }

    private void cancelHide() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * The pending task is cancelled before the Timer. purge() drops cancelled tasks and cancel()
     * ends the Timer, which cannot schedule again; the field is set to null so a later tap creates
     * a fresh Timer.
     */
    @Override
    public void destroy() {
        cancelHide();
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        super.destroy();
        Logger2.logWarn("NativeLayouter has destroyed");
    }

    /**
     * Scheduled hide: when run, it calls hideBottomBar on the layouter unless the weak reference
     * has been cleared.
     */
    private final class BottomTimerTask extends TimerTask {
        private WeakReference<NativeLayouter> actRef;

        BottomTimerTask() {
            actRef = new WeakReference<>(NativeLayouter.this);
        }

        @Override public void run() {
            if (actRef == null || actRef.get() == null) {
                return;
            }
            actRef.get().hideBottomBar();
        }
    }
}
