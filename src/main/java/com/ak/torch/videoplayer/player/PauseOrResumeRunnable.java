package com.ak.torch.videoplayer.player;

final class PauseOrResumeRunnable implements Runnable {
    private BridgeEventDispatcher dispatcher;
    private int seek;

    PauseOrResumeRunnable(BridgeEventDispatcher dispatcher, int seek) {
        this.dispatcher = dispatcher;
        this.seek = seek;
    }

    @Override
    public final void run() {
        dispatcher.bridge.invoke(81, seek);
    }
}
