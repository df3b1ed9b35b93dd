package com.ak.torch.videoplayer.player;

final class PreloadRunnable implements Runnable {
    private BridgeEventDispatcher dispatcher;
    private int seek;

    PreloadRunnable(BridgeEventDispatcher dispatcher, int seek) {
        this.dispatcher = dispatcher;
        this.seek = seek;
    }

    @Override
    public final void run() {
        dispatcher.bridge.invoke(84, seek);
    }
}
