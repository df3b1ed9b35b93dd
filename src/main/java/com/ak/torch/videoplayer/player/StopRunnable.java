package com.ak.torch.videoplayer.player;

final class StopRunnable implements Runnable {
    private BridgeEventDispatcher dispatcher;

    StopRunnable(BridgeEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        dispatcher.bridge.invoke(86);
    }
}
