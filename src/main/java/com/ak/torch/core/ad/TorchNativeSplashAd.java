/*
 * Native splash ad wrapper whose getters and event calls pass through to the AdPresenter held in
 * the inherited mNativeAdapter field, which getINativeAdapter also returns directly. Most getters
 * return the presenter's value unchanged, while the two video getters go through the inherited
 * check helper. Click and show events are forwarded with fixed extra arguments. Video, skip and
 * video-click listeners are set on the same presenter, and video callbacks are wrapped so that
 * they report this splash object.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.listener.OnSkipClickListener;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.common.presenter.TorchVideoListener;

import java.util.List;

/**
 * desc   : 原生闪屏广告对象
 */
public class TorchNativeSplashAd extends BaseNativeAd {

    public TorchNativeSplashAd(AdPresenter ad) {
        super(ad);
    }

    public AdPresenter getINativeAdapter() {
        return mNativeAdapter;
    }

    /**
     * Unlike the plain getters below, the video getters pass the presenter's value through the
     * inherited check helper together with a default: false here, and an empty string in
     * getVideoUrl.
     */
    public boolean hasVideo() {
        return check(mNativeAdapter.hasVideo(), false);
    }

    public String getVideoUrl() {
        return check(mNativeAdapter.getVideoUrl(), "");
    }

    public String getTitle() {
        return mNativeAdapter.getTitle();
    }

    public String getDescription() {
        return mNativeAdapter.getDescription();
    }

    public String getContentImg() {
        return mNativeAdapter.getContentImg();
    }

    public String getButtonText() {
        return mNativeAdapter.getButtonText();
    }

    public String getAdLogo() {
        return mNativeAdapter.getAdLogo();
    }

    public String getAdPlName() {
        return mNativeAdapter.getAdPlName();
    }

    public String getAdPlIcon() {
        return mNativeAdapter.getAdPlIcon();
    }

    public List<String> getImageList() {
        return mNativeAdapter.getImageList();
    }

    public int getImageWidth() {
        return mNativeAdapter.getImageWidth();
    }

    public int getImageHeight() {
        return mNativeAdapter.getImageHeight();
    }

    /**
     * 广告的点击
     */
    public void onAdClick(Activity activity, View view, Point downP, Point upP) {
        // Arguments are checked on the caller's own objects before they are copied.
        checkArgs(view, downP, upP);
        // Each Point is copied, so the presenter gets its own instances and later changes the
        // caller makes to its points cannot change what the presenter received; a null point stays
        // null.
        if (downP != null) downP = new Point(downP);
        if (upP != null) upP = new Point(upP);
        mNativeAdapter.onAdClick(activity, view, downP, upP);
    }

    public void onAdClick(Activity activity, View view, int useDefaultJump, ActionCallBack listener, Point downP, Point upP) {
        checkArgs(view, downP, upP);
        if (downP != null) downP = new Point(downP);
        if (upP != null) upP = new Point(upP);
        mNativeAdapter.onAdClick(activity, view, useDefaultJump, listener, downP, upP);
    }

    /**
     * 广告的曝光
     */
    public void onAdShowed(View view) {
        // The literal 1 passed here is also passed by onAdClosed and onVideoChanged, so the caller
        // only supplies the view.
        mNativeAdapter.onAdShowed(view, false, 1);
    }

    public void onAdClosed() {
        mNativeAdapter.onAdClosed(1);
    }

    public View getNativeAdVideoView(Activity activity, boolean autoPlay, boolean isMute) {
        return mNativeAdapter.getVideoView(activity, autoPlay, isMute);
    }

    public void onVideoChanged(View videoView, int eventType, int progress) {
        mNativeAdapter.onVideoChanged(videoView, eventType, progress, 1);
    }

    public void setVideoListener(TorchVideoListener<TorchNativeSplashAd> listener) {
        if (listener != null) {
            // The listener is wrapped together with this object, so its callbacks receive this
            // splash ad. A null listener never reaches the presenter, so this call cannot be used
            // to clear an earlier one.
            mNativeAdapter.setVideoListener(new VideoCallbackAdapter(this, listener));
        }
    }

    /**
     * Skip and video-click listeners are handed over unchanged, null included.
     */
    public void setOnSkipClickListener(OnSkipClickListener listener) {
        mNativeAdapter.setOnSkipClickListener(listener);
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        mNativeAdapter.setOnVideoClickListener(listener);
    }
}
