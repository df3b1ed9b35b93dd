package com.ak.torch.videoplayer.player;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.widget.RelativeLayout;

import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.player.AdPlayerListener;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.AdClickHook;
import com.ak.torch.videoplayer.CoverLoader;
import com.ak.torch.videoplayer.PlayerEventHandler;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.PlayerStateListener;
import com.ak.torch.videoplayer.callback.PlayerListener;
import com.ak.torch.videoplayer.component.AdPlayerController;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.listener.PlayerLayoutListener;
import com.ak.torch.videoplayer.listener.VideoEventListener;
import com.ak.torch.videoplayer.nativeplayer.NativePlayer;

/**
 * 功能类，处理声音/尺寸调整/界面布局/视频数据监听
 */
public abstract class BaseVideoPlayer extends RelativeLayout implements AdPlayerListener, PlayerListener {
    // 数据和界面
    protected AdPresenter adData = null; // 视频数据
    protected BasePlayerComponent clickHandler = null; // 点击事件处理
    // 播放控制
    private Activity activity = null; // 上下文
    protected PlayerEventListener controller = null; // 播放控制器
    protected ComponentManager model = null; // 数据
    protected VideoPlayerView bannerView; // 播放器核心
    protected AdPlayerController sizeModel = null; //  尺寸调整器
    protected PlayerLayoutListener layoutListener = null;
    protected PlayerEventHandler imageLoader = null; // 图片加载器
    protected CoverLoader timer = null;
    protected ComponentActions attacher = null; // 界面布局处理器
    protected BaseLayouter viewStateManager = null;
    protected ReplayActions fullScreenManager = null; // 全屏管理器
    protected VideoEventListener eventListener = null; // 事件监听
    private OnVideoCallback videoCallback = null; // 视频状态回调
    private AdClickHook clickListener = null; // 点击事件hook
    private PlayerStateListener stateListener = null; // 内部播放状态
    // 其它状态
    protected boolean prepared = false; // 预加载状态
    private boolean autoAdjust = true; // 是否默认处理

    public BaseVideoPlayer(@NonNull Activity activity, @NonNull AdPresenter adData, @NonNull boolean autoAdjust) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.adData = adData;
        this.autoAdjust = autoAdjust;

