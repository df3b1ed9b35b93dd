/*
 * Holds the state of one shown native splash ad and reacts to its clicks, touches, countdown end
 * and activity pauses. The constructor only stores its arguments and posts a SplashShowTask to the
 * main thread. That task builds the container, ad view, bottom view and countdown, and fills the
 * fields here. SplashVideoListener, SplashClickHandler and the countdown then read and update
 * these same fields. The touch points recorded here are passed along when a click is reported.
 */
package com.ak.torch.core.loader.splash;

import android.app.Activity;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.base.app.AppContext;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.click.AdClickHandler;
import com.ak.torch.player.AdViewCallback;

import java.lang.ref.WeakReference;

public final class NativeSplashView implements View.OnClickListener, View.OnTouchListener, SplashCountdownView.CountdownListener {
    // 广告视图 用于容纳图片或视频广告
    SplashAdView adView;
    // 广告外层 view
    RelativeLayout container;
    ActivityLifecycleListener listenerProxy;
    TorchAdViewListener adListener;
    ViewGroup parentView;
    WeakReference<Activity> activityRef;
    // 显示在底部的标题描述视图
    DefaultSplashView logoView;
    // 倒计时按钮
    SplashCountdownView countdownView;
    SplashAdLoaderCallback callback;
    // 广告内容
    TorchNativeSplashAd ad;
    // 当前播放的时间
    int playedTime = 0;
    GestureDetector gestureDetector;
    Point downPoint, upPoint;
    ViewGroup contentView;
    /**
     * Created with the object, so it already exists when SplashShowTask hands it to a video ad
     * view.
     */
    AdViewCallback videoListener = new SplashVideoListener(this);

    public NativeSplashView(WeakReference<Activity> activity, ViewGroup parentView, TorchNativeSplashAd ad, String title, String desc, TorchAdViewListener listener, SplashAdLoaderCallback callback) {
        this.activityRef = activity;
        this.parentView = parentView;
        this.ad = ad;
        this.adListener = listener;
        // The activity reference is read once, here. This proxy is the object later used to mark
        // the ad ready and to close it.
        this.listenerProxy = new ActivityLifecycleListener(activityRef.get(), adListener, ad.getINativeAdapter());
        this.callback = callback;
        AppContext.runOnMainThread(new SplashShowTask(this,title,desc,ad));
    }

    final class ActivityLifecycleListener extends BaseSplashAd {
        private NativeSplashView outerView;

        public ActivityLifecycleListener(Activity activity, TorchAdViewListener listener, AdPresenter presenter) {
            super(activity, listener, presenter);
            this.outerView = NativeSplashView.this;
        }


        @Override
        public final void onDestroyed() {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            // The countdown is created on the main thread after construction, so it may still be
            // null when a pause arrives.
            if (null != outerView.countdownView) {
                outerView.countdownView.pause();
            }
        }
    }


    // 处理点击
    @Override
    public final void onClick(View view) {
        // The handler passed here is called back once the click is handled. It then reports the
        // click with the recorded touch points.
        AdClickHandler.handleClick(activityRef, ad.getActionType(), ad.getAPPStatus(), ad.getTitle(), new SplashClickHandler(this));

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        // Down and up positions are kept for click reporting. The gesture detector, created before
        // this listener is set, decides whether the touch is consumed.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public final void onCountdownEnd() {
        if (ad.hasVideo() && null != adView) {
            // For a video ad whose view reports ready, the player is released and playedTime from
            // the last progress callback is reported.
            if (adView.isWebAdReady()) {
                adView.release();
                ad.getINativeAdapter().onVideoChanged(84, playedTime, 0);
            }
        }
        if (countdownView != null) {
            listenerProxy.callAdClose();
        }
    }

}
