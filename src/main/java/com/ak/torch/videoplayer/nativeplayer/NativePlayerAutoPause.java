/*
 * Video view for native ads. It attaches a PlayerControlView with a click listener and a cover
 * image, and it starts playback on request only when the option allows auto play. It also turns
 * playback events into ad-listener callbacks. AutoPauseInitRunnable loads the cover on a
 * background task, both at construction and whenever setCoverUrl is called.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.base.log.Logger2;
import com.ak.concurrent.task.AsyncTask;
import com.ak.torch.controls.PlayerControlView;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.player.VideoAdListener;
import com.ak.torch.player.VideoEventListener;
import com.ak.torch.player.VideoPlayerView;

/**
 * 视频播放器 原生广告 PlayerView
 */
public final class NativePlayerAutoPause extends VideoPlayerView {
    /**
     * Package-visible; it becomes null after clearCover(), after which setLabel does nothing.
     */
    PlayerControlView controlView;
    private TorchVideoOption option;

    public NativePlayerAutoPause(@NonNull Context context, String videoUrl, String coverUrl, TorchVideoOption option, View.OnClickListener clickListener) {
        super(context);
        this.option = option;
        setDataSourceQuiet(videoUrl);
        controlView = new PlayerControlView(context);
        setController(controlView);
        Logger2.logWarn("NativePlayerAutoPause init " + coverUrl);
        // The cover is loaded off the calling thread through AsyncTask.execute.
        AsyncTask.execute(new AutoPauseInitRunnable(this, coverUrl));
        controlView.setClickListener(clickListener);
    }

    /**
     * Does nothing unless option.isAutoPlay() is true. Status 2 resumes with play(), status 1 is
     * left alone, and any other status calls start().
     */
    public void playIfAutoPlay() {
        if (option.isAutoPlay()) {
            if (getStatusCode() == 2) {
                play();
            } else if (getStatusCode() != 1) {
                start();
            }
        }
    }

    /**
     * Synchronized, and it clears the field, so the cover is cleared at most once.
     */
    public synchronized void clearCover() {
        if (controlView != null) {
            controlView.clearCover();
            controlView = null;
        }
    }

    public void setCoverUrl(String videoCover) {
        AsyncTask.execute(new AutoPauseInitRunnable(this, videoCover));
    }

    public void release() {
        destroy();
    }

    /**
     * A sound value of true unmutes the player; false mutes it.
     */
    public void setSound(boolean sound) {
        setMute(!sound);
    }

    public void setLabel(String label) {
        if (controlView != null) {
            controlView.setMoreText(label);
        }
    }

    // 播放事件转为广告上报事件
    public void setAdListener(VideoAdListener listener) {
        // A null listener clears the event listener; otherwise each player event maps to one
        // VideoAdListener call.
        setEventListener(listener == null ? null : new VideoEventListener() {
            // Per-listener flag, so a resume is reported only after a reported pause.
            private boolean paused;

            @Override
            public void onRenderStart(int duration, int position) {
                listener.onVideoStart(position, duration);
            }

            @Override
            public void onPlayerEvent(int what, int position, int duration) {
                listener.onVideoPlayTick(what, position, duration);
            }

            @Override
            public void onProgress(int position, int duration) {
                listener.onVideoProgressUpdated(position, duration);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                listener.onVideoBuffering(percent);
            }

            @Override
            public void onDurationChanged(int duration) {
                listener.onVideoPrepared(duration);
            }

            @Override
            public void onMuteChanged(boolean muted) {
                listener.onVideoMuteChanged(muted);
            }

            @Override
            public void onPlayEnd(int position) {
                listener.onVideoCompleted(position);
            }

            @Override
            public void onError(String msg, int code) {
                listener.onVideoError(code);
            }

            @Override
            public void onStateChanged(int state) {
                // States 6 and 9 report a pause. State 4 reports a resume only while paused is
                // set: 6 then 4 gives paused then resumed, but 4 alone gives nothing. State 7
                // reports a stop without changing the flag.
                if (state == 6 || state == 9) {
                    paused = true;
                    listener.onVideoPaused(getCurrentPosition());
                } else if (state == 4 && paused) {
                    paused = false;
                    listener.onVideoResumed(getCurrentPosition());
                } else if (state == 7) {
                    listener.onVideoStopped(getCurrentPosition());
                }
            }
        });
    }
}
