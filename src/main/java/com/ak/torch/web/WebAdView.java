/*
 * Plays one video URL inside a frame and reports its life cycle to an AdViewCallback: start once
 * the player is prepared, progress while playing, then completion or error, plus pause and resume
 * when the window is hidden or shown. The setters are read in onPrepared, so they take effect only
 * if called before preparation finishes. destroy stops playback and the progress loop and drops
 * the callback, after which nothing more is reported.
 */
package com.ak.torch.web;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ak.torch.player.AdViewCallback;

/**
 * 开屏视频视图：铺满播放，定时回调播放进度
 */
public class WebAdView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final VideoView videoView;
    private AdViewCallback callback;
    /**
     * 1 selects crop-to-fill scaling in onPrepared; any other value keeps the VideoView default.
     */
    private int displayMode;
    private boolean loop;
    /**
     * 0 until prepared, 1 after, back to 0 on error or destroy; pause and resume on visibility
     * changes only happen at 1.
     */
    private int loadState;
    /**
     * True only when onWindowVisibilityChanged did the pausing, so it resumes just what it paused.
     */
    private boolean paused;

    /**
     * Reschedules itself every 500 ms until removed, but reports only while playing, so a paused
     * video sends nothing yet keeps the loop alive.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (callback != null && videoView.isPlaying()) {
                callback.onVideoProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
            postDelayed(this, 500);
        }
    };

    public WebAdView(Context context) {
        super(context);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * @param mode 1 铺满
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    /**
     * @param autoPlay true 循环播放
     */
    public void setVideoAutoPlay(boolean autoPlay) {
        // Despite the name this controls looping only; playback starts on prepare either way.
        this.loop = autoPlay;
    }

    public void setCallback(AdViewCallback callback) {
        this.callback = callback;
    }

    public void loadContent(String videoUrl) {
        // VideoView prepares asynchronously; onPrepared then starts playback without another call.
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    /**
     * @return 1 已准备好/播放中
     */
    public int getLoadState() {
        return loadState;
    }

    public void destroy() {
        // Removing the task first stops progress reports before the player is torn down.
        removeCallbacks(progressTask);
        videoView.stopPlayback();
        loadState = 0;
        callback = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        loadState = 1;
        mp.setLooping(loop);
        if (displayMode == 1) {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
        videoView.start();
        if (callback != null) {
            callback.onVideoStart(videoView.getCurrentPosition(), videoView.getDuration());
        }
        // Removing before posting keeps a single progress loop even if the player is prepared
        // again.
        removeCallbacks(progressTask);
        post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With looping on, MediaPlayer does not report completion, so the loop then runs until an
        // error or destroy.
        removeCallbacks(progressTask);
        if (callback != null) {
            callback.onVideoComplete(videoView.getDuration());
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        removeCallbacks(progressTask);
        loadState = 0;
        if (callback != null) {
            callback.onVideoError(videoView.getCurrentPosition());
        }
        // Returning true marks the error handled, so VideoView shows no error dialog and the
        // completion listener is not called.
        return true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Nothing happens before a successful prepare or without a callback, so an unprepared or
        // destroyed view ignores visibility changes.
        if (loadState != 1 || callback == null) {
            return;
        }
        if (visibility != VISIBLE && videoView.isPlaying()) {
            paused = true;
            videoView.pause();
            callback.onVideoPause(videoView.getCurrentPosition());
        } else if (visibility == VISIBLE && paused) {
            paused = false;
            videoView.start();
            callback.onVideoResume(videoView.getCurrentPosition());
        }
    }
}