        bannerView = new VideoPlayerView(activity);
        initCore();
        initListeners();
        initLayout();
    }

    // 设置图片
    public final void applyImageDrawable(int id, Drawable drawable) {
        if (this instanceof NativePlayer) {
            imageLoader.applyImageDrawable(id, drawable);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void release() {
        // 销毁顺序
        if (timer != null) {
            timer.getToastView();
        }
        if (layoutListener != null) {
            layoutListener.onDestroy();
        }
        if (fullScreenManager != null) {
            fullScreenManager.destroy();
        }
        if (viewStateManager != null) {
            viewStateManager.release();
        }
        if (controller != null) {
            controller.destroy();
        }
        if (model != null) {
            model.destroy();
        }
        if (clickHandler != null) {
            clickHandler.onVideoReady();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        activity = null;
        adData = null;
    }

    // 常用设置
    public abstract void setLoop(boolean loop);

    public abstract void setAutoPlay(boolean autoPlay);

    public abstract boolean isReady();

    public abstract void startPlayback();

    public abstract void stopPlayback();

    public abstract void resume();

    public abstract void pause();

    public abstract boolean isPlaying();

    // 静音
    public abstract void setMute(boolean mute);

    // 总时长
    public abstract int getDuration();

    // 加载视频
    public abstract void initViews();

    // 初始化播放器核心
    public abstract void initCore();

    // 初始化播放器组件
    public abstract void initListeners();

    // 初始化播放器布局
    public abstract void initLayout();

    // 绑定到Bridge
    public abstract void bindBridge(BridgeObject bridge);

    // 返回传入的广告数据
    public final AdPresenter getAdData() {
        return adData;
    }

    // 返回传入的Activity
    public final Activity getActivity() {
        return activity;
    }

    public final PlayerEventListener getController() {
        return controller;
    }

    public final ComponentManager getModel() {
        return model;
    }

    public final VideoPlayerView getBannerView() {
        return bannerView;
    }

    // 获取尺寸调整器
    public final AdPlayerController getSizeModel() {
        return sizeModel;
    }

    public final ComponentActions getAttacher() {
        return attacher;
    }

    public final BaseLayouter getViewStateManager() {
        return viewStateManager;
    }

    public final ReplayActions getFullScreenManager() {
        return fullScreenManager;
    }

    @SuppressWarnings("unchecked")
    public final <T extends PlayerLayoutListener> T getLayoutListener() {
        return (T) layoutListener;
    }

    public final void setClickListener(AdClickHook clickListener) {
        this.clickListener = clickListener;
    }

    public final AdClickHook getClickListener() {
        return clickListener;
    }

    public final void setStateListener(PlayerStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public final PlayerStateListener getStateListener() {
        return stateListener;
    }

    public final boolean isAutoAdjust() {
        return autoAdjust;
    }

    // 设置视频状态回调
    public final void setVideoCallback(OnVideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public void onDetach() { }

    @Override
    public final void onBufferReady(int mp, int width, int height) {
        // 状态
        viewStateManager.onBufferReady(mp, width, height);
        // 点击
        clickHandler.setSeekLimit(mp);
        // 尺寸
        if (layoutListener != null) {
            layoutListener.updateAspectRatio(width, height);
        }
        // Bridge
        if (eventListener != null) {
            eventListener.postPlayEvent(mp);
        }
        // EXT
        if (videoCallback != null) {
            videoCallback.onBufferReady(mp);
        }
    }

    // 状态
    @Override
    public final void onVideoSizeChanged(int w, int h) {
        viewStateManager.onVideoSizeChanged(w, h);
    }

    // 状态 + 点击 + Bridge + EXT
    @Override
    public final void onPlayStarted(int mp) {
        viewStateManager.onPlayStarted(mp);
        clickHandler.dispatchVideoState(mp);

        if (eventListener != null) {
            eventListener.postPauseOrResume(mp);
        }
        if (videoCallback != null) {
            videoCallback.onVideoPlayed();
        }
    }

    // 状态 + 点击
    @Override
    public final void onPlayerSize(int mp, int percent) {
        viewStateManager.onPlayerSize(mp, percent);
        clickHandler.notifyProgress(mp);
    }

    // 状态 + 点击 + Bridge + EXT
    @Override
    public final void onPlayCompleted(int mp) {
        viewStateManager.onPlayCompleted(mp);
        clickHandler.dispatchProgressChange(mp);

        if (eventListener != null) {
            eventListener.postComplete();
        }
        if (videoCallback != null) {
            videoCallback.onVideoCompleted();
        }
    }

    // 状态 + 点击
    @Override
    public final void onVideoSought(int mp) {
        viewStateManager.onVideoSought(mp);
        clickHandler.dispatchSeekBelowLimit(mp);
    }

    // 状态
    @Override
    public final void onPrepare() {
        viewStateManager.onPrepare();
    }

    // 状态 + 点击 + Bridge + EXT
    @Override
    public final void onPlayStopped(int mp) {
        viewStateManager.onPlayStopped(mp);
        clickHandler.dispatchResume(mp);

        if (eventListener != null) {
            eventListener.postProgress(mp);
        }
        if (videoCallback != null) {
            videoCallback.onVideoStopped(mp);
        }
    }

    // 状态 + 点击 + Bridge + EXT
    @Override
    public final void onPlayContinued(int mp) {
        viewStateManager.onPlayContinued(mp);
        clickHandler.dispatchBuffering(mp);

        if (eventListener != null) {
            eventListener.postSeek(mp);
        }
        if (videoCallback != null) {
            videoCallback.onVideoContinue(mp);
        }
    }

    // 状态 + 点击 + Bridge + EXT
    @Override
    public final void onPlayPaused(int mp) {
        viewStateManager.onPlayPaused(mp);
        clickHandler.dispatchStop(mp);

        if (eventListener != null) {
            eventListener.postBuffer(mp);
        }
        if (videoCallback != null) {
            videoCallback.onVideoPaused(mp);
        }
    }

    // 状态 + Bridge
    @Override
    public final void onEvent(@NonNull String event, int mp) {
        viewStateManager.onEvent(event, mp);

        if (eventListener != null) {
            eventListener.postStop(mp);
        }
    }

    // 状态
    @Override
    public final void onBufferUpdate(int pos, int total) {
        viewStateManager.onBufferUpdate(pos, total);
    }

    // 状态
    @Override
    public final void onVideoState(int state) {
        viewStateManager.onVideoState(state);
    }
}
