// Stand-in for Tencent GDT SDK's com.qq.e.ads.splash.SplashAD: a plain 5 s splash with a skip button.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD implements View.OnClickListener {
    private final String appId;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout splashView;
    private TextView skipView;
    private long millisLeft = 5000;
    private boolean dismissed;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (millisLeft <= 0) {
                dismiss();
                return;
            }
            listener.onADTick(millisLeft);
            skipView.setText("跳过 " + millisLeft / 1000);
            millisLeft -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * fetchDelay is ignored here, although the real SDK uses it as the limit for fetching the
     * splash.
     */
    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Shows a text view built here instead of a downloaded creative, then ticks down five seconds
     * before dismissing.
     */
    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (container == null || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(4001, "no ad"));
                    return;
                }
                splashView = new FrameLayout(container.getContext());
                TextView textView = new TextView(container.getContext());
                textView.setText("GDT stub splash " + posId + "\nappId=" + appId);
                splashView.addView(textView);
                skipView = new TextView(container.getContext());
                splashView.addView(skipView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                splashView.setOnClickListener(SplashAD.this);
                skipView.setOnClickListener(SplashAD.this);
                container.addView(splashView, new ViewGroup.LayoutParams(-1, -1));
                listener.onADPresent();
                listener.onADExposure();
                ticker.run();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == skipView) {
            dismiss();
        } else if (!dismissed) {
            listener.onADClicked();
        }
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(ticker);
        if (splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        listener.onADDismissed();
    }
}
