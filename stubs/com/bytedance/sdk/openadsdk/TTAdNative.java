// Stand-in for ByteDance CSJ (Pangle) SDK's com.bytedance.sdk.openadsdk.TTAdNative: builds ads from the code id it is given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;
    private final String appId;

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * The timeout argument is ignored and onTimeout is never called here, whereas the real SDK
     * fetches the ad over the network and can time out.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(40006, "code id empty");
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(context, appId, slot.getCodeId()));
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(40006, "code id empty");
                } else {
                    // The reward video loads and reports cached in one posted step, without any
                    // network fetch as the real SDK does.
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.getRewardAmount()));
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(40006, "code id empty");
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTFeedAd(appId, slot.getCodeId()));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
