/*
 * Routes ad requests, received as numeric action codes, to a platform-specific request adapter
 * chosen by the request's platform id. invoke unpacks the untyped parameter array and calls one of
 * five request methods, which build and start an adapter at once, or renderSplashAdapter, which
 * returns an adapter that has not been started. Every path reports an unsupported platform and
 * display pair, and any thrown error, through the listener's onRequestFailed with code 11040003.
 * Semi-native and express requests on platforms without a dedicated adapter fall back to the
 * native path through NativeWrapper, which turns the native ads into semi-native or express
 * wrappers before passing them on.
 */
package com.ak.torch.bridge;

import android.app.Activity;
import android.view.ViewGroup;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.comm.semi.ApiSemiNativeActAdapter;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.request.AdRequestAdapter;
import com.ak.torch.plak.adapter.loader.RewardAdAdapter;
import com.ak.torch.plak.adapter.loader.RewardAdRequest;
import com.ak.torch.plak.adapter.loader.SplashRequestAdapter;
import com.ak.torch.plak.adapter.nativead.ExpressAd;
import com.ak.torch.plcsjsdk.adapter.req.CSJRenderSplashRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRewardVideoRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJSemiNativeRequestAdapter;
import com.ak.torch.plgdtapi.express.ExpressAdImpl;
import com.ak.torch.plgdtapi.reward.NativeAdLoader;
import com.ak.torch.plgdtapi.reward.RewardAdImpl;
import com.ak.torch.plgdtapi.reward.SplashAdLoader;
import com.ak.torch.plgdtsdk.adapter.req.GDTSdkExpressRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkRenderSplashRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkRewardVideoRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSemiNativeRequestAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 按平台id（1 AK API、2 GDT API、6 GDT SDK、9 CSJ SDK）选择并启动平台请求
 */
public final class AdBridge implements BridgeObject {
    /**
     * Eagerly created singleton; the class has no instance state, so one shared object serves all
     * calls.
     */
    private static final AdBridge instance = new AdBridge();

    public static AdBridge getInstance() {
        return instance;
    }

    @Override
    public Object invoke(int actionCode, Object... p) {
        switch (actionCode) {
            case 102008:
                // Plain native requests always pass display type 4, the only value for which
                // platform 6 builds its SDK native adapter.
                requestNative((AdRequest) p[0], (AdRenderListener) p[1], (Integer) p[2], (Integer) p[3], (String) p[4], 4);
                return null;
            case 102010:
                // This case reads p[0] and p[2] through p[5]; p[1] is not read.
                requestSplash((AdRequest) p[0], (AdRenderListener) p[2], (Integer) p[3], (Integer) p[4], (String) p[5]);
                return null;
            case 102017:
                requestReward((AdRequest) p[0], (Activity) p[1], (AdRenderListener) p[2], (Integer) p[3], (Integer) p[4], (String) p[5]);
                return null;
            case 102019:
                requestSemi((Activity) p[0], (AdRequest) p[1], (AdRenderListener) p[2], (TorchVideoOption) p[3], (Integer) p[4], (Integer) p[5], (String) p[6]);
                return null;
            case 102018:
                requestExpress((Activity) p[0], (AdRequest) p[1], (AdRenderListener) p[2], (Integer) p[3], (Integer) p[4], (String) p[5]);
                return null;
            case 102009:
                // The adapter is returned without being requested; the caller decides when to call
                // request().
                return renderSplashAdapter((AdRequest) p[0], (Activity) p[1], (AdRenderListener) p[2], (TorchAdViewListener) p[3]);
        }
        return null;
    }

