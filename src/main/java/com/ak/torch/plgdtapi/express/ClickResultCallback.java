/*
 * Handles the result of a click tracking task and then always runs the ad action. On success with
 * a non-empty destination link and an ad of interact type 1, the link replaces both path and url
 * in the ad's app info and the cached bean is updated before the action runs; on failure, or
 * otherwise, the action runs with the app info unchanged.
 */
package com.ak.torch.plgdtapi.express;

import android.app.Activity;
import android.text.TextUtils;

import com.ak.torch.base.bean.AdAppInfo;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.plgdtapi.ad.GdtAd;
import com.ak.torch.track.report.ClickTrackTask;

final class ClickResultCallback implements ClickTrackTask.Callback {
    private final NativeAdAdapter adapter;
    private final Activity activity;
    private final int actionType;
    private final ActionCallBack callBack;

    ClickResultCallback(NativeAdAdapter adapter, Activity activity, int actionType, ActionCallBack callBack) {
        this.adapter = adapter;
        this.activity = activity;
        this.actionType = actionType;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String dstLink, String clickId) {
        // Casts without a check, so the adapter's bean must hold a GdtAd.
        GdtAd content = (GdtAd) adapter.adBean.getAdContent();
        if (!TextUtils.isEmpty(dstLink) && content.getInteractType() == 1) {
            AdAppInfo info = content.getAppInfo();
            info.path = dstLink;
            info.url = dstLink;
            content.setAppInfo(info);
            // Writing the bean back to the cache lets later reads of this ad see the new link.
            AdBeanCache.update(adapter.adBean);
        }
        adapter.performAction(activity, actionType, callBack);
    }

    @Override
    public void onFailure() {
        adapter.performAction(activity, actionType, callBack);
    }
}
