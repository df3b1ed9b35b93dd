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
    public final void postBuffer(int seek) {
        if (bridge == null) {
            return;
        }

        AppContext.runOnMainThread(new BufferRunnable(this, seek));
    }

    @Override
    public void postStop(int seek) {
        if (bridge == null) {
            return;
        }

        AppContext.runOnMainThread(new StopRunnable(this));
    }

    private void postSeekEvent(int seek) {
        if (bridge == null) {
            return;
        }

        AppContext.runOnMainThread(new SeekEventRunnable(this, seek));
    }

    @Override
    public final void postSeek(int seek) {
        postSeekEvent(seek);
    }

    @Override
    public final void postPauseOrResume(int seek) {
        if (seek == 0) {
            if (bridge == null) {
                return;
            }

            AppContext.runOnMainThread(new PauseOrResumeRunnable(this, seek));

        }else {
            postSeekEvent(seek);
        }
    }

    public final void postPreload(int seek) {
        if (bridge == null) {
            return;
        }

        AppContext.runOnMainThread(new PreloadRunnable(this, seek));
    }

    @Override
    public final void postProgress(int seek) {
        postPreload(seek);
    }

    @Override
    public final void postComplete() {
        if (bridge == null) {
            return;
        }
        AppContext.runOnMainThread(new CompleteRunnable(this));
    }

    @Override
    public final void postPlayEvent(int seek) {
        if (bridge == null) {
            return;
        }

        AppContext.runOnMainThread(new PlayEventRunnable(this, seek));
    }
}
