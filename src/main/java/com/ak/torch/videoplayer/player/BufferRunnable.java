package com.ak.torch.videoplayer.player;

final class BufferRunnable implements Runnable {
    private BridgeEventDispatcher dispatcher;
    private int seek;

    BufferRunnable(BridgeEventDispatcher dispatcher, int seek) {
        this.dispatcher = dispatcher;
        this.seek = seek;
    }

    @Override
    public final void run() {
        dispatcher.bridge.invoke(82, seek);
    }
}
