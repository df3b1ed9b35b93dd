/*
 * Adapts a loaded ad bean to the shared action controller and adds impression, click and
 * video-progress tracking. onAdShowed sends the impression for non-video ads and keeps the host
 * app's click listener. onAdClick drops repeat clicks, caches some ad types, and then sends click
 * tracking URLs; the click carries on in their callback. onVideoChanged keeps position, progress
 * and play state across calls and reports them on progress events.
 */
package com.ak.torch.plgdtapi.express;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.log.Logger2;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.strategy.AdPipeline;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.action.AdActionController;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.track.report.ClickTrackTask;
import com.ak.torch.track.report.TrackEvent;

import java.util.List;

public final class NativeAdAdapter extends AdActionController {
    /*-------------------------------------视频-----------------------------------*/
    //首次视频开始尚未上报
    private boolean videoStartPending = true;
    //视频当前已播放秒数
    private int videoPositionSec = 0;
    //视频总长已播放秒数
    private int videoProgressSec = 0;
    //视频状态
    private int playState = 1;

    BaseAdBean adBean;
    private AdReportInfo adInfo;
    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;

    public NativeAdAdapter(AdPipeline.AdConfig pipeline, BaseAdBean bean) {
        super(pipeline, bean);
        this.adBean = bean;
        // The tracking info is read once here and reused by every impression and video event this
        // adapter sends.
        this.adInfo = adBean.getAdContent().getTrackInfo();
    }


    @Override
    public final void onAdShowed(View view, boolean isOnCache, int showType) {
        // Video ads skip this, because their impression is sent on the first code-81 event in
        // onVideoChanged; this keeps it from being sent twice.
        if (!showed && !hasVideo())
            new TrackEvent(10, adInfo).send();
        if (view instanceof ViewGroup) {
            View.OnClickListener devListener = getListenerFromView(view);
            if (devListener == null) {
                Logger2.logWarn("DefNativeAdAdapterImpl dev listener is not exist");
            }
            // A listener from the com.bytedance.sdk.openadsdk package is not saved; only a
            // listener the host app set on the view is kept.
            if (devListener != null && !devListener.getClass().getName().contains("com.bytedance.sdk.openadsdk")) {
                saveDevViewListener((ViewGroup) view, devListener);
                Logger2.logWarn("DefNativeAdAdapterImpl save dev listener");
            }
        }
        super.onAdShowed(view, isOnCache, showType);
    }

    @Override
    public final void onAdClick(Activity activity, View clickView, int actionType, ActionCallBack callBack, Point downPoint, Point upPoint) {
        long now = TimeUtils.currentTimeMillis();
        // Clicks within 2000 ms of the last accepted one are dropped. Example: clicks at 1000 and
        // 2500 differ by 1500 < 2000, so the second is ignored and lastClickTime stays 1000.
        if (now - lastClickTime < 2000L) {
            Logger2.logWarn("GdtApiNativeAdapterImpl onAdClick intercept plId\uff1a");
            return;
        }
        lastClickTime = now;
        super.onAdClick(activity, clickView, actionType, callBack, downPoint, upPoint);
        // super.onAdClick has already run at this point, so a null bean skips only the caching and
        // tracking.
        if (this.adBean == null) return;
        // Only ad types 0, 1, 3, 7 and 8 are saved to the bean cache; every other type falls
        // through.
        switch (this.adBean.getAdContent().getAdType()) {
            case 0:
            case 1:
            case 3:
            case 7:
            case 8:
                AdBeanCache.save(this.adBean);
                break;
            default:
                break;
        }
        //TK
        List<String> tkList = new TrackEvent(21, adBean.getAdContent().getTrackInfo()
        ).withClick(adBean, clickView, downPoint, upPoint).buildUrls();
        // The click URLs are sent, and ClickResultCallback receives the result together with this
        // adapter, the activity, the action type and the caller's callback.
        new ClickTrackTask(this.adBean, tkList)
                .setCallback(new ClickResultCallback(this, activity, actionType, callBack))
                .execute();
    }

    /**
     * 视频状态回调
     */
    @Override
    public final void onVideoChanged(View view, int what, int extra, int extra2) {
        super.onVideoChanged(view, what, extra, extra2);
        // Code 81 resets the position. It sends the impression on its first arrival and sets state
        // 3 on later ones. Code 83 stores the position with state 2. Codes 82, 84 and 85 store
        // progress and report it.
        switch (what) {
            case 81:
                videoPositionSec = 0;
                if (videoStartPending) {
                    videoStartPending = false;
                    new TrackEvent(10, adInfo).send();
                } else {
                    playState = 3;
                }
                break;
            case 83:
                // extra is divided as milliseconds into whole seconds; 4500 becomes 4.
                videoPositionSec = extra / 1000;
                playState = 2;
                break;
            case 82:
            case 84:
            case 85:
                videoProgressSec = extra / 1000;
                // Each report carries the last stored position, the new progress, the current play
                // state and the code that triggered it.
                new TrackEvent(85, adInfo
                ).withVideo(this.adBean, videoPositionSec, this.videoProgressSec, playState, what
                ).send();
                break;
            default:
                break;
        }
    }
}