    /**
     * Platforms 1 and 2 start a request whatever the display type, and platform 6 only when
     * displayType is 4. Any other pair fails with a message naming the display type. For example,
     * an express request for platform 9 arrives here with 14 and reports "pl 9 does not support
     * displayType 14".
     */
    private static void requestNative(AdRequest adBean, AdRenderListener callback, int adNum, int adType, String adSize, int displayType) {
        try {
            switch (adBean.getPlId()) {
                case 1:
                    new RewardAdRequest(adBean, callback, adNum, adType, adSize).request();
                    return;
                case 2:
                    new NativeAdLoader(adBean, callback).request();
                    return;
                case 6:
                    if (displayType == 4) {
                        new GdtSdkNativeRequestAdapter(adBean, callback).request();
                        return;
                    }
                    break;
            }
            // Reached by the break in case 6 or by an unmatched platform id; the cases that start
            // a request return first.
            fail(adBean, callback, displayType);
        } catch (Throwable e) {
            fail(adBean, callback, e);
        }
    }

    /**
     * Only platforms 1 and 2 have splash loaders here; any other id fails with display type 5.
     */
    private static void requestSplash(AdRequest adBean, AdRenderListener callback, int adNum, int adType, String adSize) {
        try {
            switch (adBean.getPlId()) {
                case 1:
                    new SplashRequestAdapter(adBean, 0, callback, adNum, adType, adSize).request();
                    return;
                case 2:
                    new SplashAdLoader(adBean, callback).request();
                    return;
            }
            fail(adBean, callback, 5);
        } catch (Throwable e) {
            fail(adBean, callback, e);
        }
    }

    private static void requestReward(AdRequest adBean, Activity activity, AdRenderListener callback, int adNum, int adType, String adSize) {
        try {
            // The adapter is chosen first and requested after the switch, so errors from its
            // constructor and from request() both land in the catch. Unsupported ids fail with
            // display type 3 and return before any request.
            AdRequestAdapter adapter;
            switch (adBean.getPlId()) {
                case 1:
                    adapter = new RewardAdAdapter(adBean, activity, callback, adNum, adType, adSize);
                    break;
                case 2:
                    adapter = new RewardAdImpl(adBean, activity, callback);
                    break;
                case 6:
                    adapter = new GdtSdkRewardVideoRequestAdapter(adBean, activity, callback);
                    break;
                case 9:
                    adapter = new CSJRewardVideoRequestAdapter(adBean, activity, callback);
                    break;
                default:
                    fail(adBean, callback, 3);
                    return;
            }
            adapter.request();
        } catch (Throwable e) {
            fail(adBean, callback, e);
        }
    }

    /**
     * Platforms 9 and 6 have their own semi-native adapters. Any other id takes the native path
     * with display type 11, and NativeWrapper turns each native ad into a semi-native adapter. For
     * example, platform 2 ends in NativeAdLoader with the wrapper as its listener.
     */
    private static void requestSemi(Activity activity, AdRequest adBean, AdRenderListener callback, TorchVideoOption option, int adNum, int adType, String adSize) {
        try {
            if (adBean.getPlId() == 9) {
                new CSJSemiNativeRequestAdapter(activity, adBean, callback, option).request();
            } else if (adBean.getPlId() == 6) {
                new GdtSdkSemiNativeRequestAdapter(activity, adBean, callback, option).request();
            } else {
                requestNative(adBean, new NativeWrapper(activity, adBean, callback, option, false), adNum, adType, adSize, 11);
            }
        } catch (Throwable e) {
            fail(adBean, callback, e);
        }
    }

    /**
     * Only platform 6 has a dedicated express adapter. Other ids take the native path with display
     * type 14 and a wrapper that has no video option and express set to true.
     */
    private static void requestExpress(Activity activity, AdRequest adBean, AdRenderListener callback, int adNum, int adType, String adSize) {
        try {
            if (adBean.getPlId() == 6) {
                new GDTSdkExpressRequestAdapter(activity, adBean, callback).request();
            } else {
                requestNative(adBean, new NativeWrapper(activity, adBean, callback, null, true), adNum, adType, adSize, 14);
            }
        } catch (Throwable e) {
            fail(adBean, callback, e);
        }
    }

