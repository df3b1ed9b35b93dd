package com.ak.torch.videoplayer.player;

final class CompleteRunnable implements Runnable {
    private BridgeEventDispatcher dispatcher;

    CompleteRunnable(BridgeEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        dispatcher.bridge.invoke(85);
    }
}
