/*
 * Sizes the player and its inner views from a requested width and the video's aspect ratio, and
 * stores every size in the player's size model. setVideoWidth derives the host height from the
 * stored ratio, writes it into the player's layout params, then fits the inner views.
 * updateAspectRatio stores a new ratio taken from the real video size and refits. adjustVideoSize
 * fits a box of the default ratio into a given area. Layout params are written directly, and the
 * re-layout is posted to the main thread.
 */
package com.ak.torch.videoplayer.player;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.torch.videoplayer.component.AdPlayerController;
import com.ak.torch.videoplayer.listener.PlayerLayoutListener;
import com.ak.torch.videoplayer.view.EndCoverView;
import com.ak.torch.videoplayer.view.ToastView;

/**
 *  功能类，负责尺寸调整
 */
public final class PlayerView implements PlayerLayoutListener {
    private BaseVideoPlayer player = null;
    /**
     * Shared default ratio of 16:9, about 1.778, pushed into the size model at construction.
     */
    private static float defaultRatio = 16f / 9; // 默认比例(可能造成黑边)

    /**
     * The player's size model must already exist when this constructor runs.
     */
    private PlayerView(BaseVideoPlayer player, float defaultRatio) {
        this.player = player;
        // 设置默认视频宽高比
        player.getSizeModel().setDefaultRatio(defaultRatio);
    }

    public PlayerView(BaseVideoPlayer player) {
        this(player, defaultRatio);
    }

    @Override
    public final void onDestroy() {
        Logger2.logWarn("BaseSizeManager has destroyed");
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public final void setVideoWidth(int width) {
        AdPlayerController sizeModel = player.getSizeModel();
        // Zero and repeated widths are ignored, so setting the same width twice does no work.
        if (width == 0) {
            return;
        }
        if (width == sizeModel.getWidth()) { // 相同参数
            return;
        }
        // 保存原始尺寸
        sizeModel.setWidth(width);
        // Height follows the stored ratio. For example, width 1080 at ratio 16/9 gives 607 after
        // truncation.
        sizeModel.setHeight((int)(width / sizeModel.getRatio()));
        // 重新布局宿主
        ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = sizeModel.getWidth();
            layoutParams.height = sizeModel.getHeight();

            AppContext.runOnMainThread(new PlayerLayoutRunnable(player));
            Logger2.logWarn("layout player: " + layoutParams.width+ " " + layoutParams.height);
        }
        // 重新布局视频
        boolean viewExist = player.getChildCount() != 0;
        // The inner views are resized only once the player has children.
        if (viewExist) {
            int w = sizeModel.getWidth();
            int h = sizeModel.getHeight();
            if (w == 0 || h == 0) { //error : 除数不能为0
                return;
            }
            adjustVideoSize(w, h);
        }
    }

    // 调整视频尺寸 ( 1.强制全宽带2.适配填充高度)
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public final void adjustVideoSize(int w, int h) {
        // Fits a box of the default ratio inside w by h. If the area is narrower than the ratio,
        // the width is kept and the height derived; otherwise the height is kept and the width
        // derived. With 16:9, an area of 1080x1920 gives 1080x607, and an area of 2400x1080 gives
        // 1920x1080.
        AdPlayerController sizeController = player.getSizeModel();
        if (0 == sizeController.getDefaultRatio()) { // error : 除数不能为0
            return;
        }
        // 设置缩放后的宽高
        if (1f * w / h < sizeController.getDefaultRatio()) {
            sizeController.setPlayerWidth(w);
            sizeController.setPlayerHeight((int) (1f * w / sizeController.getDefaultRatio()));
        }else {
            sizeController.setPlayerHeight(h);
            sizeController.setPlayerWidth((int) (1f * h * sizeController.getDefaultRatio()));
        }

        // 调整视频View
        ToastView toastView = player.getModel().getToastView();
        // The toast view and the end-cover view both receive the fitted size. Each is skipped if
        // it is missing or has no layout params.
        if (toastView != null) {
            ViewGroup.LayoutParams layoutParams = toastView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = sizeController.getPlayerWidth();
                layoutParams.height = sizeController.getPlayerHeight();

                AppContext.runOnMainThread(new VideoLayoutRunnable(toastView));
                Logger2.logWarn("layout video: " + layoutParams.width + " " + layoutParams.height);
            }
        }
        // 调整控件
        EndCoverView endCoverView = player.getModel().getEndCoverView();
        if (endCoverView != null) {
            ViewGroup.LayoutParams layoutParams = endCoverView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = sizeController.getPlayerWidth();
                layoutParams.height = sizeController.getPlayerHeight();
                AppContext.runOnMainThread(new ControlLayoutRunnable(endCoverView));
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public final void updateAspectRatio(int w, int h) {
        AdPlayerController sizeModel = player.getSizeModel();
        // The stored ratio comes from the real video size, so 1280x720 gives about 1.778.
        // setVideoWidth uses this ratio for the host height, while the fit below uses the default
        // ratio.
        sizeModel.setRatio(1f * w / h);
        int sw = sizeModel.getWidth();
        int sh = sizeModel.getHeight();
        // Nothing is refit until setVideoWidth has stored a host size.
        if (sw == 0 || sh == 0) { //error : 除数不能为0
            return;
        }
        adjustVideoSize(sw, sh);
    }
}
