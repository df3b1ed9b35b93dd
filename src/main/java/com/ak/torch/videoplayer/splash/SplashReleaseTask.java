/*
 * Destroy task for the splash player, reusing the empty-and-detach steps of DestroyRunnable as
 * they are.
 */
package com.ak.torch.videoplayer.splash;

import com.ak.torch.videoplayer.nativeplayer.DestroyRunnable;

final class SplashReleaseTask extends DestroyRunnable {

    SplashReleaseTask(SplashPlayer player) {
        super(player);
    }
}
