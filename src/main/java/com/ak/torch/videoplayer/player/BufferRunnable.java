/*
 * Sends bridge event 82 with the seek value when run.
 */
package com.ak.torch.videoplayer.player;

final class BufferRunnable extends BridgeEventRunnable {

    BufferRunnable(BridgeEventDispatcher dispatcher, int seek) {
        super(dispatcher, 82, seek);
    }
}
