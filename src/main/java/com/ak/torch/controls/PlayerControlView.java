/*
 * Draws the native control overlay for a VideoPlayerView: a cover image, loading text, centre
 * start and pause icons, two "more" labels, and a bottom row with a toggle button, duration,
 * progress bar and position. Player callbacks set playState at once and post small Runnable tasks
 * to a main-looper handler. Those tasks switch the overlay between the cover, loading, paused and
 * playing layouts. While playing, updateControls shows the controls and posts hideRunnable one
 * second later, and tapping the player view toggles them. The tasks reach into the package-private
 * fields directly, so those fields are shared state.
 */
package com.ak.torch.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.ui.ControlIcons;
import com.ak.torch.videoplayer.util.DisplayUtil;
import com.ak.torch.ui.widget.ProgressBarView;

/**
 * 描述：原生控制器
 */

public final class PlayerControlView extends BaseControlView {

    /**
     * Reused as scratch for each child added in buildViews; each addView receives its own new
     * instance.
     */
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Package-private so the Runnable tasks in this package can change these views directly.
     */
    TextView loadingText;
    TextView durationText;
    TextView positionText;
    private TextView bottomMoreText;
    TextView centerMoreText;
    ImageView startIcon;
    ImageView pauseIcon;
    ImageView fullscreenButton;
    ImageView coverImage;
    ProgressBarView progressBar;

    /**
     * Created in buildViews on the main looper; every player callback posts its view changes here
     * so they run on the main thread, whatever thread called.
     */
    Handler handler;

    private static final int PLAY_STATE_INITED = 0;
    private static final int PLAY_STATE_PLAYING = 1;
    private static final int PLAY_STATE_COMPLETE = 3;
    private static final int PLAY_STATE_PAUSED = 2;

    /**
     * Read only by onRefresh, which lets taps toggle the controls only while this is
     * PLAY_STATE_PLAYING. Its initializer runs after buildViews, because buildViews is called from
     * the super constructor.
     */
    private int playState = PLAY_STATE_INITED;

    /**
     * True while the playing controls should show; onStart and onResume set it, onRefresh flips it
     * and hideRunnable clears it.
     */
    boolean controlsVisible;

    /**
     * A single shared instance so removeCallbacks can cancel it; updateControls removes it before
     * posting, so at most one hide is pending. It is still null while buildViews runs.
     */
    Runnable hideRunnable = new ClearStateTask(this);

    public PlayerControlView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void buildViews() {
        // These fields have no initializers, so values assigned here during the super constructor
        // survive; adding an initializer would overwrite them after buildViews returns.
        handler = new Handler(Looper.getMainLooper());

        coverImage = new ImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams =
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(coverImage, layoutParams);

        loadingText = new TextView(getContext());
        loadingText.setText("正在加载中");
        loadingText.setTextSize(16);
        loadingText.setTextColor(Color.WHITE);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(loadingText, layoutParams);

        centerMoreText = new TextView(getContext());
        centerMoreText.setPadding(15, 10, 15, 10);
        centerMoreText.setText("查看更多");
        centerMoreText.setTextSize(14);
        centerMoreText.setTextColor(Color.WHITE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#99373737"));
        drawable.setCornerRadius(10);
        centerMoreText.setBackgroundDrawable(drawable);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred like the icons but pushed 38dp down from the centre where the 43dp start and
        // pause icons are drawn.
        layoutParams.setMargins(0, DisplayUtil.dpToPx(38), 0, 0);
        layoutParams.gravity = Gravity.CENTER;
        addView(centerMoreText, layoutParams);

        startIcon = new ImageView(getContext());
        startIcon.setImageDrawable(ControlIcons.start());
        layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(43), DisplayUtil.dpToPx(43));
        layoutParams.gravity = Gravity.CENTER;
        addView(startIcon, layoutParams);

        // Code 1 makes taps on the start icon call togglePlayback; code 2 below makes the pause
        // icon call pause.
        bindButton(1, startIcon);

        pauseIcon = new ImageView(getContext());
        pauseIcon.setImageDrawable(ControlIcons.pause());
        layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(43), DisplayUtil.dpToPx(43));
        layoutParams.gravity = Gravity.CENTER;
        addView(pauseIcon, layoutParams);

