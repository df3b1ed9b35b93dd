package com.ak.torch.videoplayer.player;

final class PlayEventRunnable implements Runnable {
    private BridgeEventDispatcher dispatcher;
    private int seek;

    PlayEventRunnable(BridgeEventDispatcher dispatcher, int seek) {
        this.dispatcher = dispatcher;
        this.seek = seek;
    }

    @Override
    public final void run() {
        dispatcher.bridge.invoke(80, seek);
    }
}
