/*
 * Abstract RelativeLayout that owns a VideoPlayerView core and wires it to helpers created by
 * subclasses: a view state manager, click component, layout listener, full-screen manager, bridge
 * event listener and an external video callback. Core callbacks such as onStateChanged,
 * onPlayStart and onRenderStart are translated into internal events like onPrepare, onPlayStarted,
 * onPlayContinued and onPlayPaused. Each internal event goes first to the view state manager,
 * then, where it applies, to the click component, the bridge listener and the external callback.
 * The constructor runs initComponents, attachViews and layoutPlayer before binding overlays.
 * release tears the helpers down and clears the activity and ad data.
 */
package com.ak.torch.videoplayer.player;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.player.AdViewCallback;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.AdClickHook;
import com.ak.torch.videoplayer.CoverLoader;
import com.ak.torch.videoplayer.PlayerEventHandler;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.PlayerStateListener;
import com.ak.torch.videoplayer.callback.PlayerListener;
import com.ak.torch.videoplayer.component.AdPlayerController;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.core.ViewStateController;
import com.ak.torch.videoplayer.listener.PlayerLayoutListener;
import com.ak.torch.videoplayer.listener.PlayerViewListener;
import com.ak.torch.videoplayer.listener.VideoEventListener;
import com.ak.torch.videoplayer.nativeplayer.NativePlayer;

/**
 * 功能类，处理声音/尺寸调整/界面布局/视频数据监听
 */
