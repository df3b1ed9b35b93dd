/*
 * Sends bridge event 83 with the seek value when run.
 */
package com.ak.torch.videoplayer.player;

final class SeekEventRunnable extends BridgeEventRunnable {

    SeekEventRunnable(BridgeEventDispatcher dispatcher, int seek) {
        super(dispatcher, 83, seek);
    }
}
