/*
 * Full-screen rewarded-video page. onCreate reads the ad JSON and the orientation from the intent,
 * builds a black RelativeLayout with cover image, title bar, action view, skip button, bottom bar
 * and ad label, then puts the player view beneath them and starts playback. Player callbacks
 * update the countdown and forward events to the static bridge while it is set. Completion, close
 * or back with a clickable skip button ends the page, and onDestroy clears the bridge.
 */
package com.ak.torch.core.loader.view.reward;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.base.task.TaskExecutor;
import com.ak.base.app.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.Logger2;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.video.VideoPresenter;
import com.ak.torch.core.loader.view.gesture.GestureTouchListener;
import com.ak.torch.landingpage.AbstractActivityBridge;
import com.ak.torch.player.AdViewCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardVideoActivity extends AbstractActivityBridge implements AdViewCallback {
    /**
     * Shared across instances and set from outside; each event send checks isBridgeReady first,
     * because it is null before it is set and after onDestroy.
     */
    public static RewardBridge bridge = null;
    private Intent intent;
    Point screenSize;
    Point contentSize;
    private int showType;
    private int orientation;
    private Display display;

    RelativeLayout rootLayout;
    GestureDetector gestureDetector;

    private JSONObject adContent = null;
    VideoPresenter videoPresenter;
    private View videoView;
    SkipButton skipButton;
    ActionView actionView;
    ImageView coverImage;
    private TitleBar titleBar;// 描述信息
    BottomBar bottomBar;
    private int currentPosition;
    private AdLabelView adTagView;

    /**
     * Makes bridge.onFirstPlay run only on the first completion.
     */
    private boolean completedOnce = false;
    /**
     * Set once the video completes or is closed by the player, so closePage does not send a second
     * 84 event after those callbacks already sent one.
     */
    boolean skipped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getActivity().getIntent();
        display = getActivity().getWindowManager().getDefaultDisplay();

        try {
            // The rest of onCreate reads adContent, so the intent must carry a parseable "content"
            // JSON string. A missing "o" extra gives 0, which selects landscape.
            adContent = new JSONObject(intent.getStringExtra("content"));
            showType = intent.getIntExtra("o", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (showType == 1) {
            // API 18 added the USER orientation constants, so older versions get the fixed
            // portrait or landscape values.
            if (Build.VERSION.SDK_INT >= 18) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else {
            if (Build.VERSION.SDK_INT >= 18) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
        getActivity().setRequestedOrientation(orientation);

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only a value of 1 lets the page turn the screen on and show over the lock screen; any
        // other value clears those flags.
        if (SdkConfig.lockScreenDisplay == 1) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            Logger2.logWarn("VideoPageBridge show when locked");
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            Logger2.logWarn("VideoPageBridge remove locked flags");
        }

        // root的layout
        rootLayout = new RelativeLayout(getActivity());
        // The root is sized from the display's width and height, read once at creation.
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight()));
        rootLayout.setBackgroundColor(Color.BLACK);
        getActivity().setContentView(rootLayout);

        // 图片尺寸
        int w = adContent.optInt("w");// 图片宽度
        int h = adContent.optInt("h");// 图片高度

        // 显示创意图片
        coverImage = new ImageView(getActivity());
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.load(adContent.optString("contentimg"), coverImage);
        coverImage.setVisibility(View.GONE);
        rootLayout.addView(coverImage);

        titleBar = new TitleBar(getActivity(), orientation,
                adContent.optString("logo"),
                adContent.optString("title"),
                adContent.optString("desc"),
                adContent.optString("btntext"));
        // The hash code serves as a view id so the bottom bar and the ad label can be placed above
        // the title bar by RelativeLayout rules.
        titleBar.setId(titleBar.hashCode());
        rootLayout.addView(titleBar);
        // Taps recognised by this detector call performClick on the title bar, which runs
        // TitleClickListener.
        gestureDetector = new GestureDetector(AppContext.getContext(), new GestureTouchListener(titleBar));
        titleBar.setOnTouchListener(new TitleTouchListener(this));
        titleBar.setOnClickListener(new TitleClickListener(this));

        // 展示 ActionView
        actionView = new ActionView(getActivity());
        actionView.setOnClickListener(new ActionClickListener(this));
        rootLayout.addView(actionView);

        // 跳过action
        skipButton = new SkipButton(getActivity());
        skipButton.setOnClickListener(new SkipClickListener(this));
        // The skip button starts out unclickable, and dispatchKeyEvent checks this flag before
        // letting the back key close the page.
        skipButton.setClickable(false);
        rootLayout.addView(skipButton);

        // bottomBar 位于 titleBar 之上
        bottomBar = new BottomBar(getActivity());
        // The cast needs BottomBar to have RelativeLayout params already, otherwise the rule
        // cannot be added.
        RelativeLayout.LayoutParams bLp = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        bLp.addRule(RelativeLayout.ABOVE, titleBar.getId());
        bottomBar.setId(bottomBar.hashCode());
        bottomBar.setLayoutParams(bLp);
        bottomBar.setOnClickListener(new BottomClickListener(this));
        rootLayout.addView(bottomBar);

        // 广告标识
        adTagView = new AdLabelView(getActivity(), bottomBar);
        RelativeLayout.LayoutParams labelLp = (RelativeLayout.LayoutParams) adTagView.getLayoutParams();
        labelLp.addRule(RelativeLayout.ABOVE, titleBar.getId());
        labelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adTagView.setLayoutParams(labelLp);
        String extText = adContent.optString("ext_text").trim();
        // The trimmed ext_text is appended after a dash, e.g. " X " gives "广告-X"; when it is empty
        // only "广告" shows.
        adTagView.setText("广告" + (TextUtils.isEmpty(extText) ? "" : "-" + extText));
        rootLayout.addView(adTagView);

        TaskExecutor.getInstance().execute(new EventRunnable(this, "ad_show"));
        videoPresenter = new VideoPlayer(getActivity(), adContent.optString("video", ""), this);
        videoView = videoPresenter.getView();

        // 视频播放的layout
        RelativeLayout.LayoutParams params;
        if (showType == 1) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 puts the video beneath every overlay added earlier. Portrait fills the width,
        // landscape fills the height, and the video is centred either way.
        rootLayout.addView(videoView, 0, params);

        videoPresenter.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Clearing the shared bridge stops later player callbacks from sending events through it.
        bridge = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void postFinish(boolean success) {
        AppContext.runOnMainThread(new PostFinishRunnable(this, success));
    }

    static boolean isBridgeReady() {
        return bridge != null;
    }

    @Override
    public void onVideoReady(int showType, int duration) {
        // 更改 coverImage 的尺寸
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoView.getWidth(), videoView.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverImage.setLayoutParams(params);

        AppContext.runOnMainThread(new ProgressRunnable(this, duration));

        if (isBridgeReady()) {
            bridge.sendEvent(rootLayout, 81, 0);
        }
    }

    @Override
    public void onVideoStop(int showType) {
        if (videoPresenter != null) {
            videoPresenter.pause();
        }
    }

    void closePage() {
        if (isBridgeReady()) {
            // Event 84 with the last reported position is sent only when completion or the
            // player's close has not already reported.
            if (!skipped) {
                bridge.sendEvent(rootLayout, 84, currentPosition);
            }
            bridge.release();
        }
        getActivity().finish();
    }

    @Override
    public void onVideoStart(int progress) {
        if (isBridgeReady()) {
            bridge.sendEvent(rootLayout, 83, progress);
        }
    }

    @Override
    public void onVideoPause(int progress) {
        if (isBridgeReady()) {
            bridge.sendEvent(rootLayout, 82, progress);
        }
    }

    @Override
    public void onVideoComplete(int position) {
        if (isBridgeReady()) {
            // onFirstPlay is gated by completedOnce, so a repeat completion still sends 85 but
            // does not call it again.
            if (!completedOnce) {
                bridge.onFirstPlay();
            }
            completedOnce = true;
            skipped = true;
            bridge.sendEvent(rootLayout, 85, position);
        }
        // The page is finished even when the bridge is gone.
        postFinish(true);
    }

    @Override
    public void onVideoClose(int progress) {
        // The flag is set before sending, so a later closePage does not send 84 a second time.
        skipped = true;
        if (isBridgeReady()) {
            bridge.sendEvent(rootLayout, 84, progress);
        }
        postFinish(true);
    }

    @Override
    public void onVideoProgress(int current, int duration) {
        currentPosition = current;

        // The remaining time is in whole seconds by integer division. Example: duration 15000,
        // current 12500 gives 2 and shows "2秒"; current 14500 gives 0 and switches to "关闭".
        int leftTime = (duration - current) / 1000;
        // A current position at or beyond 1000000000 is also handled as the end of the countdown.
        if (current >= 1000000000 || leftTime == 0) {
            skipButton.setCountdownText("关闭");
            AppContext.runOnMainThread(new CloseRunnable(this));
        } else {
            skipButton.setCountdownText(leftTime + "秒");
            AppContext.runOnMainThread(new CountdownRunnable(this));
        }

        if (isBridgeReady()) {
            bridge.sendProgress(current);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Keys other than back are returned as unhandled, and so is back on key down.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        // Back on key up is always consumed, but it closes the page only once the skip button has
        // become clickable.
        if (skipButton != null && skipButton.isClickable()) {
            closePage();
        }
        return true;
    }
}
