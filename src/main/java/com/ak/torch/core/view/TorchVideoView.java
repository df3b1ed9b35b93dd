/*
 * Video ad view that sets up a player with its own control overlay, loads a cover image in the
 * background, and reports clicks with the touch positions that led to them. Touches on the control
 * view are recorded by onTouch, and the click that follows is forwarded through onClick to the
 * OnVideoClickListener together with the video id and activity. Attaching to a window starts
 * playback when autoPlay is set, detaching pauses it, and releaseController drops the control so a
 * late cover load is skipped.
 */
package com.ak.torch.core.view;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.ak.concurrent.task.AsyncTask;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.controls.PlayerControlView;
import com.ak.torch.player.VideoPlayerView;

public final class TorchVideoView extends VideoPlayerView implements View.OnClickListener, View.OnTouchListener {

    PlayerControlView player;
    private Activity activity;
    //是否自动播放
    private boolean autoPlay;
    private Point downPoint;
    private Point upPoint;
    private OnVideoClickListener clickListener;
    private String videoId;

    public TorchVideoView(String videoId, @NonNull Activity activity, String dataSource, String imgUrl, boolean autoPlay) {
        super(activity);
        this.videoId = videoId;
        this.activity = activity;
        setDataSourceQuiet(dataSource);
        this.autoPlay = autoPlay;
        // The controller must exist before ImageLoadTask is queued, because that task sets the
        // cover on this field.
        player = new PlayerControlView(activity);
        setController(player);
        AsyncTask.execute(new ImageLoadTask(this, imgUrl));
        player.setOnTouchListener(this);
        player.setClickListener(this);
    }

    public final void setClickListener(OnVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            // Status code 2 leads to prepare() instead of play(); any other status calls play()
            // directly.
            if (getStatusCode() == 2) {
                prepare();
            } else {
                play();
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing on detach stops playback when the view is scrolled away or its window goes away.
        pause();
    }

    /**
     * Synchronized so two concurrent releases cannot both pass the null check and clear the cover
     * twice.
     */
    public final synchronized void releaseController() {
        if (player == null)
            return;
        player.clearCover();
        player = null;
    }

    @Override
    public final void onClick(View v) {
        if (clickListener != null) {
            // The points may still be null if a click arrives without a recorded touch-down or
            // touch-up.
            this.clickListener.onVideoClick(videoId, activity, v, downPoint, upPoint);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upPoint = new Point((int) event.getX(), (int) event.getY());
        }

        // Returning false leaves the event unconsumed, so the control view still detects the click
        // that reaches onClick.
        return false;
    }

}
