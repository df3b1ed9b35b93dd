/*
 * Hosts video playback in a FrameLayout whose black inner container holds a TextureView for
 * frames, an ImageView cover and an optional controller view. Playback goes through a PlayerCore
 * created in the constructor; the view is its listener and fans each event out to the
 * AdViewCallback, the VideoEventListener and the controller when they are set. Sizing runs through
 * onMeasure and layoutVideo, which fit the texture to the video's aspect ratio once a nonzero size
 * has been reported, and otherwise use a default height. The surface texture is handed to the
 * player when it becomes available, and a saved frame covers the view while the surface is gone.
 * destroy releases the player and texture once, and application-level lifecycle callbacks drive
 * background pausing and teardown.
 */
package com.ak.torch.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.ScreenUtils;

public class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener, VideoEventListener {

    TextureView textureView;
    private FrameLayout container;
    private ImageView coverView;
    /**
     * Set to null after release by destroy or handleActivityDestroy, and each use in this class
     * checks for null first.
     */
    PlayerCore mediaPlayer;
    private String dataSource;
    /**
     * layoutVideo treats 1 as one fitting rule and every other value, including the default 0, as
     * the other.
     */
    private int scaleMode = 0;
    private SurfaceTexture surfaceTexture;
    /**
     * Set only by destroy and never cleared, after which destroy returns early, onMeasure skips
     * layoutVideo and onAttachedToWindow skips requestLayout.
     */
    private boolean released;
    private boolean coverVisible;
    /**
     * Passed unchanged to prepare and play; setPlayOption can store a non-Boolean value, which
     * isPlayWhenReady reports as false.
     */
    Object playWhenReady = true;
    /**
     * Created in the initializer so it already exists when the constructor registers it.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleHandler(this);
    private int videoWidth;
    private int videoHeight;

    /**
     * Last box size computed by layoutVideo; an identical result makes it return before touching
     * any layout.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Last measure specs seen; onMeasure returns early when both are unchanged, and layoutVideo
     * reads its sizes and modes from them.
     */
    private int lastWidthSpec;
    private int lastHeightSpec;
    private boolean attached;
    /**
     * 200 scaled by screen density, so a density of 2.0 gives 400 pixels.
     */
    private static final int DEFAULT_HEIGHT = (int) (ScreenUtils.getDensity() * 200.0);
    /**
     * Keeps onRenderStart forwarding to at most once, until prepare or state 2 clears it.
     */
    private boolean eventPosted;
    /**
     * Previous getStatusCode result, which updateController needs in order to detect a change from
     * 2 to 1.
     */
    private int lastStatus;
    /**
     * Together with specWidth and specHeight, these form the cache key that layoutVideo compares
     * before recomputing.
     */
    private int lastLayoutWidth = 0;
    private int lastLayoutHeight = 0;
    private int specWidth;
    private int specHeight;
    boolean pausedByBackground;

    ControlsContract controller;
    VideoEventListener eventListener;

    Bitmap pausedBitmap;

    AdViewCallback listener;

    /**
     * The byte argument is not read; the public constructor passes 0.
     */
    private VideoPlayerView(@NonNull Context context, byte reserved) {
        super(context, null);
        // Only an Activity context gets lifecycle callbacks, so with any other context the
        // background pause and destroy handling never runs.
        if (context instanceof Activity) {
            Application application = ((Activity) context).getApplication();
            application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
        container = new FrameLayout(getContext());
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mediaPlayer = new PlayerCore(this);
        // On a new instance both views are still null here, so the constructor always creates
        // them.
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }
        if (coverView == null) {
            coverView = new ImageView(getContext());
        }
        removeView(textureView);
        LayoutParams lpInner = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpInner.gravity = Gravity.CENTER;
        container.addView(textureView, lpInner);
        // The cover is added after the texture, so it draws above the video frames.
        container.addView(coverView, lpInner);
    }


    public VideoPlayerView(@NonNull Context context) {
        this(context, (byte) 0);
    }

    /**
     * Each call adds another child to the container, on top of the texture and cover. Passing a
     * non-View throws a RuntimeException.
     */
    public final void setController(ControlsContract playerController) {
        if (playerController instanceof View) {
            controller = playerController;
            playerController.setController(this);
            LayoutParams lpInner = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView((View) controller, lpInner);
        } else {
            throw new RuntimeException("PlayerController must be an instance of View!!");
        }
    }


