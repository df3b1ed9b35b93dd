package com.ak.torch.videoplayer.player;

final class SeekEventRunnable implements Runnable {
    private BridgeEventDispatcher dispatcher;
    private int seek;

    SeekEventRunnable(BridgeEventDispatcher dispatcher, int seek) {
        this.dispatcher = dispatcher;
        this.seek = seek;
    }

    @Override
    public final void run() {
        dispatcher.bridge.invoke(83, seek);
    }
}
