/*
 * Contract for a template ad: it can be rendered, given an interaction listener and destroyed, and
 * it exposes its view, its tracking bean and two ad space identifiers.
 */
package com.ak.torch.core.ad;

import android.view.View;

import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.listener.TorchExpressInteractionListener;

/**
 * desc   : 模板广告对象，render() 后通过监听拿到视图
 */
public interface TorchExpressAd {
    void render();

    void setAdInteractionListener(TorchExpressInteractionListener<TorchExpressAd> listener);

    int getZjs();

    void destroy();

    View getAdView();

    TkBean getTk();

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();
}
