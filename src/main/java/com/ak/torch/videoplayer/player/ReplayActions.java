/*
 * Switches the player between its normal layout and a full-screen window added through the window
 * manager, and handles the back key and destroy while in full screen. The size model's full-screen
 * flag decides the current mode. Enter and exit each return early if the flag already matches, and
 * each flips it before doing any other work. Entering saves the requested orientation and
 * play-when-ready state, switches to sensor landscape unless locked, resizes to the screen and
 * moves both views into the window. Exiting restores those values, resizes back to the stored host
 * size and moves the views back.
 */
package com.ak.torch.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.component.AdPlayerController;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.listener.PlayerLayoutListener;
import com.ak.torch.videoplayer.util.DisplayUtil;
import com.ak.torch.videoplayer.view.MainHelper;

public final class ReplayActions {
    /**
     * Package-visible so the full-screen runnables can move views in and out of its layout.
     */
    BaseVideoPlayer player = null;
    // 保存屏幕分辨率
    private int screenWidth = 0;
    private int screenHeight = 0;
    // 全屏时动态设置参数
    WindowManager windowManager = null;
    /**
     * The window manager and these params are created on the first enter and reused by the
     * runnables on later switches.
     */
    WindowManager.LayoutParams layoutParams = null;
    // 全屏窗口参数是否已初始化
    private boolean fullScreen = false;
    // 记录切换到全屏时原有屏幕方向和静音状态
    private int savedOrientation;
    /**
     * Captured on enter and restored on exit, so it only holds a meaningful value after an enter.
     */
    private boolean soundWasOn;

    public ReplayActions(BaseVideoPlayer player) {
        this.player = player;
    }

    /**
     * Delegates to the player's layout listener, which must be set.
     */
    private void resizePlayer(int width, int height) {
        PlayerLayoutListener layoutListener = player.getLayoutListener();
        layoutListener.adjustVideoSize(width, height);
    }

    /**
     *  启动全屏播放
     */
    public final void enterFullScreen() {
        Activity activity = player.getActivity();
        if (activity == null) {
            return;
        }

        // One-time setup: the screen size, window params and flags are computed only on the first
        // enter, so a later display change does not update them.
        if (!fullScreen) {
            fullScreen = true;
            // 获得窗体服务
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // 获得分辨率
            int[] screenSizes = DisplayUtil.getScreenSize(windowManager);
            screenWidth = screenSizes[0];
            screenHeight = screenSizes[1];
            // 适配高版本
            if (Build.VERSION.SDK_INT > 18) {
                // Above API 18, the width becomes the long side of the display whatever the
                // current orientation, while the height keeps the value read above.
                screenWidth = DisplayUtil.getLongSide(windowManager);
            }
            // 全屏屏幕参数
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

            // 隐藏导航栏(Android 4.4后)
            if (Build.VERSION.SDK_INT > 18) {
                // Hides navigation with sticky immersive mode, combined with any existing flags.
                layoutParams.systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }

        AdPlayerController sizeModel = player.getSizeModel();
        // 判断是否是全屏
        if (sizeModel.isFullScreen()) {
            return;
        }
        sizeModel.setFullScreen(true);
        // 切换到横屏
        savedOrientation = activity.getRequestedOrientation();
        // The orientation is saved even when locked, so exit always restores the saved value.
        if (!player.lockScreenOrientation) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // 设置层的尺寸
        layoutParams.width = screenWidth;
        // The height leaves room for the status bar. For example, a screen height of 1080 with a
        // 63-pixel status bar gives 1017.
        layoutParams.height = screenHeight - DisplayUtil.getStatusBarHeight(activity);
        // 保存静音状态并打开声音
        soundWasOn = player.getBannerView().isPlayWhenReady();
        // Sound is forced on in full screen. The saved flag lets exit put the volume back to 1.0
        // or 0.0.
        player.getBannerView().setVolume(1.0F);
        // 重新设置播放器尺寸
        resizePlayer(layoutParams.width, layoutParams.height);

        // 处理播放器布局和数据
        BaseLayouter baseLayouter = player.getViewStateManager();
        // The view state manager is told to begin and then commit full screen before the views are
        // moved.
        baseLayouter.beginFullScreen();
        baseLayouter.commitFullScreen();

        MainHelper videoView = player.getModel().getMainHelper();
        VideoPlayerView bannerView = player.getBannerView();
        if (videoView == null || bannerView == null) {
            return;
        }

        AppContext.runOnMainThread(new EnterFullScreenRunnable(this, videoView, bannerView));
    }

    private void restoreOrientation(Activity activity) {
        // 恢复屏幕方向
        activity.setRequestedOrientation(savedOrientation);
    }

    /**
     *  处理返回键
     */
    public final void onKeyEvent(@NonNull KeyEvent event) {
        if (!player.getSizeModel().isFullScreen()) {
            return;
        }
        // Only the release of the back key exits, so one press exits once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            exitFullScreen();
        }
    }

    /**
     *  退出全屏播放(注意顺序)
     */
    public final void exitFullScreen() {
        Activity activity = player.getActivity();
        if (activity == null) {
            return;
        }

        AdPlayerController sizeModel = player.getSizeModel();
        // 判断是否是全屏
        if (!sizeModel.isFullScreen()) {
            return;
        }
        // The flag is cleared first, so a second exit returns immediately.
        sizeModel.setFullScreen(false);
        // 恢复屏幕方向
        restoreOrientation(activity);
        // 恢复静音状态
        player.getBannerView().setVolume(soundWasOn ? 1.0F : 0.0F);
        // 重新设置播放器尺寸
        int width = sizeModel.getWidth();
        int height = sizeModel.getHeight();
        // Without a stored host size, the player is not resized back.
        if (width != 0 && height != 0) {
            resizePlayer(width, height);
        }

        // 处理布局和数据
        BaseLayouter baseLayouter = player.getViewStateManager();
        baseLayouter.endFullScreen();
        baseLayouter.commitNormalScreen();

        MainHelper videoView = player.getModel().getMainHelper();
        VideoPlayerView bannerView = player.getBannerView();
        if (videoView == null) {
            return;
        }

        // The views return to the player on the main thread after the state manager has switched
        // to normal screen.
        AppContext.runOnMainThread(new ExitFullScreenRunnable(this, bannerView, videoView));
    }

    /**
     *  销毁,外部销毁
     */
    public final void destroy() {
        // Only a full-screen player needs cleanup here. The orientation is restored and both views
        // are pulled from the window. They are not returned to the player, and the size model flag
        // stays set.
        if (player.getSizeModel().isFullScreen()) {
            Activity activity = player.getActivity();
            if (activity != null) {
                restoreOrientation(activity);
            }

            ComponentManager model = player.getModel();
            VideoPlayerView bannerView = player.getBannerView();
            MainHelper videoView = model.getMainHelper();
            if (videoView != null) {
                AppContext.runOnMainThread(new FullScreenCleanupRunnable(this, bannerView, videoView));
            }
        }
        Logger2.logWarn("BaseFullManager has destroyed");
    }
}
