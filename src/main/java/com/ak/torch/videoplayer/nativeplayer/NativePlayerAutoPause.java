package com.ak.torch.videoplayer.nativeplayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.base.log.Logger2;
import com.ak.basic.concurrent.AsyncTask;
import com.ak.torch.controls.PlayerControlView;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.player.VideoPlayerView;

/**
 * 视频播放器 原生广告 PlayerView
 */
public final class NativePlayerAutoPause extends VideoPlayerView {
    PlayerControlView playerView;
    private TorchVideoOption option;

    public NativePlayerAutoPause(@NonNull Context context, String requestId, String appMediaId, TorchVideoOption option, View.OnClickListener clickListener) {
        super(context);
        this.option = option;
        setSource(requestId);
        playerView = new PlayerControlView(context);
        setControlView(playerView);
        Logger2.logWarn("NativePlayerAutoPause init " + appMediaId);
        AsyncTask.execute(new AutoPauseInitRunnable(this, appMediaId));
        playerView.setActionClickListener(clickListener);
    }

    public void checkAutoPlay() {
        if (option.isAutoPlay()) {
            if (getStatusCode() == 2) {
                pause();
            } else if (getStatusCode() != 1) {
                start();
            }
        }
    }

    public synchronized void releaseControlView() {
        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
    }

    public void setCoverUrl(String videoCover) {
        playerView.setCoverUrl(videoCover);
    }
}
