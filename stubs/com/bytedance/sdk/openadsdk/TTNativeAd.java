// Stand-in for ByteDance CSJ (Pangle) SDK's com.bytedance.sdk.openadsdk.TTNativeAd: one plain large-image ad opening a landing page.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd implements View.OnClickListener, View.OnAttachStateChangeListener {
    private final String appId;
    private final String codeId;
    private List<View> creativeViews;
    private AdInteractionListener listener;

    TTNativeAd(String appId, String codeId) {
        this.appId = appId;
        this.codeId = codeId;
    }

    public String getTitle() {
        return "CSJ stub ad " + codeId;
    }

    public String getDescription() {
        return "appId=" + appId;
    }

    public String getButtonText() {
        return "查看详情";
    }

    public TTImage getIcon() {
        return new TTImage("http://static.example/csj/" + codeId + "_icon.png", 100, 100);
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("http://static.example/csj/" + codeId + ".jpg", 1280, 720));
    }

    public int getImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return 3;
    }

    public View getAdView() {
        return null;
    }

    // This stand-in's ads are not app downloads, so the listener is never called.
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        this.creativeViews = creativeViews;
        this.listener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(this);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(this);
        }
        if (container.isAttachedToWindow()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TTNativeAd.this.listener.onAdShow(TTNativeAd.this);
                }
            });
        } else {
            container.addOnAttachStateChangeListener(this);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        listener.onAdShow(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    @Override
    public void onClick(View v) {
        if (creativeViews.contains(v)) {
            listener.onAdCreativeClick(v, this);
        } else {
            listener.onAdClicked(v, this);
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
