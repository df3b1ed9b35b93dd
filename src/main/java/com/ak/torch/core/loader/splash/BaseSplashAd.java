/*
 * Closes a splash ad when the user leaves its host activity after the ad is ready and then
 * returns. The constructor registers the instance for application-wide activity lifecycle
 * callbacks. onActivityPaused marks the ad as left only once adReady has been called, and the next
 * onActivityResumed of that same activity calls callAdClose. callAdClose runs its body at most
 * once: it unregisters the callbacks, tells the presenter and posts onAdClose to the listener on
 * the main thread. When the host activity is destroyed, the callbacks are unregistered and the
 * subclass's onDestroyed runs, without closing the ad.
 */
package com.ak.torch.core.loader.splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ak.base.app.AppContext;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.listener.TorchAdViewListener;

import java.lang.ref.WeakReference;

/**
 * 闪屏生命周期：展示后离开再回到宿主页面时关闭闪屏
 */
public abstract class BaseSplashAd implements Application.ActivityLifecycleCallbacks {
    /**
     * A weak reference, so the application-wide registration does not hold the activity strongly.
     */
    private WeakReference<Activity> activityRef;
    private TorchAdViewListener listener;
    private AdPresenter presenter;
    private boolean ready;
    private boolean left;
    private boolean closed;

    public BaseSplashAd(Activity activity, TorchAdViewListener listener, AdPresenter presenter) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.presenter = presenter;
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public abstract void onDestroyed();

    public void adReady() {
        ready = true;
    }

    public void callAdClose() {
        // The check and the set happen under one lock, so concurrent callers get through only
        // once.
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        unregister();
        presenter.onAdClosed(0);
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    private void unregister() {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == activityRef.get() && left) {
            callAdClose();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause before adReady() is not counted, so returning from it does not close the splash.
        if (activity == activityRef.get() && ready) {
            left = true;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == activityRef.get()) {
            unregister();
            onDestroyed();
        }
    }
}
