/*
 * Sends bridge event 80 with the seek value when run.
 */
package com.ak.torch.videoplayer.player;

final class PlayEventRunnable extends BridgeEventRunnable {

    PlayEventRunnable(BridgeEventDispatcher dispatcher, int seek) {
        super(dispatcher, 80, seek);
    }
}
