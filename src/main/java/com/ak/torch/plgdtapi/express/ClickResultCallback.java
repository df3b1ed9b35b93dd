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
    private final int showType;
    private final ActionCallBack callBack;

    ClickResultCallback(NativeAdAdapter adapter, Activity activity, int showType, ActionCallBack callBack) {
        this.adapter = adapter;
        this.activity = activity;
        this.showType = showType;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String dstLink, String clickId) {
        GdtAd content = (GdtAd) adapter.adBean2.getAdContent();
        if (!TextUtils.isEmpty(dstLink) && content.getInteractType() == 1) {
            AdAppInfo info = content.getAppInfo();
            info.path = dstLink;
            info.url = dstLink;
            content.setAppInfo(info);
            AdBeanCache.update(adapter.adBean2);
        }
        adapter.performAction(activity, showType, callBack);
    }

    @Override
    public void onFailure() {
        adapter.performAction(activity, showType, callBack);
    }
}
