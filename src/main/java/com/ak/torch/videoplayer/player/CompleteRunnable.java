/*
 * Sends bridge event 85 with no arguments when run.
 */
package com.ak.torch.videoplayer.player;

final class CompleteRunnable extends BridgeEventRunnable {

    CompleteRunnable(BridgeEventDispatcher dispatcher) {
        super(dispatcher, 85);
    }
}