    /**
     * Forwards to the player's setPlayWhenReady, whereas setPlayWhenReadySynced calls play with
     * the value.
     */
    public final void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null) {
            mediaPlayer.setPlayWhenReady(playWhenReady);
        }
    }

    public final Bitmap snapshot() {
        return textureView.getBitmap();
    }

    /**
     * Maps player states to four codes: 1, 2, 3 and 5 give 0; 4 gives 1; 6 and 9 give 2; 7 and 8
     * give 3. A missing player or any other state gives -1. updateController branches on these
     * codes, so state 9 leads to controller.onPause.
     */
    public final int getStatusCode() {
        if (mediaPlayer == null) {
            return -1;
        }
        switch (mediaPlayer.getState()) {
            case 1:
            case 2:
            case 3:
            case 5:
                return 0;
            case 4:
                return 1;
            case 6:
            case 9:
                return 2;
            case 7:
            case 8:
                return 3;
            default:
                return -1;
        }
    }


    public final void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }


    public final void setPlayerListener(AdViewCallback listener) {
        this.listener = listener;
    }


    public final void setEventListener(VideoEventListener listener) {
        this.eventListener = listener;
    }


    /**
     * Acts only in states 4 or 2 and is a no-op otherwise.
     */
    public final synchronized void pause() {
        if (mediaPlayer != null && (
                mediaPlayer.getState() == 4
                        || mediaPlayer.getState() == 2)) {
            mediaPlayer.pause();
            Logger2.logWarn("STATE_PAUSED");
        }
    }


    /**
     * Acts only in states 2, 4, 6 or 9.
     */
    public final synchronized void stop() {
        if (mediaPlayer != null
                && (mediaPlayer.getState() == 2
                || mediaPlayer.getState() == 4
                || mediaPlayer.getState() == 6
                || mediaPlayer.getState() == 9)) {
            mediaPlayer.stop();
            Logger2.logWarn("STATE_STOP");
        }
    }


    public final synchronized void setPlayWhenReadySynced(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null) {
            mediaPlayer.play(playWhenReady);
        }
    }


    public final synchronized void play() {
        if (mediaPlayer != null) {
            mediaPlayer.play(playWhenReady);
        }
    }


    public final synchronized void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume);
        }
        // Only an exact 0 clears playWhenReady, so a volume of 0.01 sets it to true; the stored
        // value changes even without a player.
        if (volume == 0) {
            playWhenReady = false;
        } else {
            playWhenReady = true;
        }
    }


    public synchronized void setMute(boolean mute) {
        setVolume(mute ? 0f : 1f);
    }

    public final int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public final int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public final int getVideoWidth() {
        return videoWidth;
    }

    public final int getVideoHeight() {
        return videoHeight;
    }

    public final synchronized boolean isPlayWhenReady() {
        return playWhenReady instanceof Boolean && (boolean) playWhenReady;
    }


    /**
     * Returns without a player or with a null or empty source. It clears eventPosted so the first
     * onRenderStart after this prepare is forwarded.
     */
    public final synchronized void prepare() {
        if (mediaPlayer == null || TextUtils.isEmpty(dataSource)) {
            return;
        }
        eventPosted = false;
        mediaPlayer.prepare(playWhenReady);
    }


    public final synchronized void setPlayOption(Object playWhen) {
        playWhenReady = playWhen;
        prepare();
    }


    public final synchronized void setDataSource(String path) {
        dataSource = path;
        // The source reaches the player before prepare runs, and prepare still runs when the
        // player rejects it.
        notifySourceError();
        prepare();
    }


    /**
     * Unlike prepare, this leaves eventPosted set, so a render start already forwarded is not
     * forwarded again.
     */
    public final synchronized void start() {
        if (mediaPlayer == null || TextUtils.isEmpty(dataSource)) return;
        mediaPlayer.prepare(playWhenReady);
    }


    public final synchronized void reset() {
        if (mediaPlayer == null) return;
        mediaPlayer.reset();
    }


    /**
     * Hands the source to the player without preparing it.
     */
    public final synchronized void setDataSourceQuiet(String path) {
        dataSource = path;
        notifySourceError();
    }

    synchronized void handleActivityDestroy(Activity activity) {
        Logger2.logWarn("onActivityDestroy");
        // Any failure to unregister is swallowed so that the release below still runs.
        try {
            Application application = activity.getApplication();
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Exception ignored) {
        }
        // Only a detached view releases the player here, and released stays false, so a later
        // destroy still releases the surface texture.
        if (!attached && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (!released) {
            requestLayout();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        Logger2.logWarn("onDetachedFromWindow:" + pausedByBackground);
        // Teardown on detach happens only after the host activity has paused; a detach while it is
        // in the foreground keeps the player.
        if (pausedByBackground) {
            destroy();
        }
    }

    /**
     * 控制播放器尺寸
     *
     * @param widthMeasureSpec  width
     * @param heightMeasureSpec height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure has already set the dimensions, so unchanged specs keep that result.
        if (lastWidthSpec == widthMeasureSpec && lastHeightSpec == heightMeasureSpec) {
            return;
        }
        lastWidthSpec = widthMeasureSpec;
        lastHeightSpec = heightMeasureSpec;

        // Once a nonzero video size is known, layoutVideo decides the size, and a released view
        // keeps super's result.
        if (videoWidth != 0 && videoHeight != 0) {
            if (!released) {
                layoutVideo(videoWidth, videoHeight);
            }
            return;
        }

        // With an unknown video size, only an AT_MOST height changes the result; other modes keep
        // super's measurement.
        if (MeasureSpec.getMode(lastHeightSpec) == MeasureSpec.AT_MOST) {
            // For an EXACTLY or AT_MOST width spec, getDefaultSize returns the spec size.
            setMeasuredDimension(getDefaultSize(ViewGroup.LayoutParams.MATCH_PARENT, widthMeasureSpec), DEFAULT_HEIGHT);
            LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = DEFAULT_HEIGHT;
            ViewGroup.LayoutParams lp1 = null;
            if (controller != null) {
                lp1 = ((View) controller).getLayoutParams();
                lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp1.height = DEFAULT_HEIGHT;
            }
            // The params are already mutated but are applied and laid out on a later turn of the
            // message loop.
            textureView.post(new LayoutParamsRunnable(this, lp, lp1));
        }
    }


    public final synchronized void destroy() {
        Logger2.logWarn("destroy : " + mediaPlayer + " : " + surfaceTexture);
        if (released) {
            return;
        }
        try {
            // The flag is set before any release, so a thrown exception still leaves the view
            // marked as destroyed and later calls return at once.
            released = true;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        } catch (Exception e) {
            Logger2.logWarn("destroy Exception:" + e.getMessage());
        }
    }

    private void layoutVideo(int width, int height) {
        if (textureView.getLayoutParams() == null) {
            return;
        }
        // Same video size and same spec sizes as the last call means nothing has changed.
        if (lastLayoutWidth == width && lastLayoutHeight == height
                && specWidth == MeasureSpec.getSize(lastWidthSpec)
                && specHeight == MeasureSpec.getSize(lastHeightSpec)) {
            return;
        }
        lastLayoutWidth = width;
        lastLayoutHeight = height;
        specWidth = MeasureSpec.getSize(lastWidthSpec);
        specHeight = MeasureSpec.getSize(lastHeightSpec);

        int videoWidthInner = specWidth;
        int videoHeightInner = specHeight;
        // The cache fields are already updated, so a repeat call with the same values also returns
        // early.
        if (videoWidthInner == 0) {
            return;
        }

        // A dimension counts as fixed when its mode is EXACTLY. If width is fixed and height is
        // loose, height follows the aspect ratio: 1080 wide with a 1920x1080 video gives
        // 1080*1080/1920 = 607. If only height is fixed, width follows instead. If both are fixed,
        // the spec sizes stand. If neither is fixed, the video's own size is used.
        if (MeasureSpec.getMode(lastWidthSpec) != MeasureSpec.UNSPECIFIED && MeasureSpec.getMode(lastWidthSpec) != MeasureSpec.AT_MOST
                || MeasureSpec.getMode(lastHeightSpec) != MeasureSpec.UNSPECIFIED && MeasureSpec.getMode(lastHeightSpec) != MeasureSpec.AT_MOST) {
            if (MeasureSpec.getMode(lastWidthSpec) != MeasureSpec.UNSPECIFIED && MeasureSpec.getMode(lastWidthSpec) != MeasureSpec.AT_MOST) {
                if (MeasureSpec.getMode(lastHeightSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(lastHeightSpec) == MeasureSpec.AT_MOST) {
                    videoHeightInner = (int) ((double) height * videoWidthInner / width);
                }
            } else {
                // Callers pass only nonzero sizes, so the divisions by width and height here are
                // defined.
                videoWidthInner = (int) ((double) width * videoHeightInner / height);
            }
        } else {
            videoWidthInner = width;
            videoHeightInner = height;
        }

        if (measuredWidth == videoWidthInner && measuredHeight == videoHeightInner) {
            return;
        }
        measuredWidth = videoWidthInner;
        measuredHeight = videoHeightInner;
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the computed size for
        // UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(videoWidthInner, lastWidthSpec), getDefaultSize(videoHeightInner, lastHeightSpec));
        container.requestLayout();
        if (videoWidthInner != 0 && videoHeightInner != 0) {
            LayoutParams lpInner = (LayoutParams) textureView.getLayoutParams();
            int horizontalSpace;
            int verticalSpace;
            // Mode 1 covers the box, overflowing one axis: a 1080x1080 box with a 1920x1080 video
            // gives 1920x1080 centered. The other mode fits inside: the same inputs give
            // 1080*1080/1920 = 607 high by 1080 wide.
            if (scaleMode == 1) {
                if ((float) videoWidthInner / videoHeightInner >= (float) width / height) {
                    verticalSpace = height * videoWidthInner / width;
                    horizontalSpace = videoWidthInner;
                } else {
                    horizontalSpace = width * videoHeightInner / height;
                    verticalSpace = videoHeightInner;
                }
            } else if ((float) videoWidthInner / videoHeightInner < (float) width / height) {
                verticalSpace = height * videoWidthInner / width;
                horizontalSpace = videoWidthInner;
            } else {
                horizontalSpace = width * videoHeightInner / height;
                verticalSpace = videoHeightInner;
            }
            lpInner.width = horizontalSpace;
            lpInner.height = verticalSpace;
            lpInner.gravity = Gravity.CENTER;

            // The controller takes the box size, not the texture's possibly overflowing size.
            if (controller != null) {
                ViewGroup.LayoutParams lp1 = ((View) controller).getLayoutParams();
                lp1.width = videoWidthInner;
                lp1.height = videoHeightInner;
            }
            // The params were mutated in place without setLayoutParams, so a layout must be
            // requested explicitly.
            requestParentLayout();
        }
    }

    // Requests a new layout pass on the topmost parent of this view.
    void requestParentLayout() {
        ViewParent lastParent = null;
        ViewParent parent = getParent();
        // For an attached view the last parent found is the window's root, so the whole hierarchy
        // lays out again; with no parent nothing happens.
        while (parent != null) {
            lastParent = parent;
            parent = parent.getParent();
        }
        if (lastParent != null) {
            lastParent.requestLayout();
        }
    }

    /**
     * Goes only to eventListener; neither the AdViewCallback nor the controller sees it.
     */
    @Override
    public final void onPlayerEvent(int what, int position, int duration) {
        if (eventListener != null) {
            eventListener.onPlayerEvent(what, position, duration);
        }
    }


    @Override

    public final void onVideoSizeChanged(int width, int height) {
        // A zero size is stored too, which sends onMeasure back to the default-height path.
        this.videoWidth = width;
        this.videoHeight = height;
        if (width != 0 && height != 0) {
            layoutVideo(width, height);
        }
        if (eventListener != null) {
            eventListener.onVideoSizeChanged(width, height);
        }
        Logger2.logWarn("onVideoSizeChanged ——> width：" + width + "，height：" + height);
    }

    @Override
    public final void onPlayError(int error) {
        // Unlike most callbacks here, dispatch is posted through AppContext.runOnMainThread
        // instead of running on the caller's thread.
        AppContext.runOnMainThread(new Runnable() {

            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
                if (eventListener != null) {
                    eventListener.onPlayError(error);
                }
                if (controller != null) {
                    updateController();
                }
            }
        });
    }

    @Override
    public final void onStateChanged(int state) {
        // State 2 re-arms eventPosted so the next render start is forwarded.
        if (state == 2) {
            eventPosted = false;
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
        if (eventListener != null) {
            eventListener.onStateChanged(state);
        }
        if (controller != null) {
            updateController();
        }
    }

    @Override
    public final void onInfo(int what) {
        if (eventListener != null) {
            eventListener.onInfo(what);
        }
    }

    @Override
    public final void onPrepared() {
        if (eventListener != null) {
            eventListener.onPrepared();
        }
    }

    @Override
    public final void onBufferingUpdate(int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
        if (eventListener != null) {
            eventListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public final void onPlayStart(int position) {
        if (listener != null) {
            listener.onPlayStart(position);
        }
        if (eventListener != null) {
            eventListener.onPlayStart(position);
        }
        if (controller != null) {
            controller.onStart(position);
        }
    }

    @Override
    public final void onPlayEnd(int position) {
        if (listener != null) {
            listener.onPlayEnd(position);
        }
        if (eventListener != null) {
            eventListener.onPlayEnd(position);
        }
        if (controller != null) {
            controller.onComplete(position);
        }
    }

    @Override
    public final void onError(String msg, int code) {
        // The AdViewCallback receives only the code, and the message is dropped.
        if (listener != null) {
            listener.onError(code);
        }
        if (eventListener != null) {
            eventListener.onError(msg, code);
        }
    }

    @Override
    public final void onRenderStart(int duration, int position) {
        if (!eventPosted) {
            // The flag is set before posting, so repeated calls before the runnable runs post only
            // once.
            eventPosted = true;
            AppContext.runOnMainThread(new Runnable() {

                public void run() {
                    if (listener != null) {
                        listener.onRenderStart(duration, position);
                    }
                    if (eventListener != null) {
                        eventListener.onRenderStart(duration, position);
                    }
                }
            });
        }
    }

    @Override
    public final void onDurationChanged(int total) {
        if (eventListener != null) {
            eventListener.onDurationChanged(total);
        }
    }

    @Override
    public final void onProgress(int position, int total) {
        if (listener != null) {
            listener.onProgress(position, total);
        }
        if (eventListener != null) {
            eventListener.onProgress(position, total);
        }
        if (controller != null) {
            controller.onProgress(position);
            // onBufferUpdate receives total first, then position.
            controller.onBufferUpdate(total, position);
        }
    }

    @Override
    public final void onMuteChanged(boolean isMute) {
        if (eventListener != null) {
            eventListener.onMuteChanged(isMute);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger2.logWarn("onSurfaceTextureAvailable");
        // retained is a texture kept by onSurfaceTextureDestroyed; the player gets the new one
        // before the old one is released.
        SurfaceTexture retained = surfaceTexture;
        surfaceTexture = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurfaceTexture(surfaceTexture);
        }
        // onSurfaceTextureDestroyed 返回 false 留下的旧纹理，换成新纹理后释放
        if (retained != null && retained != surface) {
            retained.release();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Code 2 calls onPause, and code 1 calls onResume only right after 2. Code 0 calls onReset,
     * while 3 and -1 call nothing. The sequence 0, 1, 2, 1 therefore gives onReset, nothing,
     * onPause, onResume.
     */
    private void updateController() {
        int status = getStatusCode();
        if (status == 2) {
            controller.onPause(getCurrentPosition());
        } else if (status == 1 && lastStatus == 2) {
            controller.onResume(getCurrentPosition());
        } else if (status == 0) {
            controller.onReset();
        }
        lastStatus = status;
    }

    private void notifySourceError() {
        // Short-circuiting means setDataSource runs only when a player exists, and the listener
        // gets error 0 only when it returns false.
        if (mediaPlayer != null && !mediaPlayer.setDataSource(dataSource) && listener != null) {
            listener.onError(0);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the texture alive, and the field holds it for later release by
        // onSurfaceTextureAvailable or destroy. A saved pause frame is shown on the cover
        // meanwhile.
        surfaceTexture = surface;
        if (pausedBitmap != null) {
            coverView.setVisibility(View.VISIBLE);
            coverView.setImageBitmap(pausedBitmap);
            coverVisible = true;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        long timeStamp = surface.getTimestamp();
        // The cover hides only when a frame with a nonzero timestamp arrives, so it stays up until
        // real video is drawn.
        if (coverVisible && timeStamp != 0) {
            coverView.setVisibility(View.GONE);
            coverVisible = false;
        }
        surfaceTexture = surface;
    }
}
