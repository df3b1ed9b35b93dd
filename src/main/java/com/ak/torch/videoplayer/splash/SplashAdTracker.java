/*
 * Splash player component that adds nothing to progress handling beyond its BasePlayerComponent
 * parent; on destroy it runs the parent teardown first and then logs a warning that it was
 * destroyed.
 */
package com.ak.torch.videoplayer.splash;

import com.ak.base.log.Logger2;
import com.ak.torch.videoplayer.player.BasePlayerComponent;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;

/**
 * <br> ClassName:   SplashAdTracker
 * <br> Description: Splash player data tracker
 *
 */
public final class SplashAdTracker extends BasePlayerComponent {

    public SplashAdTracker(BaseVideoPlayer player) {
        super(player);
    }

    @Override
    public final void onProgress(int pos) {
        super.onProgress(pos);
    }

    @Override
    public final void destroy() {
        super.destroy();
        Logger2.logWarn("SplashAdTracker has destroyed");
    }
}
