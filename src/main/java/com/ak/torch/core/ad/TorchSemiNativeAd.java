/*
 * Contract for a semi-native ad whose content is shown in Torch's own root and media views: the
 * app binds those views, reads creative and placement data, and registers download, video and
 * event listeners typed to this interface. The interface holds no state or logic; implementations
 * decide how binding and listeners behave.
 */
package com.ak.torch.core.ad;

import android.support.annotation.NonNull;
import android.view.View;

import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;

import java.util.List;

import org.json.JSONObject;

public interface TorchSemiNativeAd {
    void onAdClosed();

    void bindAdToView(@NonNull TorchNativeRootView rootView, @NonNull List<View> clickableViews);


    /**
     * Adds creativeViews alongside clickableViews; the two-list form above takes no creative list.
     */
    void bindAdToView(@NonNull TorchNativeRootView rootView, @NonNull List<View> clickableViews, @NonNull List<View> creativeViews);

    void bindMediaView(@NonNull TorchNativeMediaView mediaView);

    String getAdSourceName();

    String getAdSourceIcon();

    String getButtonText();

    String getTitle();

    String getDescription();

    List<String> getImageList();

    String getContentImg();

    String getAdLogo();

    int getImageWidth();

    int getImageHeight();

    int getZjs();

    int getActionType();

    int getAdSourceId();

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();

    int getTemplateId();

    JSONObject getStrategyExt();

    int getShowMode();

    boolean hasVideo();

    TkBean getTk();

    /**
     * Listeners are parameterized with this interface, so their callbacks hand back the ad as a
     * TorchSemiNativeAd.
     */
    void setDownloadListener(TorchDownloadListener<TorchSemiNativeAd> listener);

    void setVideoListener(TorchVideoListener<TorchSemiNativeAd> videoListener);

    void setVideoOption(TorchVideoOption videoOption);

    void setEventListener(TorchEventListener<TorchSemiNativeAd> listener);

    void changeDownloadStatus();

    int getAPPStatus();

    InnerActionUtil getInnerActionUtil();
}
