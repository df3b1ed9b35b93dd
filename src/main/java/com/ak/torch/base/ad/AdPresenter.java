/*
 * Declares what a presented ad offers its display layer. Read-only getters expose the ad's
 * content, such as title, images, video URL, app info, template, show mode and image size, along
 * with its tracking and strategy data. Callbacks let the display layer report rendering, showing,
 * clicks, video progress, view resets and closing back to the ad.
 */
package com.ak.torch.base.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.listener.OnSkipClickListener;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.common.base.ActionCallBack;

import java.util.List;

import org.json.JSONObject;

public interface AdPresenter {
    boolean hasVideo();

    AdConfig getPlSpace();

    TkBean getTkBean();

    String getVideoUrl();

    String getKey();

    List<String> getImageList();

    int getTemplateId();

    String getTitle();

    String getContentImg();

    int getShowMode();

    String getAdLogo();

    String getAdPlIcon();

    String getAdPlName();

    String getDescription();

    int getActionType();

    String getButtonText();

    JSONObject getAPPInfo();

    int getAPPStatus();

    JSONObject getContent();

    int getImageWidth();

    int getImageHeight();

    boolean hasComponent();

    JSONObject getStrategyExt();

    boolean isPreCache();

    /**
     * Returns a View that plays the ad's video in the given Activity; the two flags choose
     * auto-start and muted playback.
     */
    View getVideoView(Activity activity, boolean autoStart, boolean isMute);

    void setSplashTemplate(String path);

    void setClickTkFrom(int from);

    void onAdRenderSuccess(View container, int width, int height);

    void onAdShowed(View v, boolean succ, int type);

    void onAdClosed(int type);

    /**
     * Overload of the close callback that also carries a string code and the id of the view
     * involved.
     */
    void onAdClosed(int type, String code, int viewId);

    /**
     * Reports a click on the ad container together with where the touch went down and where it
     * came up.
     */
    void onAdClick(Activity ctx, View container, Point down, Point up);

    /**
     * Click overload that also passes an index and an ActionCallBack, still with the down and up
     * points.
     */
    void onAdClick(Activity ctx, View container, int index, ActionCallBack back, Point down, Point up);

    void onVideoChanged(View view, int status, int position, int duration);

    @Deprecated
    void onVideoChanged(int status, int position, int duration);

    void onComClick(Point down, int position);

    void updateVideoProgress(int progress);

    /**
     * The two resetView overloads differ only in whether a native View is passed along with the
     * container.
     */
    void resetView(ViewGroup container);

    void resetView(ViewGroup container, View nativeView);

    void setOnSkipClickListener(OnSkipClickListener skipClickListener);

    void setVideoListener(OnVideoCallback listener);

    void setOnVideoClickListener(OnVideoClickListener onMediaClick);

    @Deprecated
    String getAdSpaceId();

    /**
     * Gives access to the underlying parsed ad bean.
     */
    BaseAdBean getAdBean();

    String getComponentName();
}
