/*
 * Callbacks for user input on the player overlay: clicks on the play, retry, replay, share and
 * toggle controls, and touches and clicks on the surface, ad and action views.
 */
package com.ak.torch.videoplayer.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 播放器界面操作
 */
public interface PlayerViewListener {

    void onPlayPauseClick();

    void onSurfaceTouch(MotionEvent event);

    void onSurfaceClick(View v);

    void onPlayClick();

    void onAdTouch(MotionEvent event);

    void onAdClick(View v);

    void onActionTouch(MotionEvent event);

    void onActionClick(View v);

    void onCenterPlayClick();

    void onRetryClick();

    void onReplayClick();

    void onShareClick();

    void onToggleViewClick(View v);
}
