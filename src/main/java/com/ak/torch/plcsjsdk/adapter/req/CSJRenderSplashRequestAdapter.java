/*
 * Loads a rendered splash ad from the CSJ SDK, puts its view into the given container or else the
 * activity's content view, and passes the SDK's load and interaction callbacks on to the Torch
 * listeners. The constructor prepares a NativeAdAdapter whose TkBean has a time-based key and an
 * empty ad id. request() initializes the SDK in an async task if needed, then starts the splash
 * load. onSplashAdLoad attaches the view, fills in the real ad id and reports success. After that,
 * the adShown and adClosed flags make sure show and close are each reported at most once.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.concurrent.task.AsyncTask;
import com.ak.concurrent.task.Continuation;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdAppInfo;
import com.ak.torch.base.bean.AdExtraInfo;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.AdPipeline;
import com.ak.torch.core.action.NativeAdAdapter;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.cache.AdKeyGenerator;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.request.AdRequestAdapter;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class CSJRenderSplashRequestAdapter implements AdRequestAdapter, TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    private AdRenderListener adLoadListener;
    private TorchAdViewListener viewListener;
    /**
     * Parent used for the splash view when no container is given. It is set only when the
     * constructor receives an activity.
     */
    private ViewGroup contentView;
    TTAdNative adNative;
    private ViewGroup container;

    private NativeAdAdapter nativeAd;
    /**
     * The current AD has been shown
     */
    private boolean adShown = false;

    /**
     * Shared by onAdSkip and onAdTimeOver, so only the first of the two reports a close.
     */
    private boolean adClosed = false;

    /**
     * Held weakly so this adapter does not keep the activity alive. It stays null when no activity
     * is given, and request() then fails with code 11090000.
     */
    WeakReference<Activity> activityRef;
    AdRequest adRequest;

    public CSJRenderSplashRequestAdapter(AdRequest adRequest
            , Activity activity
            , ViewGroup container
            , AdRenderListener adLoadListener
            , TorchAdViewListener viewListener) {

        this.adRequest = adRequest;
        this.adLoadListener = adLoadListener;
        this.viewListener = viewListener;
        this.container = container;

        //将配置信息赋值给自定义的NativeAdAdapter
        AdPipeline.AdConfig adConfig = this.adRequest.getAdConfig();
        TkBean tkBean = TkBean.create(this.adRequest);
        // Builds a new key from the request's key, the current time and -1, so two adapters built
        // at different moments get different keys.
        tkBean.setKey(AdKeyGenerator.generate(tkBean.getKey(), String.valueOf(TimeUtils.now()), -1));
        tkBean.setIndex(-1);
        AdAppInfo adAppInfo = new AdAppInfo();
        // Left empty for now; onSplashAdLoad replaces the app info with one that carries the id
        // from readAdId.
        adAppInfo.adId = "";
        tkBean.setAppInfo(adAppInfo);
        tkBean.setExtraInfo(new AdExtraInfo());


        this.nativeAd = new NativeAdAdapter(adConfig, tkBean, 0);

        // With no activity, activityRef and contentView stay null. The adapter can still be built,
        // but request() reports an error.
        if (activity == null) {
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        contentView = (ViewGroup) activityRef.get().getWindow().getDecorView()
                .findViewById(android.R.id.content);
    }

    @Override
    public void request() {
        Logger2.logWarn("CSJRenderSplashRequestAdapter need request");
        // The init step runs first in an async task. The continuation checks isCSJInit again
        // because initSDK may not succeed, and in that case it reports "CSJ init failed" rather
        // than loading.
        AsyncTask.callAsync(new Callable<Void>() {
                    @Override
                    public Void call() {
                        if (!CSJConfig.isCSJInit) {
                            CSJConfig.initSDK(adRequest.getSourceConfig().getAppId());
                        }
                        return null;
                    }
                })
                .continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(AsyncTask<Void> task) {
                        if (CSJConfig.isCSJInit) {
                            if (activityRef == null || activityRef.get() == null) {
                                Logger2.logWarn("\u7a7f\u5c71\u7532\u6e32\u67d3\u5f00\u5c4f Activity = null");
                                onError(11090000, "\u7a7f\u5c71\u7532\u6e32\u67d3\u5f00\u5c4f Activity = null");
                                return null;
                            }
                            adNative = TTAdSdk.getAdManager().createAdNative(activityRef.get());
                            AdSlot adSlot = new AdSlot.Builder()
                                    .setCodeId(adRequest.getSourceConfig().getCodeId())
                                    .setSupportDeepLink(true)
                                    .setImageAcceptedSize(1080, 1920)
                                    .build();
                            // The third argument, 2000, is the load timeout. If it expires, the
                            // SDK calls onTimeout, which reports failure with code 11090000.
                            adNative.loadSplashAd(adSlot, CSJRenderSplashRequestAdapter.this, 2000);
                        } else {
                            onError(11090000, "CSJ init failed");
                        }
                        return null;
                    }
                });
    }

    /**
     * Serves both as the SDK's error callback and as the adapter's own failure path during
     * request().
     */
    @Override
    public void onError(int code, String message) {
        if (adLoadListener != null) {
            adLoadListener.onRequestFailed(code, message);
        }
    }

    @Override
    public void onTimeout() {
        if (adLoadListener != null) {
            adLoadListener.onRequestFailed(11090000, "\u7a7f\u5c71\u7532 \u5f00\u5c4f\u8bf7\u6c42\u8d85\u65f6");
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        if (ad == null) {
            onError(9, "\u7a7f\u5c71\u7532 \u65e0\u5e7f\u544a");
            return;
        }
        View view = ad.getSplashView();
        if (view == null) {
            onError(9, "\u7a7f\u5c71\u7532 \u65e0\u5e7f\u544a");
            return;
        }
        // A caller-supplied container takes priority over the activity's content view.
        if (container != null) {
            container.addView(view);
        } else {
            contentView.addView(view);
        }

        AdAppInfo adAppInfo = new AdAppInfo();
        // readAdId returns an empty string if reflection fails, so the ad id is never null here.
        adAppInfo.adId = readAdId(ad);
        nativeAd.getTkBean().setAppInfo(adAppInfo);

        TorchNativeSplashAd splashAd = new TorchNativeSplashAd(nativeAd);

        // Success is reported before the interaction listener is attached on the next line. Show,
        // click and close callbacks start only after that.
        adLoadListener.onRequestSuccess(new AdRenderListener.AdListResult(splashAd));

        ad.setSplashInteractionListener(this);
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (hasViewListener()) {
            // Clicks that arrive after the activity is gone are logged and dropped, and no click
            // tracking is sent.
            if (activityRef.get() == null) {
                Logger2.logWarn("Activity \u88ab\u9500\u6bc1");
                return;
            }
            nativeAd.setClickTkFrom(0);
            nativeAd.onAdClick(activityRef.get(), contentView);
            viewListener.onAdClick();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        // The SDK may call onAdShow more than once. The flag limits tracking and the listener to a
        // single impression.
        if (hasViewListener() && !adShown) {
            nativeAd.onAdShowed(contentView, false, 0);
            viewListener.onAdShow();
            adShown = true;
        }
    }

    @Override
    public void onAdSkip() {
        // If the user skips and the timer then runs out, the skip sets adClosed and the time-over
        // call does nothing, so onAdClose fires once.
        if (hasViewListener() && !adClosed) {
            adClosed = true;
            nativeAd.onAdClosed(0);
            viewListener.onAdClose();
        }
    }

    @Override
    public void onAdTimeOver() {
        if (hasViewListener() && !adClosed) {
            adClosed = true;
            nativeAd.onAdClosed(0);
            viewListener.onAdClose();
        }
    }

    private boolean hasViewListener() {
        return viewListener != null;
    }

    // Reads the ad id from the SDK's internal fields by reflection
    private static String readAdId(TTSplashAd splashAd) {
        try {
            // Follows a chain of three declared fields: "c" on the splash ad, then "l" on that
            // value, then "c" on the result. getDeclaredField only searches the exact runtime
            // class, not its superclasses.
            Field f = splashAd.getClass().getDeclaredField("c");
            f.setAccessible(true);
            Object ad = f.get(splashAd);
            Field adModel = ad.getClass().getDeclaredField("l");
            adModel.setAccessible(true);
            ad = adModel.get(ad);
            // If the middle field holds null, the method falls through and returns an empty
            // string.
            if (ad != null) {
                Field adId = ad.getClass().getDeclaredField("c");
                adId.setAccessible(true);
                return adId.get(ad).toString();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            // Also catches runtime failures, for example a NullPointerException when the first
            // field holds null.
            e1.printStackTrace();
        }
        return "";
    }
}
