// Stand-in for ByteDance CSJ (Pangle) SDK's com.bytedance.sdk.openadsdk.TTSplashAd: a plain 5 s splash view with a skip button.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd implements View.OnClickListener {
    private final FrameLayout splashView;
    private final TextView skipView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private int secondsLeft = 5;
    private boolean ended;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                ended = true;
                listener.onAdTimeOver();
                return;
            }
            skipView.setText("跳过 " + secondsLeft--);
            handler.postDelayed(this, 1000);
        }
    };

    TTSplashAd(Context context, String appId, String codeId) {
        splashView = new FrameLayout(context);
        TextView textView = new TextView(context);
        textView.setText("CSJ stub splash " + codeId + "\nappId=" + appId);
        splashView.addView(textView);
        skipView = new TextView(context);
        splashView.addView(skipView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        splashView.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        // The show callback and the countdown start as soon as a listener is set, whether or not
        // the splash view is on screen, unlike CSJ, which reports a show once the view is
        // displayed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                TTSplashAd.this.listener.onAdShow(splashView, 1);
                ticker.run();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ended || listener == null) {
            return;
        }
        if (v == skipView) {
            ended = true;
            handler.removeCallbacks(ticker);
            listener.onAdSkip();
        } else {
            listener.onAdClicked(splashView, 2);
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
