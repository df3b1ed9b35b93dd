/*
 * Base for runnables that send one event code and its arguments through the dispatcher's bridge;
 * each subclass fixes the code.
 */
package com.ak.torch.videoplayer.player;

/**
 * 在主线程把播放事件（及其参数）交给 Bridge
 */
class BridgeEventRunnable implements Runnable {
    private BridgeEventDispatcher dispatcher;
    private int event;
    private Object[] params;

    BridgeEventRunnable(BridgeEventDispatcher dispatcher, int event, Object... params) {
        this.dispatcher = dispatcher;
        this.event = event;
        this.params = params;
    }

    @Override
    public final void run() {
        // The dispatcher's bridge is read when run, not when the runnable is built.
        dispatcher.bridge.invoke(event, params);
    }
}
