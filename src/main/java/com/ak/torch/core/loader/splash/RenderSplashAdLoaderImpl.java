/*
 * Loads a rendered splash ad for an activity and shows it. loadAds builds a request from the ad
 * space, title, description and container set beforehand, then starts a SplashLoaderTask. When the
 * request succeeds, RenderSuccessCallable calls renderAd, which creates a NativeSplashView. This
 * object also serves as that view's ad listener and render callback, forwarding show, close and
 * click to the loader listener. The setters must be called before loadAds, because it reads their
 * values only then.
 */
package com.ak.torch.core.loader.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.PackageUtils;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.shell.base.TorchAdSpace;

import java.lang.ref.WeakReference;

public final class RenderSplashAdLoaderImpl implements TorchAdViewListener, TorchRenderSplashAdLoader, SplashAdLoaderCallback {
    TorchAdViewLoaderListener listener;
    private Activity activity;
    private TorchAdSpace adSpace;
    /**
     * The test settings are only handed on to SplashLoaderTask in loadAds.
     */
    private String testAdSize;
    /**
     * When null, the splash view is attached to the activity's content view instead, filling it.
     */
    private ViewGroup adContainer;
    private int testAdType;
    private WeakReference<Activity> activityRef;
    private int testAdNum;
    private String desc;
    private String title;

    public RenderSplashAdLoaderImpl(Activity activity, TorchAdSpace adSpace, TorchAdViewLoaderListener adLoaderListener) {
        this.activity = activity;
        this.listener = adLoaderListener;
        this.adSpace = adSpace;
    }

    @Override
    public final void loadAds() {
        com.ak.torch.base.bean.AdRequest adRequest = new com.ak.torch.base.bean.AdRequest(3);
        adRequest.setAdSpace(adSpace);
        adRequest.setAdNum(6);
        // An empty or null title is replaced by the app's label, so a title is sent even when none
        // was set.
        if(TextUtils.isEmpty(this.title)) {
            this.title = PackageUtils.getAppLabel(AppContext.getContext().getPackageName());
        }
        adRequest.setBuilder((new com.ak.torch.base.bean.AdRequestBuilder()).setTitle(this.title).setDesc(this.desc).setContainer(this.adContainer));
        (new SplashLoaderTask(this, adRequest, this.activity, this.listener)).setTestAdNum(this.testAdNum).setTestAdType(this.testAdType).setTestAdSize(this.testAdSize).load();
    }

    @Override
    public final void destroy() {

    }

    @Override
    public final void setTestAdNum(int num) {
        this.testAdNum = num;

    }

    @Override
    public final void setTestAdType(int type) {
        this.testAdType = type;

    }

    @Override
    public final void setTestAdSize(String size) {
        this.testAdSize = size;

    }

    @Override
    public final TorchRenderSplashAdLoader setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public final TorchRenderSplashAdLoader setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    @Override
    public final TorchRenderSplashAdLoader setAdViewGroup(ViewGroup container) {
        this.adContainer = container;
        return this;
    }

    @Override
    public final void onRenderSuccess(AdRenderListener.AdListResult result) {
    }

    @Override
    public final void onRenderFailed(int code, String msg) {
    }

    @Override
    public final void onRenderFinish() {
        Logger2.logWarn("TorchRenderSplashViewAdLoaderImpl render splash finish");
    }

    public final boolean renderAd(TorchNativeSplashAd ad) {
        // Template types 9, 4 and 6 count as rendered without building a view here. Any other ad
        // needs a video or a non-empty content image. Example: type 1 with no video and an empty
        // content image returns false, which RenderSuccessCallable turns into a load failure.
        int adTplType = ad.getINativeAdapter().getTkBean().getType();
        // 这些模板类型不在此渲染，直接视为成功
        if (adTplType == 9 ||
                adTplType == 4 || adTplType == 6) {
            return true;
        }
        try {
            boolean hasVideo = ad.hasVideo();
            boolean hasImg = !TextUtils.isEmpty(ad.getContentImg());
            if (hasVideo || hasImg){
                this.activityRef = new WeakReference<>(activity);
                // The view posts its own setup to the main thread, so true here means the view was
                // created, not that it is shown yet.
                new NativeSplashView(activityRef, adContainer, ad, title, desc, this,  this);
                return true;
            }else {
                return false;
            }

        } catch (Exception e) {
            Logger2.logWarn(e.getMessage());
            return false;
        }
    }

    @Override
    public final void onAdShow() {
        listener.onAdShow();
    }

    @Override
    public final void onAdClose() {
        listener.onAdClose();
    }

    @Override
    public final void onAdClick() {
        listener.onAdClick();
    }

}
