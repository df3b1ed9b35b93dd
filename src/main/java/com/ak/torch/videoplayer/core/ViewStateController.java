/*
 * Visibility changes are collected first and shown later: the show and hide methods only record a
 * target visibility per view and a cover flag, under this object's lock. apply takes that batch,
 * reads play and mute state on the calling thread, and posts one main-thread task that sets the
 * visibilities, the cover image alpha and the selected state of the play and volume buttons.
 * Nothing on screen changes until apply is called, and a later mark for the same view replaces an
 * earlier one within a batch.
 */
package com.ak.torch.videoplayer.core;

import android.view.View;

import com.ak.base.app.AppContext;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;
import com.ak.torch.videoplayer.view.ControlView;
import com.ak.torch.videoplayer.view.PlayButtonView;
import com.ak.torch.videoplayer.view.VolumeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录浮层组件的显示状态，apply() 时在主线程一次提交
 */
public final class ViewStateController {
    private final BaseVideoPlayer player;
    /**
     * Last mark wins per view, e.g. hideAll then showPlayButton leaves the play button VISIBLE.
     */
    private final Map<View, Integer> pending = new HashMap<>();
    // 封面层常驻(点击切换控制栏)，只切换封面图的显示
    private Boolean coverShown;

    public ViewStateController(BaseVideoPlayer player) {
        this.player = player;
    }

    /**
     * Null views are skipped, so components the model does not have are ignored.
     */
    private synchronized void mark(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                pending.put(view, visibility);
            }
        }
    }

    public void hideAll() {
        ComponentManager m = player.getModel();
        // The cover is cleared through the flag, which makes the image transparent instead of
        // hiding the control view.
        markCover(false);
        mark(View.GONE, m.getCoverView(), m.getEndCoverView(), m.getPlayButtonView(),
                m.getReplayView(), m.getRetryView(), m.getLoadingView(), m.getVolumeView(), m.getSizeView(),
                m.getWifiView(), m.getTitleView(), m.getTimeView(), m.getTopView(), m.getBottomView(), m.getProgressView());
        // 全屏时错误视图兼作退出全屏按钮，保留
        if (!player.getSizeModel().isFullScreen()) {
            mark(View.GONE, m.getErrorView());
        }
    }

    private synchronized void markCover(boolean shown) {
        coverShown = shown;
    }

    public void hideCenterViews() {
        ComponentManager m = player.getModel();
        // Only the centre views are hidden; the bars, time, title and cover flag stay as they are.
        mark(View.GONE, m.getCoverView(), m.getPlayButtonView(), m.getReplayView(), m.getRetryView(),
                m.getLoadingView(), m.getEndCoverView());
    }

    public void hideLoading() {
        mark(View.GONE, player.getModel().getLoadingView());
    }

    public void showLoading() {
        mark(View.VISIBLE, player.getModel().getLoadingView());
    }

    public void showBottomBar() {
        mark(View.VISIBLE, player.getModel().getBottomView());
    }

    public void showCover() {
        markCover(true);
    }

    public void showEndCover() {
        mark(View.VISIBLE, player.getModel().getEndCoverView());
    }

    public void showErrorLayout() {
        mark(View.VISIBLE, player.getModel().getErrorView());
    }

    public void showPlayButton() {
        mark(View.VISIBLE, player.getModel().getPlayButtonView());
    }

    public void showProgressBar() {
        mark(View.VISIBLE, player.getModel().getProgressView());
    }

    public void showRetryView() {
        mark(View.VISIBLE, player.getModel().getRetryView());
    }

    public void showSizeView() {
        mark(View.VISIBLE, player.getModel().getSizeView());
    }

    public void showTimeView() {
        mark(View.VISIBLE, player.getModel().getTimeView());
    }

    public void showTitle() {
        mark(View.VISIBLE, player.getModel().getTitleView());
    }

    public void showTopBar() {
        mark(View.VISIBLE, player.getModel().getTopView());
    }

    public void showVolumeView() {
        mark(View.VISIBLE, player.getModel().getVolumeView());
    }

    public void apply() {
        Map<View, Integer> changes;
        Boolean cover;
        synchronized (this) {
            // Copying and clearing under the lock means marks made after this point go into the
            // next apply and are not lost.
            changes = new HashMap<>(pending);
            pending.clear();
            cover = coverShown;
            coverShown = null;
        }
        // Play state and mute are read now, on the calling thread, not when the task runs; status
        // code 1 selects the play button.
        boolean playing = player.getBannerView().getStatusCode() == 1;
        PlayButtonView playButton = player.getModel().getPlayButtonView();
        ControlView controlView = player.getModel().getControlView();
        VolumeView volumeView = player.getModel().getVolumeView();
        boolean muted = player.isMute();
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<View, Integer> change : changes.entrySet()) {
                    change.getKey().setVisibility(change.getValue());
                }
                // With no cover request in this batch (null) the control view is left alone;
                // otherwise it is made visible and the cover image is shown by alpha 255 or hidden
                // by 0.
                if (cover != null && controlView != null) {
                    controlView.setVisibility(View.VISIBLE);
                    controlView.setImageAlpha(cover ? 255 : 0);
                }
                if (playButton != null) {
                    playButton.setSelected(playing);
                }
                if (volumeView != null) {
                    volumeView.setSelected(muted);
                }
            }
        });
    }
}
