/*
 * Loads splash ads with a time limit. loadAds registers a per-request flag, starts a timeout timer
 * on the main thread and sends the request through AdRequestCallback. The callback's success or
 * failure and the TimeoutTask all try to set that same flag, so only the first of them reports and
 * notifies the listener. The helper classes read and write the listener, timer and timeoutMillis
 * fields directly.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.app.AppContext;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.report.TrackingEvent;
import com.ak.torch.core.task.update.RemoteConfig;
import com.ak.torch.shell.base.TorchAdSpace;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NativeSplashAdLoaderImpl implements TorchNativeSplashAdLoader {
    private long startTime;
    /**
     * Delay in milliseconds before the timeout fires. It is 3000 unless setMaxWaitTime changes it
     * before loadAds.
     */
    long timeoutMillis = 3000;
    private int testAdType;
    private int testAdNum;
    private String testAdSize;
    private TorchAdSpace adSpace;
    TorchAdLoaderListener<TorchNativeSplashAd> listener;
    Timer timer;
    /**
     * Maps each request id to a flag that becomes true once that request has been reported;
     * loadAds adds entries and nothing here removes them.
     */
    private Map<String, AtomicBoolean> pendingRequests = new HashMap<>();

    public NativeSplashAdLoaderImpl(TorchAdSpace adSpace, TorchAdLoaderListener<TorchNativeSplashAd> listener) {
        this.listener = listener;
        this.adSpace = adSpace;
        this.startTime = TimeUtils.now();
    }

    final boolean tryMarkRequested(String requestId) {
        // compareAndSet makes this return true for exactly one caller per request id, even when
        // the timer thread and a callback race.
        return pendingRequests.get(requestId).compareAndSet(false, true);
    }

    static final class TimeoutTask extends TimerTask {
        private WeakReference<NativeSplashAdLoaderImpl> loaderRef;
        private String requestId;

        TimeoutTask(NativeSplashAdLoaderImpl loader, String requestId) {
            loaderRef = new WeakReference<>(loader);
            this.requestId = requestId;
        }

        @Override
        public final void run() {
            // The loader is held weakly, so once it has been garbage-collected the task returns
            // without reporting.
            NativeSplashAdLoaderImpl loader = loaderRef == null ? null : loaderRef.get();
            if (loader == null) {
                return;
            }
            if (loader.tryMarkRequested(requestId)) {
                loader.reportRequest(false, null);
                AppContext.runOnMainThread(new FailureNotifier(loader, 11000013, "splash_time_out"));
            }
        }
    }

    @Override
    public final void loadAds() {
        AdRequest request = new AdRequest(7).setAdSpace(adSpace).setAdNum(5);
        String requestId = request.getRequestId();
        // The flag is registered before the timer and the request start, since tryMarkRequested
        // expects an entry for this id.
        pendingRequests.put(request.getRequestId(), new AtomicBoolean(false));
        AppContext.runOnMainThread(new StartTimerTask(this, requestId));
        new AdRequestCallback(this, request).setTestAdNum(testAdNum).setTestAdType(testAdType).setTestAdSize(testAdSize).load();
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final void setTestAdNum(int adNum) {
        this.testAdNum = adNum;
    }

    @Override
    public final void setTestAdType(int adType) {
        this.testAdType = adType;
    }

    @Override
    public final void setTestAdSize(String testAdSize) {
        this.testAdSize = testAdSize;
    }

    @Override
    public final TorchNativeSplashAdLoader setMaxWaitTime(long maxWaitTime) {
        // Keeps 50 ms below the caller's limit, with a 150 ms floor: 3000 becomes 2950, while 199
        // and 200 both give 150.
        if (maxWaitTime < 200) {
            timeoutMillis = 150;
        } else {
            timeoutMillis = maxWaitTime - 50;
        }
        return this;
    }

    final void reportRequest(boolean isSuccess, TkBean tkBean) {
        // Nothing is reported unless remote config enables it. The elapsed time runs from loader
        // construction, not from loadAds.
        if (RemoteConfig.getBoolean("splash_cost", false)) {
            // A success carries the ad's tracking bean and its cache type. Failures and timeouts
            // pass null and report against the ad space id instead.
            if (tkBean != null) {
                new TrackingEvent(tkBean, 100, 0, 0)
                        .setCacheType(tkBean.getCacheType())
                        .setSplashStatus(isSuccess, startTime, TimeUtils.now())
                        .report();
            } else {
                new TrackingEvent(adSpace.getmAdSpaceId()).setSplashStatus(isSuccess, startTime, TimeUtils.now()).report();
            }
        }
    }
}
