/*
 * Requests a batch of feed ads from the CSJ SDK and wraps each one in a CSJSemiNativeActAdapter,
 * returned as a TorchSemiNativeAd list. request() initializes the SDK asynchronously if needed,
 * checks the configured code id and asks for adRequest.getAdCount(3) ads at 640x320. Success and
 * failure both go to the single listener. When the callback arrives on the main thread, delivery
 * is passed to AsyncTask.runAsync instead of calling the listener directly.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.ak.concurrent.task.AsyncTask;
import com.ak.concurrent.task.Continuation;
import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.request.AdRequestAdapter;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.act.CSJSemiNativeActAdapter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CSJSemiNativeRequestAdapter implements AdRequestAdapter, TTAdNative.FeedAdListener {


    TTAdNative adNative;
    AdRequest adRequest;
    AdRenderListener<List<TorchSemiNativeAd>> listener;
    private WeakReference<Activity> activityRef;
    private TorchVideoOption videoOption;

    public CSJSemiNativeRequestAdapter(Activity activity, AdRequest adRequest, AdRenderListener<List<TorchSemiNativeAd>> listener, TorchVideoOption torchVideoOption) {
        // Held weakly and handed unchanged to every wrapped ad, so none of them keeps the activity
        // alive.
        this.activityRef = new WeakReference<>(activity);
        this.adRequest = adRequest;
        this.videoOption = torchVideoOption;
        this.listener = listener;
    }


    @Override
    public void request() {
        Logger2.logWarn("CSJSemiNativeRequestAdapter need request");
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
                            Logger2.logWarn("CSJSemiNativeRequestAdapter  request");
                            // Created from the application context rather than the activity, so
                            // loading does not depend on the activity still existing.
                            adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
                            String codeId = adRequest.getSourceConfig().getCodeId();
                            // A null or empty code id fails with code 11090000 before anything is
                            // sent to the SDK.
                            if (TextUtils.isEmpty(codeId)) {
                                onError(11090000, "\u914d\u7f6e\u8bf7\u6c42\u7684\u5e7f\u544a\u4f4d\u4e3a\u7a7a");
                                return null;
                            }

                            AdSlot adSlot = new AdSlot.Builder()
                                    .setCodeId(codeId)
                                    .setSupportDeepLink(true)
                                    .setImageAcceptedSize(640, 320)
                                    .setAdCount(adRequest.getAdCount(3))
                                    .build();
                            adNative.loadFeedAd(adSlot, CSJSemiNativeRequestAdapter.this);
                        } else {
                            onError(11090000, "CSJ init failed");
                        }
                        return null;
                    }
                });
    }

    @Override
    public void onError(final int code, final String message) {
        if (listener != null) {
            // A call on the main thread is moved off it with runAsync. A call on any other thread
            // reaches the listener directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                AsyncTask.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        // listener is checked again inside the task because it is read later, when
                        // the task runs.
                        if (listener != null) {
                            listener.onRequestFailed(code, message);
                        }
                    }
                });
            } else {
                listener.onRequestFailed(code, message);
            }
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        // Builds one wrapper per feed ad, in the SDK's order. An empty list still produces a
        // success result with no ads.
        final List<TorchSemiNativeAd> nativeAdList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Every wrapper shares the same activity reference and video option.
            CSJSemiNativeActAdapter nativeActAdapter = new CSJSemiNativeActAdapter(adRequest, activityRef, list.get(i), videoOption);
            nativeAdList.add(nativeActAdapter);
        }

        if (listener != null) {
            // Same thread handoff as onError, so success is not delivered to the listener on the
            // main thread either.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                AsyncTask.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRequestSuccess(new AdRenderListener.AdListResult(nativeAdList));
                        }
                    }
                });
            } else {
                listener.onRequestSuccess(new AdRenderListener.AdListResult(nativeAdList));
            }
        }
    }
}
