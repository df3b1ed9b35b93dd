/*
 * Abstract base for video control overlays. The constructor calls buildViews so that a subclass
 * creates its views, and bindButton wires chosen views to play, pause, mute or no-op click
 * handlers. Those handlers act on the VideoPlayerView set through setController. The player
 * callbacks (onStart, onPause and the rest) are empty hooks for subclasses to override.
 */
package com.ak.torch.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.player.ControlsContract;
import com.ak.torch.player.VideoPlayerView;

/**
 * 播放控件，继承自这个View
 */
public abstract class BaseControlView extends FrameLayout implements ControlsContract {

    /**
     * Stays null until setController is called; togglePlayback and pause do nothing while it is
     * null.
     */
    private VideoPlayerView controller;

    private View playButton;

    private View secondaryButton;

    private View pauseButton;

    public BaseControlView(@NonNull Context context) {
        super(context);
        // This runs after this class's field initializers, so the listeners below already exist
        // when buildViews calls bindButton. It runs before any subclass field initializer, so a
        // subclass field with an initializer gets that value after buildViews returns.
        buildViews();
    }

    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayback();
        }
    };

    private View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pause();
        }
    };

    private View.OnClickListener muteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onMute();
        }
    };

    private View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private OnClickListener defaultClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseControlView.this.onRefresh();
        }
    };


    /**
     * Subclasses can hand this to the player view so that taps on the player view reach onRefresh.
     */
    protected final OnClickListener getDefaultClickListener() {
        return defaultClickListener;
    }

    public void setClickListener(OnClickListener listener) {

    }

    protected abstract void buildViews();

    /**
     * 按按钮类型绑定对应的点击事件
     */
    public final void bindButton(int actionCode, View view) {
        // Codes 1, 2 and 3 also keep the view in a field; code 6 only attaches the mute handler,
        // and any other code is ignored. Binding the same code again replaces the stored view.
        switch (actionCode) {
            case 1:
                playButton = view;
                playButton.setOnClickListener(playClickListener);
                break;
            case 2:
                pauseButton = view;
                pauseButton.setOnClickListener(pauseClickListener);
                break;
            case 3:
                secondaryButton = view;
                secondaryButton.setOnClickListener(noOpClickListener);
                break;
            case 6:
                view.setOnClickListener(muteClickListener);
                break;
        }
    }

    @Override
    public void setController(VideoPlayerView controller) {
        this.controller = controller;
    }

    public final VideoPlayerView getController() {
        return controller;
    }

    @Override
    public void onStart(int position) {

    }

    @Override
    public void onComplete(int position) {

    }

    @Override
    public void onResume(int position) {

    }

    @Override
    public void onPause(int position) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onBufferUpdate(int duration, int position) {

    }

    @Override
    public void onReset() {

    }

    public void setCoverBitmap(Bitmap bitmap) {

    }

    /**
     * 播放/暂停
     */
    public final void togglePlayback() {
        if (controller != null) {
            // Status 2 resumes with play(); any other status calls prepare() instead.
            if (controller.getStatusCode() == 2) {
                controller.play();
            } else {
                controller.prepare();
            }
        }
    }

    /**
     * 暂停
     */
    public final void pause() {
        if (controller != null) {
            controller.pause();
        }
    }

    /**
     * 声音控制/刷新
     */
    public void onMute() {

    }

    public void onRefresh() {

    }
}
