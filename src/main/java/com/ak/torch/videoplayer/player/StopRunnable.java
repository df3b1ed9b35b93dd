/*
 * Sends bridge event 86 with no arguments when run.
 */
package com.ak.torch.videoplayer.player;

final class StopRunnable extends BridgeEventRunnable {

    StopRunnable(BridgeEventDispatcher dispatcher) {
        super(dispatcher, 86);
    }
}