    /**
     * Builds a splash adapter but does not start it. The platform 6 and 9 adapters get the
     * container from the request's builder, or null when there is no builder. Construction errors
     * are logged. Both those errors and unmatched ids return a fallback adapter whose request()
     * reports failure with display type 6, so the caller never gets null.
     */
    private static AdRequestAdapter renderSplashAdapter(AdRequest adBean, Activity activity, AdRenderListener callback, TorchAdViewListener viewListener) {
        try {
            ViewGroup container = adBean.getBuilder() == null ? null : adBean.getBuilder().getContainer();
            switch (adBean.getPlId()) {
                case 1:
                    return new SplashRequestAdapter(adBean, 0, callback, 0, 0, null);
                case 2:
                    // The loader is created now, so errors from its constructor are caught here;
                    // the anonymous adapter only delays the request() call.
                    SplashAdLoader loader = new SplashAdLoader(adBean, callback);
                    return new AdRequestAdapter() {
                        @Override
                        public void request() {
                            loader.request();
                        }
                    };
                case 6:
                    return new GdtSdkRenderSplashRequestAdapter(adBean, activity, container, callback, viewListener);
                case 9:
                    return new CSJRenderSplashRequestAdapter(adBean, activity, container, callback, viewListener);
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        return new AdRequestAdapter() {
            @Override
            public void request() {
                fail(adBean, callback, 6);
            }
        };
    }

    /**
     * Package-visible failure report for an unsupported platform and display pair; the display
     * type appears only in the message text.
     */
    static void fail(AdRequest adBean, AdRenderListener callback, int displayType) {
        callback.onRequestFailed(11040003, "pl " + adBean.getPlId() + " does not support displayType " + displayType);
    }

    /**
     * Logs the throwable and reports it with the same code, 11040003, that unsupported pairs use;
     * only the message tells the two cases apart.
     */
    private static void fail(AdRequest adBean, AdRenderListener callback, Throwable e) {
        Logger2.logError(e);
        callback.onRequestFailed(11040003, "pl " + adBean.getPlId() + " request error: " + e);
    }

    /**
     * API平台的原生广告包装成半原生/模板广告
     */
    private static final class NativeWrapper implements AdRenderListener<List<TorchNativeAd>> {
        /**
         * Held weakly so that a pending request does not keep the Activity reachable; the same
         * reference goes into every wrapper built on success.
         */
        private final WeakReference<Activity> activityRef;
        private final AdRequest adBean;
        private final AdRenderListener callback;
        private final TorchVideoOption option;
        /**
         * True for express requests and false for semi-native ones; it selects the outer wrapper
         * type.
         */
        private final boolean express;

        NativeWrapper(Activity activity, AdRequest adBean, AdRenderListener callback, TorchVideoOption option, boolean express) {
            this.activityRef = new WeakReference<>(activity);
            this.adBean = adBean;
            this.callback = callback;
            this.option = option;
            this.express = express;
        }

        /**
         * Each native ad becomes an ApiSemiNativeActAdapter. In express mode that adapter is
         * wrapped again, in ExpressAd for platform 1 or in ExpressAdImpl for any other id, using
         * the request's express size. Order and count are kept, and the list is delivered once to
         * the original callback.
         */
        @Override
        public void onRequestSuccess(AdListResult<List<TorchNativeAd>> result) {
            List<Object> ads = new ArrayList<>();
            for (TorchNativeAd ad : result.data) {
                ApiSemiNativeActAdapter semiAd = new ApiSemiNativeActAdapter(adBean, activityRef, ad, option);
                if (!express) {
                    ads.add(semiAd);
                } else if (adBean.getPlId() == 1) {
                    ads.add(new ExpressAd(activityRef, semiAd, ad, adBean.getExpressAdSize()));
                } else {
                    ads.add(new ExpressAdImpl(activityRef, semiAd, ad, adBean.getExpressAdSize()));
                }
            }
            callback.onRequestSuccess(new AdListResult<>(ads));
        }

        /**
         * Failures pass through unchanged, with the platform's code and message.
         */
        @Override
        public void onRequestFailed(int code, String msg) {
            callback.onRequestFailed(code, msg);
        }
    }
}
