/*
 * Wraps one MediaPlayer and drives an integer state machine (the codes are in the class comment).
 * Every state change and playback event is reported to a VideoEventListener. Callers set a source
 * with setDataSource, optionally a surface, then call play or prepare. prepare reuses or creates
 * the player and prepares it asynchronously. onPrepared then starts playback, or stays paused,
 * depending on the state recorded while preparing. While playing, the instance posts itself every
 * 300 ms to report progress. The prepared flag guards calls that MediaPlayer allows only after
 * preparation.
 */
package com.ak.torch.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.ak.base.log.Logger2;

/**
 * MediaPlayer封装，在主线程创建和调用，回调均在主线程
 * 状态：0空闲 1已设置源 2准备中 3已准备 4播放中 5缓冲中 6暂停 7停止 8完成 9后台暂停 -1错误
 */
public final class PlayerCore implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, Runnable {
    private static final int PROGRESS_INTERVAL = 300;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoEventListener listener;
    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private String source;
    /**
     * True from onPrepared until stop, reset, release, an error, or a new prepare. While it is
     * false, position and duration read as 0.
     */
    private boolean prepared;
    /**
     * Applied to both channels; 0 counts as muted.
     */
    private float volume = 1f;
    private int state = 0;

    public PlayerCore(VideoEventListener listener) {
        this.listener = listener;
    }

    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public boolean setDataSource(String path) {
        if (TextUtils.isEmpty(path) || (Uri.parse(path).getScheme() == null && !path.startsWith("/"))) {
            return false;
        }
        source = path;
        if (state == 0) {
            setState(1);
        }
        return true;
    }

    public void prepare(Object soundOn) {
        if (source == null) {
            return;
        }
        // Only Boolean.TRUE turns sound on; null or any other object mutes.
        volume = Boolean.TRUE.equals(soundOn) ? 1f : 0f;
        // Drops any pending progress tick, because the current playback is being replaced.
        handler.removeCallbacks(this);
        prepared = false;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
            } else {
                // reset returns an existing player to idle so setDataSource is allowed again.
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(source);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setVolume(volume, volume);
            // State 2 is set before prepareAsync. onPrepared reads it and starts playback unless a
            // pause changed it in the meantime.
            setState(2);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger2.logWarn("PlayerCore prepare:" + e);
            setState(-1);
            if (listener != null) {
                listener.onPlayError(-1);
            }
        }
    }

    public void play(Object soundOn) {
        play(Boolean.TRUE.equals(soundOn));
    }

    public void play(boolean soundOn) {
        setVolume(soundOn ? 1f : 0f);
        // Prepared (3), or paused (6 or 9) with prepared true, starts or resumes at once. A pause
        // while still preparing is turned back into 2 so that onPrepared will start. States 2, 4
        // and 5 are left alone. All other states (0, 1, 7, 8, -1) prepare again, so play after
        // completion (8) replays from the start.
        if (state == 3 || ((state == 6 || state == 9) && prepared)) {
            start();
        } else if (state == 6 || state == 9) {
            setState(2);
        } else if (state != 2 && state != 4 && state != 5) {
            prepare(soundOn);
        }
    }

    /**
     * Call only when prepared. Removing before posting keeps a single progress loop running.
     */
    private void start() {
        mediaPlayer.start();
        setState(4);
        handler.removeCallbacks(this);
        handler.postDelayed(this, PROGRESS_INTERVAL);
        if (listener != null) {
            listener.onPlayStart(getCurrentPosition());
            listener.onRenderStart(getDuration(), getCurrentPosition());
        }
    }

    public void pause() {
        pause(6);
    }

    public void pauseInBackground() {
        pause(9);
    }

    /**
     * If not yet prepared, only the paused state is recorded. onPrepared later restores that state
     * instead of starting.
     */
    private void pause(int pausedState) {
        if (mediaPlayer == null) {
            return;
        }
        handler.removeCallbacks(this);
        if (prepared) {
            mediaPlayer.pause();
        }
        setState(pausedState);
    }

    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        handler.removeCallbacks(this);
        // stop is used only on a prepared player; an unprepared one is reset instead. prepared is
        // cleared, so play from state 7 prepares again.
        if (prepared) {
            mediaPlayer.stop();
        } else {
            mediaPlayer.reset();
        }
        prepared = false;
        setState(7);
    }

    public void reset() {
        handler.removeCallbacks(this);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        // The source survives reset, so the state returns to 1 when a source exists and to 0
        // otherwise.
        setState(source == null ? 0 : 1);
    }

    /**
     * Frees the player and surface and sets state 0. The source is kept, so a later play prepares
     * a new MediaPlayer.
     */
    public void release() {
        handler.removeCallbacks(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        surfaceTexture = null;
        prepared = false;
        setState(0);
    }

    /**
     * Only updates the volume and the mute notification; the playback state is not touched.
     */
    public void setPlayWhenReady(boolean soundOn) {
        setVolume(soundOn ? 1f : 0f);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
        if (listener != null) {
            listener.onMuteChanged(volume == 0);
        }
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // The same texture is ignored. A new texture releases the old Surface and attaches a new
        // one to the current player, or the new Surface is applied at the next prepare.
        if (this.surfaceTexture == surfaceTexture) {
            return;
        }
        this.surfaceTexture = surfaceTexture;
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Every transition passes through here, so the listener sees each state, including a repeat of
     * the same value.
     */
    private void setState(int state) {
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void run() {
        // The progress loop ends itself as soon as the state is anything other than 4, including
        // buffering (5).
        if (state != 4 || mediaPlayer == null) {
            return;
        }
        if (listener != null) {
            listener.onProgress(getCurrentPosition(), getDuration());
        }
        handler.postDelayed(this, PROGRESS_INTERVAL);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // pendingState records what happened during preparation. After state 3 and the prepared,
        // duration and size notifications, 6 or 9 restores the paused state, 2 starts playback,
        // and any other state stays at 3.
        int pendingState = state;
        setState(3);
        if (listener != null) {
            listener.onPrepared();
            listener.onDurationChanged(mp.getDuration());
            listener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
        }
        if (pendingState == 6 || pendingState == 9) {
            setState(pendingState);
        } else if (pendingState == 2) {
            start();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering switches 4 to 5 and 5 back to 4, only from the matching state. Returning true
        // marks the info as handled.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && state == 4) {
            setState(5);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && state == 5) {
            setState(4);
        }
        if (listener != null) {
            listener.onInfo(what);
            listener.onPlayerEvent(what, getCurrentPosition(), getDuration());
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                listener.onRenderStart(getDuration(), getCurrentPosition());
            }
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(this);
        // The duration is read while prepared is still true, before the state and listener change,
        // so onPlayEnd gets the real length.
        int duration = getDuration();
        setState(8);
        if (listener != null) {
            listener.onPlayEnd(duration);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(this);
        prepared = false;
        setState(-1);
        if (listener != null) {
            listener.onError(what + ":" + extra, what);
        }
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion. Progress has already stopped and prepared is cleared.
        return true;
    }
}
