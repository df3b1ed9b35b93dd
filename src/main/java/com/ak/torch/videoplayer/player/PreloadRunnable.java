/*
 * Sends bridge event 84 with the seek value when run.
 */
package com.ak.torch.videoplayer.player;

final class PreloadRunnable extends BridgeEventRunnable {

    PreloadRunnable(BridgeEventDispatcher dispatcher, int seek) {
        super(dispatcher, 84, seek);
    }
}
