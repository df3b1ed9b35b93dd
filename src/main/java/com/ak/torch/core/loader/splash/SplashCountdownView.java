/*
 * A skip button that counts down from 5 and tells its listener once that the countdown ended,
 * either on reaching zero or on a click. The two-argument constructor ticks by itself once a
 * second on the main looper. The three-argument one only shows the count and waits for
 * setCountdown calls. pause removes pending ticks, and so does ending.
 */
package com.ak.torch.core.loader.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ak.torch.core.view.SkipTextView;

/**
 * 闪屏右上角的"跳过"倒计时按钮
 */
public final class SplashCountdownView extends SkipTextView implements Runnable, View.OnClickListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    private int seconds = 5;
    private boolean ended;

    /**
     * 图片广告：自行倒计时
     */
    public SplashCountdownView(Context context, CountdownListener listener) {
        this(context, listener, (byte) 1);
        handler.postDelayed(this, 1000);
    }

    /**
     * 视频广告：由视频进度驱动 {@link #setCountdown(int)}
     */
    public SplashCountdownView(Context context, CountdownListener listener, byte videoMode) {
        super(context);
        this.listener = listener;
        setOnClickListener(this);
        setCountdown(seconds);
    }

    public void setCountdown(int seconds) {
        this.seconds = seconds;
        // Clamped, so a negative count is shown as 0.
        setText("跳过 " + Math.max(seconds, 0));
    }

    public void pause() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // For example, 1 becomes 0 and ends the countdown, while 3 becomes 2 and posts the next
        // tick.
        setCountdown(seconds - 1);
        if (seconds <= 0) {
            end();
        } else {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        end();
    }

    private void end() {
        handler.removeCallbacks(this);
        // Guards against a click after the timer has ended notifying the listener a second time.
        if (!ended) {
            ended = true;
            listener.onCountdownEnd();
        }
    }

    public interface CountdownListener {
        void onCountdownEnd();
    }
}
