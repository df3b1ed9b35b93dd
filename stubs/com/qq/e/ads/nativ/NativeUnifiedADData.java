// Stand-in for Tencent GDT SDK's com.qq.e.ads.nativ.NativeUnifiedADData (the GDT self-rendered ad interface).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void resume();

    void destroy();

    int getECPM();

    int getAdPatternType();

    List<String> getImgList();

    String getImgUrl();

    String getTitle();

    String getDesc();

    String getIconUrl();

    boolean isAppAd();

    int getAppStatus();

    int getPictureWidth();

    int getPictureHeight();
}