public abstract class BaseVideoPlayer extends RelativeLayout implements AdViewCallback, PlayerListener, PlayerViewListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    // 数据和界面
    protected AdPresenter adData = null; // 视频数据
    /**
     * Created by a subclass. The final event methods, onClick and onTouch call it without a null
     * check, so it must be set before any playback or touch event arrives.
     */
    protected BasePlayerComponent clickHandler = null; // 点击事件处理
    // 播放控制
    private Activity activity = null; // 上下文
    protected PlayerEventListener controller = null; // 播放控制器
    protected ComponentManager model = null; // 数据
    protected VideoPlayerView bannerView; // 播放器核心
    protected AdPlayerController sizeModel = null; //  尺寸调整器
    protected PlayerLayoutListener layoutListener = null;
    protected PlayerEventHandler imageLoader = null; // 图片加载器
    protected CoverLoader coverLoader = null;
    protected ComponentActions attacher = null; // 界面布局处理器
    /**
     * Receives every internal playback event first. prepare and all final event methods use it
     * without a null check.
     */
    protected BaseLayouter viewStateManager = null;
    protected ViewStateController viewStateController = null;
    protected ReplayActions fullScreenManager = null; // 全屏管理器
    /**
     * When this is a BridgeEventDispatcher, getListener exposes its bridge.
     */
    protected VideoEventListener eventListener = null; // 事件监听
    private OnVideoCallback videoCallback = null; // 视频状态回调
    /**
     * Optional hook read by the click component. When set, it takes over ad clicks.
     */
    private AdClickHook clickListener = null; // 点击事件hook
    private PlayerStateListener stateListener = null; // 内部播放状态
    // 其它状态
    protected boolean prepared = false; // 预加载状态
    /**
     * When false, ComponentActions skips binding the volume and size views.
     */
    private boolean autoAdjust = true; // 是否默认处理
    protected boolean hasDestroyed = false;
    /**
     * When true, onInnerClosed calls resume once the landing page closes.
     */
    protected boolean clickPauseBefore = false;
    /**
     * Set by core states 6 and 9, and cleared by state 2 or by the next play start. It decides
     * whether a play start is reported as continued or as started.
     */
    private boolean paused = false;
    /**
     * When true, entering full screen keeps the current requested orientation instead of switching
     * to sensor landscape.
     */
    boolean lockScreenOrientation = false; // 全屏时保持屏幕方向

    /**
     * The layout is built on the application context, while the activity is kept separately for
     * clicks and full screen. The core view is created before initComponents runs, so helpers made
     * there can already call getBannerView.
     */
    public BaseVideoPlayer(@NonNull Activity activity, @NonNull AdPresenter adData, @NonNull boolean autoAdjust) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.adData = adData;
        this.autoAdjust = autoAdjust;

        bannerView = new VideoPlayerView(activity);
        initComponents();
        attachViews();
        layoutPlayer();
        // bindAll reads the model, so it runs only after initComponents and the layout hooks have
        // finished. A subclass that leaves attacher null gets no overlays bound.
        if (attacher != null) {
            attacher.bindAll();
        }
    }

    // 设置图片
    public final void applyImageDrawable(int id, Drawable drawable) {
        // Only NativePlayer instances forward images to the image loader. Other players ignore the
        // call.
        if (this instanceof NativePlayer) {
            imageLoader.applyImageDrawable(id, drawable);
        }
    }

    /**
     * Helpers are torn down in this order: cover, layout, full screen and view state, then the
     * controller, model and click component, and the core view last. Clearing the activity and ad
     * data afterwards makes later clicks and ad dispatches return early. All other fields stay
     * set.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void release() {
        // 销毁顺序
        if (coverLoader != null) {
            coverLoader.release();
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
            clickHandler.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        activity = null;
        adData = null;
    }

    public void destroy() {
        release();
    }

    // 常用设置
    public void setLoop(boolean loop) {
    }

    public void setAutoPlay(boolean autoPlay) {
        onAutoPlayChanged(autoPlay);
    }

    public boolean isReady() {
        return prepared;
    }

    public void startPlayback() {
        bannerView.start();
    }

    public void stopPlayback() {
        bannerView.stop();
    }

    public void resume() {
        bannerView.play();
    }

    public void pause() {
        bannerView.pause();
    }

    public boolean isPlaying() {
        // Status code 1 is the only code treated as playing.
        return bannerView.getStatusCode() == 1;
    }

    // 静音
    public void setMute(boolean mute) {
        bannerView.setMute(mute);
    }

    // 总时长
    public int getDuration() {
        return bannerView.getDuration();
    }

    // 加载视频：显示封面和播放按钮，不播放
    public void prepare() {
        // Marks the player as ready for isReady and resets the view state manager, without
        // starting the core.
        prepared = true;
        viewStateManager.reset();
    }

    // 初始化播放器组件
    public abstract void initComponents();

    // 添加播放器和浮层
    public void attachViews() {
    }

    // 初始化播放器布局
    public void layoutPlayer() {
    }

    public abstract void enterFullScreen();

    public abstract void exitFullScreen();

    public abstract boolean isFullScreen();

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

    public final ViewStateController getViewStateController() {
        return viewStateController;
    }

    public final BridgeObject getListener() {
        // Returns null unless the event listener is a BridgeEventDispatcher.
        return eventListener instanceof BridgeEventDispatcher ? ((BridgeEventDispatcher) eventListener).bridge : null;
    }

    public final ReplayActions getFullScreenManager() {
        return fullScreenManager;
    }

    /**
     * Unchecked cast: the caller chooses T, and a wrong type fails with a ClassCastException where
     * the result is used.
     */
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

    public void stop() {
        stopPlayback();
    }

    public void setLockScreenOrientation(boolean lock) {
        lockScreenOrientation = lock;
    }

    public boolean isMute() {
        return !bannerView.isPlayWhenReady();
    }

    public boolean isPlayWhenReady() {
        return bannerView.isPlayWhenReady();
    }

    public int getStatusCode() {
        return bannerView.getStatusCode();
    }

    public int getCurrentPosition() {
        return bannerView.getCurrentPosition();
    }

    public void retry() {
        bannerView.start();
    }

    public void setEnableAudio(boolean enableAudio) {
        bannerView.setPlayWhenReady(enableAudio);
    }

    public void setClickPauseBefore(boolean clickPauseBefore) {
        this.clickPauseBefore = clickPauseBefore;
    }

    public void pausePlayer() {
    }

    public void onAutoPlayChanged(boolean autoPlay) {
    }

    // 落地页关闭
    public void onInnerClosed() {
        // Resumes only if setClickPauseBefore(true) was called. The flag is not cleared here, so
        // every later close also resumes.
        if (clickPauseBefore) {
            resume();
        }
    }

    public void onVolumeClick(View v) {
        // Inverts the current mute reading, marks the button selected when it is now muted, then
        // applies the new state.
        boolean mute = !isMute();
        v.setSelected(mute);
        setMute(mute);
    }

    public void onSizeClick(View v) {
        if (isFullScreen()) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
        // The selection is read after the switch, so the button reflects the new mode.
        v.setSelected(isFullScreen());
    }

    @Override
    public void onGlobalLayout() {
    }

    public void onResumeAd() {
    }

    public void onPauseAd() {
    }

    public void pauseAd() {
    }

    public void onViewAttached(View view) {
    }

    public void onViewDetached(View view) {
    }

    public void onVideoStart() {
    }

    public void onVideoPause() {
    }

    public void onVideoEnd() {
    }

    public void onVideoResume() {
    }

    /**
     * Ad clicks and action clicks both arrive here through onAdClick and onActionClick.
     */
    public void onClick(View v) {
        clickHandler.onViewClick(v);
    }

    public void onLongClick(View v) {
    }

    public void onTouch(MotionEvent event) {
        // Ad touches and action touches arrive here and only record a touch position. The point is
        // stored only for DOWN or UP actions.
        clickHandler.onTouchDown(event);
    }

    public void onTouchUp(MotionEvent event) {
    }

    public void onTouchCancel(MotionEvent event) {
    }

    public void onBuffering() {
    }

    public void play(boolean replay) {
    }

    public void continuePlay(boolean replay) {
    }

    public void onFocusChanged(boolean hasFocus) {
    }

    // 界面操作
    @Override
    public void onPlayPauseClick() {
    }

    @Override
    public void onSurfaceTouch(MotionEvent event) {
    }

    @Override
    public void onSurfaceClick(View v) {
    }

    @Override
    public void onPlayClick() {
        startPlayback();
    }

    @Override
    public void onAdTouch(MotionEvent event) {
        onTouch(event);
    }

    @Override
    public void onAdClick(View v) {
        onClick(v);
    }

    @Override
    public void onActionTouch(MotionEvent event) {
        onTouch(event);
    }

    @Override
    public void onActionClick(View v) {
        onClick(v);
    }

    @Override
    public void onCenterPlayClick() {
    }

    @Override
    public void onRetryClick() {
        retry();
    }

    @Override
    public void onReplayClick() {
        startPlayback();
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void onToggleViewClick(View v) {
    }

    // VideoPlayerView 事件转为内部事件
    @Override
    public void onStateChanged(int state) {
        // The raw state is always forwarded first. State 2 clears the paused flag and signals
        // prepare. States 6 and 9 set the flag and report a pause at the current position. State 7
        // reports a stop. Any other state is only forwarded.
        onVideoState(state);
        if (state == 2) {
            paused = false;
            onPrepare();
        } else if (state == 6 || state == 9) {
            paused = true;
            onPlayPaused(getCurrentPosition());
        } else if (state == 7) {
            onPlayStopped(getCurrentPosition());
        }
    }

    @Override
    public void onRenderStart(int duration, int position) {
        // Render start is reported as buffer ready, using the core's own video width and height.
        // The position argument is not used.
        onBufferReady(duration, bannerView.getVideoWidth(), bannerView.getVideoHeight());
    }

    @Override
    public void onPlayStart(int position) {
        // A start after a pause state becomes a continue. For example, state 6 followed by
        // onPlayStart(5000) calls onPlayContinued(5000) and clears the flag, while a fresh start
        // calls onPlayStarted.
        if (paused) {
            paused = false;
            onPlayContinued(position);
        } else {
            onPlayStarted(position);
        }
    }

    @Override
    public void onPlayEnd(int position) {
        onPlayCompleted(position);
    }

    @Override
    public void onProgress(int position, int duration) {
        onPlayProgress(position, duration);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // The buffer percent is passed as a fraction of 100, so 40 becomes onBufferUpdate(40,
        // 100).
        onBufferUpdate(percent, 100);
    }

    @Override
    public void onError(int code) {
        // Every core error becomes an "error" event that carries its code.
        onEvent("error", code);
    }

    /**
     * The duration also becomes the click component's seek limit, so later seeks before the end
     * dispatch code 84. The layout listener receives the video's real size to recompute its aspect
     * ratio.
     */
    @Override
    public final void onBufferReady(int duration, int width, int height) {
        // 状态
        viewStateManager.onBufferReady(duration, width, height);
        // 点击
        clickHandler.setSeekLimit(duration);
        // 尺寸
        if (layoutListener != null) {
            layoutListener.updateAspectRatio(width, height);
        }
        // Bridge
        if (eventListener != null) {
            eventListener.postReady(duration);
        }
        // EXT
        if (videoCallback != null) {
            videoCallback.onBufferReady(duration);
        }
    }

    // 状态
    @Override
    public final void onVideoSizeChanged(int w, int h) {
        viewStateManager.onVideoSizeChanged(w, h);
    }

    // 状态 + 点击 + Bridge + EXT
    @Override
    public final void onPlayStarted(int position) {
        viewStateManager.onPlayStarted(position);
        // Position 0 makes the click component report a fresh start. Other positions are reported
        // like a resume.
        clickHandler.dispatchStart(position);

        if (eventListener != null) {
            eventListener.postStart(position);
        }
        if (videoCallback != null) {
            videoCallback.onVideoPlayed();
        }
    }

    // 状态 + 点击
    @Override
    public final void onPlayProgress(int position, int duration) {
        viewStateManager.onPlayProgress(position, duration);
        clickHandler.notifyProgress(position);
    }

    // 状态 + 点击 + Bridge + EXT
    @Override
    public final void onPlayCompleted(int position) {
        viewStateManager.onPlayCompleted(position);
        clickHandler.dispatchComplete(position);

        if (eventListener != null) {
            eventListener.postComplete();
        }
        if (videoCallback != null) {
            videoCallback.onVideoCompleted();
        }
    }

    // 状态 + 点击
    @Override
    public final void onVideoSought(int position) {
        viewStateManager.onVideoSought(position);
        clickHandler.dispatchSeekBelowLimit(position);
    }

    // 状态
    @Override
    public final void onPrepare() {
        viewStateManager.onPrepare();
    }

    // 状态 + 点击 + Bridge + EXT
    @Override
    public final void onPlayStopped(int position) {
        viewStateManager.onPlayStopped(position);
        clickHandler.dispatchStop(position);

        if (eventListener != null) {
            eventListener.postStop(position);
        }
        if (videoCallback != null) {
            videoCallback.onVideoStopped(position);
        }
    }

    // 状态 + 点击 + Bridge + EXT
    @Override
    public final void onPlayContinued(int position) {
        viewStateManager.onPlayContinued(position);
        clickHandler.dispatchResume(position);

        if (eventListener != null) {
            eventListener.postResume(position);
        }
        if (videoCallback != null) {
            videoCallback.onVideoContinue(position);
        }
    }

    // 状态 + 点击 + Bridge + EXT
    @Override
    public final void onPlayPaused(int position) {
        viewStateManager.onPlayPaused(position);
        clickHandler.dispatchPause(position);

        if (eventListener != null) {
            eventListener.postPause(position);
        }
        if (videoCallback != null) {
            videoCallback.onVideoPaused(position);
        }
    }

    // 状态 + Bridge
    @Override
    public final void onEvent(@NonNull String event, int code) {
        viewStateManager.onEvent(event, code);

        if (eventListener != null) {
            // Every event, not only errors, is posted to the bridge through postError with its
            // code.
            eventListener.postError(code);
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
