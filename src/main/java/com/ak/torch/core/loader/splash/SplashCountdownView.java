package com.ak.torch.core.loader.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.base.utils.DimenUtils;

/**
 * 闪屏右上角的"跳过"倒计时按钮
 */
public final class SplashCountdownView extends TextView implements Runnable, View.OnClickListener {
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
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setGravity(Gravity.CENTER);
        setPadding(DimenUtils.dpToPx(12f), DimenUtils.dpToPx(4f), DimenUtils.dpToPx(12f), DimenUtils.dpToPx(4f));
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.parseColor("#80000000"));
        back.setCornerRadius(DimenUtils.dpToPx(14f));
        setBackgroundDrawable(back);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, DimenUtils.dpToPx(20f), DimenUtils.dpToPx(16f), 0);
        setLayoutParams(params);
        setOnClickListener(this);
        setCountdown(seconds);
    }

    public void setCountdown(int seconds) {
        this.seconds = seconds;
        setText("跳过 " + Math.max(seconds, 0));
    }

    public void pause() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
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
        if (!ended) {
            ended = true;
            listener.onCountdownEnd();
        }
    }

    public interface CountdownListener {
        void onCountdownEnd();
    }
}
