/*
 * Sends bridge event 81 with the seek value when run.
 */
package com.ak.torch.videoplayer.player;

final class PauseOrResumeRunnable extends BridgeEventRunnable {

    PauseOrResumeRunnable(BridgeEventDispatcher dispatcher, int seek) {
        super(dispatcher, 81, seek);
    }
}
