/*
 * Native-ad player component with no behaviour of its own beyond a warning log when destroyed.
 */
package com.ak.torch.videoplayer.nativeplayer;

import com.ak.base.log.Logger2;
import com.ak.torch.videoplayer.player.BasePlayerComponent;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;

/**
 * 视频播放器 原生广告 AdTracker
 */
public final class NativeAdTracker extends BasePlayerComponent {
    public NativeAdTracker(BaseVideoPlayer player) {
        super(player);
    }

    @Override
    public void destroy() {
        // The parent's teardown runs before the log entry.
        super.destroy();
        Logger2.logWarn("NativeAdTracker has destroyed");
    }
}