        bindButton(2, pauseIcon);

        bottomMoreText = new TextView(getContext());
        bottomMoreText.setPadding(DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(8));
        bottomMoreText.setText("查看更多");
        bottomMoreText.setTextSize(14);
        bottomMoreText.setTextColor(Color.WHITE);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        addView(bottomMoreText, layoutParams);

        LinearLayout horizontalLayer = new LinearLayout(getContext());
        horizontalLayer.setGravity(Gravity.CENTER_VERTICAL);

        fullscreenButton = new ImageView(getContext());
        StateListDrawable stateDrawable = new StateListDrawable();
        // Unselected shows the fullscreen icon and selected shows the exit icon; onMute and
        // updateControls drive the selected state.
        stateDrawable.addState(new int[]{-android.R.attr.state_selected}, ControlIcons.fullscreen());
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, ControlIcons.exitFullscreen());
        fullscreenButton.setImageDrawable(stateDrawable);
        fullscreenButton.setScaleType(ImageView.ScaleType.FIT_XY);
        fullscreenButton.setPadding(DisplayUtil.dpToPx(11), DisplayUtil.dpToPx(11), 0, DisplayUtil.dpToPx(11));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(31), DisplayUtil.dpToPx(45));
        // Bound with code 6, so a tap runs onMute.
        bindButton(6, fullscreenButton);
        horizontalLayer.addView(fullscreenButton, rowParams);

        durationText = new TextView(getContext());
        durationText.setText("00:00");
        durationText.setTextSize(10);
        durationText.setTextColor(Color.WHITE);
        durationText.setGravity(Gravity.CENTER);
        rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(DisplayUtil.dpToPx(10), 0, DisplayUtil.dpToPx(8), 0);
        horizontalLayer.addView(durationText, rowParams);

        progressBar = new ProgressBarView(getContext());
        // Zero width with weight 1 lets the bar take whatever width the texts leave in the row.
        rowParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        rowParams.weight = 1;
        horizontalLayer.addView(progressBar, rowParams);

        positionText = new TextView(getContext());
        positionText.setText("00:00");
        positionText.setTextSize(10);
        positionText.setTextColor(Color.WHITE);
        positionText.setGravity(Gravity.CENTER);
        rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(DisplayUtil.dpToPx(8), 0, DisplayUtil.dpToPx(10), 0);
        horizontalLayer.addView(positionText, rowParams);

        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DisplayUtil.dpToPx(8);
        layoutParams.leftMargin = DisplayUtil.dpToPx(16);
        layoutParams.rightMargin = DisplayUtil.dpToPx(16);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(horizontalLayer, layoutParams);

        // Starts in the cover layout, with only the cover, start icon and centre more text
        // visible.
        showCover();
    }

    @Override
    public void onMute() {
        super.onMute();
        // Flips the button's selected look and the controller's playWhenReady together;
        // updateControls later resets the look from isPlayWhenReady, so the two stay in step. The
        // controller must already be set.
        fullscreenButton.setSelected(!fullscreenButton.isSelected());
        getController().setPlayWhenReady(!getController().isPlayWhenReady());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Outside the playing state taps are ignored, so the cover, paused and loading layouts
        // stay as they are.
        if (playState == PLAY_STATE_PLAYING) {
            controlsVisible = !controlsVisible;
            updateControls();
        }
    }

    public void setMoreText(String moreText) {
        // Null or empty text keeps the current label on both views.
        if (!TextUtils.isEmpty(moreText)) {
            bottomMoreText.setText(moreText);
            centerMoreText.setText(moreText);
        }
    }

    @Override
    public void setController(VideoPlayerView controller) {
        super.setController(controller);
        // Routes taps on the player view to onRefresh; this override therefore needs a non-null
        // controller.
        controller.setOnClickListener(getDefaultClickListener());
    }

    @Override
    public void onStart(int position) {
        super.onStart(position);
        // playState changes at once on the calling thread, while the visible change waits for the
        // posted task.
        playState = PLAY_STATE_PLAYING;
        controlsVisible = true;
        handler.post(new HideAfterStartTask(this));
    }

    @Override
    public void onResume(int position) {
        super.onResume(position);
        playState = PLAY_STATE_PLAYING;
        controlsVisible = true;
        handler.post(new HideAfterResumeTask(this));
    }

    @Override
    public void onPause(int position) {
        super.onPause(position);
        playState = PLAY_STATE_PAUSED;
        handler.post(new PauseStateTask(this));
    }

    @Override
    public void onComplete(int position) {
        super.onComplete(position);
        playState = PLAY_STATE_COMPLETE;
        handler.post(new CompleteStateTask(this));
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        handler.post(new ProgressUpdateTask(this, progress));
    }

    @Override
    public void onReset() {
        super.onReset();
        handler.post(new ResetStateTask(this));
    }

    @Override
    public void onBufferUpdate(int duration, int position) {
        super.onBufferUpdate(duration, position);
        // Only duration is shown; the position argument is not used here.
        handler.post(new BufferUpdateTask(this, duration));
    }

    /**
     * 显示封面
     */
    final void showCover() {
        // Cancels the pending hide so it cannot switch to the playing layout after the cover
        // appears.
        handler.removeCallbacks(hideRunnable);
        startIcon.setVisibility(VISIBLE);
        centerMoreText.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        loadingText.setVisibility(INVISIBLE);
        pauseIcon.setVisibility(INVISIBLE);
        fullscreenButton.setVisibility(INVISIBLE);
        durationText.setVisibility(INVISIBLE);
        positionText.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        bottomMoreText.setVisibility(INVISIBLE);
    }

    final void updateControls() {
        loadingText.setVisibility(INVISIBLE);
        // Clears any queued hide before deciding whether to queue a new one, so repeated calls
        // keep only the latest one-second timer.
        handler.removeCallbacks(hideRunnable);
        startIcon.setVisibility(INVISIBLE);
        centerMoreText.setVisibility(INVISIBLE);
        coverImage.setVisibility(INVISIBLE);
        pauseIcon.setVisibility(controlsVisible ? VISIBLE : INVISIBLE);
        fullscreenButton.setVisibility(controlsVisible ? VISIBLE : INVISIBLE);
        // Keeps the toggle's look in step with the controller; this requires setController to have
        // been called.
        fullscreenButton.setSelected(getController().isPlayWhenReady());
        durationText.setVisibility(controlsVisible ? VISIBLE : INVISIBLE);
        positionText.setVisibility(controlsVisible ? VISIBLE : INVISIBLE);
        bottomMoreText.setVisibility(controlsVisible ? VISIBLE : INVISIBLE);
        progressBar.setVisibility(controlsVisible ? VISIBLE : INVISIBLE);
        if (controlsVisible) {
            // Example: onStart sets controlsVisible, and this line posts hideRunnable. One second
            // later ClearStateTask clears the flag and calls back here, which hides the controls
            // without posting again.
            handler.postDelayed(hideRunnable, 1000);
        }
    }

    @Override
    public void setCoverBitmap(Bitmap bitmap) {
        super.setCoverBitmap(bitmap);
        // Posted so the bitmap is applied on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                coverImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void setClickListener(OnClickListener listener) {
        super.setClickListener(listener);
        // Only the two more labels take this listener; the player view itself keeps the default
        // tap handler.
        centerMoreText.setOnClickListener(listener);
        bottomMoreText.setOnClickListener(listener);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        // Forwards the same touch listener to both more labels as well as to this view.
        centerMoreText.setOnTouchListener(listener);
        bottomMoreText.setOnTouchListener(listener);
    }

    public void clearCover() {
        // Drops the cover bitmap and detaches the click listener from both more labels.
        coverImage.setImageBitmap(null);
        setClickListener(null);
    }
}
