/*
 * Posts player events to a bridge object by queuing a runnable on the main thread for each event.
 * Each post returns early when no bridge was given. A start from position 0 and a start from any
 * other position use different runnables, and a non-zero start shares the resume path. The bridge
 * field is package-visible so BaseVideoPlayer.getListener can read it.
 */
package com.ak.torch.videoplayer.player;

import com.ak.base.app.AppContext;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.listener.VideoEventListener;

/**
 *  Bridge事件派发
 */
public abstract class BridgeEventDispatcher implements VideoEventListener {
    BridgeObject bridge = null;

    public BridgeEventDispatcher(BridgeObject bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void postPause(int seek) {
        if (bridge == null) {
            return;
        }

        AppContext.runOnMainThread(new BufferRunnable(this, seek));
    }

    @Override
    public void postError(int code) {
        // The error code is not passed on; StopRunnable receives only the dispatcher.
        if (bridge == null) {
            return;
        }

        AppContext.runOnMainThread(new StopRunnable(this));
    }

    private void postResumeEvent(int seek) {
        if (bridge == null) {
            return;
        }

        AppContext.runOnMainThread(new SeekEventRunnable(this, seek));
    }

    @Override
    public final void postResume(int seek) {
        postResumeEvent(seek);
    }

    @Override
    public final void postStart(int seek) {
        // Position 0 queues a PauseOrResumeRunnable. Any other start position goes through the
        // resume path, so postStart(800) queues a SeekEventRunnable with 800.
        if (seek == 0) {
            if (bridge == null) {
                return;
            }

            AppContext.runOnMainThread(new PauseOrResumeRunnable(this, seek));

        }else {
            postResumeEvent(seek);
        }
    }

    public final void postStopEvent(int seek) {
        if (bridge == null) {
            return;
        }

        AppContext.runOnMainThread(new PreloadRunnable(this, seek));
    }

    @Override
    public final void postStop(int seek) {
        postStopEvent(seek);
    }

    @Override
    public final void postComplete() {
        if (bridge == null) {
            return;
        }
        AppContext.runOnMainThread(new CompleteRunnable(this));
    }

    @Override
    public final void postReady(int seek) {
        if (bridge == null) {
            return;
        }

        AppContext.runOnMainThread(new PlayEventRunnable(this, seek));
    }
}
