/*
 * Builds the splash on screen for a NativeSplashView, filling its content view, container, gesture
 * detector, bottom view, ad view and countdown fields. It runs on the main thread, where
 * NativeSplashView's constructor posts it, and it reads the activity through the view's weak
 * reference. Once the views are added, it signals render finish and marks the ad ready. It then
 * reports the show to the listener and to the ad's adapter.
 */
package com.ak.torch.core.loader.splash;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.base.app.AppContext;
import com.calteno.base.utils.DimenUtils;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.view.gesture.GestureTouchListener;

import org.json.JSONObject;

final class SplashShowTask implements Runnable{
    private NativeSplashView owner;
    private String title;
    private String desc;
    private TorchNativeSplashAd ad;

    SplashShowTask(NativeSplashView nativeSplashView, String title, String desc, TorchNativeSplashAd ad) {
        this.owner = nativeSplashView;
        this.title = title;
        this.desc = desc;
        this.ad = ad;
    }

    @Override
    public final void run() {
        owner.contentView = (ViewGroup) owner.activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        owner.container = new RelativeLayout(AppContext.getContext());
        owner.gestureDetector = new GestureDetector(AppContext.getContext(), new GestureTouchListener(owner.container));
        // The gesture detector is created before the touch listener is set, because onTouch calls
        // it on every event.
        owner.container.setOnTouchListener(owner);
        owner.container.setOnClickListener(owner);
        if(owner.parentView != null) {
            owner.parentView.addView(owner.container);
        } else {
            // -1 is MATCH_PARENT in both directions, so without a parent view the splash covers
            // the activity's content.
            owner.contentView.addView(owner.container, -1, -1);
        }

        // The bottom title and description view exists only when the splash is attached to the
        // content view.
        if (owner.parentView == null) {
            owner.logoView = new DefaultSplashView(AppContext.getContext(), title,desc);
        }
        JSONObject content = owner.ad.getContent();
        if(owner.ad.hasVideo()){
            owner.adView = new SplashAdView(owner.activityRef.get(),content.optString("ext_text"),owner.ad.getVideoUrl(),owner.videoListener,false);
        } else {
            owner.adView = new SplashAdView(AppContext.getContext(),owner.ad);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.adView.getLayoutParams();
        RelativeLayout.LayoutParams logoParams;
        // 无模板且有底部视图时，广告放在底部视图之上；否则底部视图放在广告之下
        if(TextUtils.isEmpty(owner.adView.getTemplateType()) && owner.logoView != null) {
            logoParams = new RelativeLayout.LayoutParams(-1, DimenUtils.dpToPx(100.0F));
            layoutParams.addRule(RelativeLayout.ABOVE, owner.logoView.getId());
        } else {
            // In this branch the logo params also get ALIGN_PARENT_BOTTOM below, but they are only
            // used when a logo view exists.
            logoParams = new RelativeLayout.LayoutParams(-1, -1);
            logoParams.addRule(RelativeLayout.BELOW, owner.adView.getId());
        }

        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (owner.logoView != null) {
            owner.container.addView(owner.logoView, logoParams);
        }

        owner.container.addView(owner.adView, layoutParams);
        owner.container.requestLayout();
        if(owner.callback != null) {
            owner.callback.onRenderFinish();
        }
        // Video ads get the three-argument countdown constructor. SplashVideoListener then sets
        // its seconds from the video's duration and progress.
        if(!ad.hasVideo()) {
            owner.countdownView = new SplashCountdownView(AppContext.getContext(), owner);
            owner.container.addView(owner.countdownView);
        } else {
            owner.countdownView = new SplashCountdownView(AppContext.getContext(), owner, (byte)0);
            owner.container.addView(owner.countdownView);
        }
        owner.listenerProxy.adReady();
        owner.adListener.onAdShow();
        if (!TextUtils.isEmpty(owner.adView.getTemplateType())) {
            owner.ad.getINativeAdapter().setSplashTemplate(owner.adView.getTemplateType());
        }
        owner.ad.getINativeAdapter().onAdShowed(owner.container, false, 0);
    }
}
