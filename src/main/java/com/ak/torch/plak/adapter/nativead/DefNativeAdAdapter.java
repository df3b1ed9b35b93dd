/*
 * Native ad controller for API ads that adds reporting on top of AdActionController. Show, close,
 * click and video events send ReportEvent beacons, several only for cache type 0, and defer to the
 * superclass. The content's process id picks the click flow: "0" reports and acts at once, while
 * "203" resolves click URLs through ResourceDownloader and finishes in ClickCallback. Video
 * callbacks keep videoPosition for click reports and fire each progress mark once through
 * reportProgressEvents.
 */
package com.ak.torch.plak.adapter.nativead;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.ProgressMark;
import com.ak.torch.base.strategy.AdPipeline;
import com.ak.torch.click.handler.ClickUrlBuilder;
import com.ak.torch.click.handler.ResourceDownloader;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.action.AdActionController;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.report.TrackingEvent;
import com.ak.torch.core.report.ViewTracker;
import com.ak.torch.plak.response.AdInfoItem;
import com.ak.torch.plak.response.ReportEvent;

import java.util.ArrayList;
import java.util.List;

public class DefNativeAdAdapter extends AdActionController {
    /**
     * ClickCallback reads this bean and edits its JSON and app info; adInfo below is extracted
     * from it once, in the constructor.
     */
    public BaseAdBean adWrapper;
    private AdMaterial adInfo;

    /**
     * Click URL for the 203 flow. It is filled from the ad's click info on the first such click
     * and then reused, and ClickCallback compares it with the click info URL.
     */
    String clickUrl = "";

    private ViewTracker viewTracker;

    /**
     * Last known playback position in ms, attached as view time to click and component-click
     * tracking events.
     */
    private int videoPosition = 0;
    /**
     * Highest position already checked for progress marks; it starts at -1 so that a mark at 0 s
     * fires on the first report.
     */
    private int lastReportedPosition = -1;
    /**
     * Ensures the ViewTracker is created only on the first video start.
     */
    private boolean firstStart = true;

    public DefNativeAdAdapter(AdPipeline.AdConfig config, BaseAdBean adWrapper) {
        super(config, adWrapper);
        this.adWrapper = adWrapper;
        this.adInfo = this.adWrapper.getAdContent().getAdInfo();
    }

    @Override
    public void onAdShowed(View contentView, boolean isViewable, int hasAppInfo) {
        if (adWrapper.getTorchBean().getCacheType() == 0) {
            // Sends event 11 when showed is already true and 10 otherwise; the flag is 1 only when
            // the view is viewable and exposure is enabled for the ad.
            new ReportEvent(showed ? 11 : 10, adInfo, adWrapper.getAdContent())
                    .setFlag(isViewable && adWrapper.getAdContent().isExposeEnabled() ? 1 : 0).send();
        }

        if (contentView instanceof ViewGroup) {
            View.OnClickListener listener = getListenerFromView(contentView);
            if (listener == null) {
                Logger2.logWarn("DefNativeAdAdapterImpl dev listener is not exist");
            }

            // A developer click listener found on the view is saved unless its class name contains
            // the excluded package name.
            if (listener != null &&
                    !listener.getClass().getName().contains("com.bytedance.sdk.openadsdk")) {
                saveDevViewListener((ViewGroup) contentView, listener);
                Logger2.logWarn("DefNativeAdAdapterImpl save dev listener");
            }
        }
        super.onAdShowed(contentView, isViewable, hasAppInfo);
    }

    @Override
    public void onComClick(Point point, int pos) {
        // Component clicks are ignored when there is no component, and they are reported only for
        // process id "0".
        if (!hasComponent()) {
            return;
        }
        if (((AdInfoItem) adWrapper.getAdContent()).getProcessId().equals("0")) {
            Logger2.logInfo("" + adWrapper.getTorchBean().getSpaceId() + "" + adWrapper.getTorchBean().getSourceId());
            TrackingEvent event = new TrackingEvent(adWrapper.getTkBean(), 22, 0, pos);
            if (hasVideo()) {
                event.setViewTime(videoPosition);
            }
            ReportEvent reportBean = new ReportEvent(22, adInfo, adWrapper.getAdContent(), 0);
            if (null != point) {//开发者的touch事件上报
                reportBean.setPoint(point.x, point.y);
            }
            reportBean.setFlag(1);
            reportBean.send();
            finishReport(event);
        }
    }

    @Override
    public void onAdClosed(int style) {
        super.onAdClosed(style);
        // The close is reported after the superclass has handled it, and only for cache type 0.
        if (adWrapper.getTorchBean().getCacheType() == 0) {
            new ReportEvent(31, adInfo, adWrapper.getAdContent()).send();
        }
    }

    @Override
    public void onAdClosed(int style, String msg, int btnType) {
        super.onAdClosed(style, msg, btnType);
        if (adWrapper.getTorchBean().getCacheType() == 0) {
            new ReportEvent(31, adInfo, adWrapper.getAdContent()).setCloseReason(style, msg).send();
        }
    }

    @Override
    public void onAdClick(Activity activity, View contentView, int actionType, ActionCallBack callBack, Point downPoint, Point upPoint) {
        if (adWrapper == null) {
            return;
        }
        String processId = ((AdInfoItem) adWrapper.getAdContent()).getProcessId();
        // Any process id other than "0" or "203" makes the click a no-op.
        if (processId.equals("0")) {
            // Only ad types 0, 1, 3, 7 and 8 are cached on click, while a non-empty link URL is
            // cached separately for any type.
            switch (adWrapper.getAdContent().getAdType()) {
                case 0:
                case 1:
                case 3:
                case 7:
                case 8:
                    AdBeanCache.cacheAd(adWrapper);
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(adWrapper.getAdContent().getLinkUrl())) {
                AdBeanCache.cacheLink(adWrapper);
            }
            Logger2.logInfo("" + adWrapper.getTorchBean().getSpaceId() + "" + adWrapper.getTorchBean().getSourceId());
            // The tracking event is reported for every cache type; only the ReportEvent beacon is
            // limited to cache type 0.
            TrackingEvent event = new TrackingEvent(adWrapper.getTkBean(), 21, toActionCode(actionType), clickTkFrom)
                    .setTouchData(contentView, downPoint, upPoint)
                    .setCacheType(adWrapper.getTorchBean().getCacheType());
            if (hasVideo()) {
                event.setViewTime(videoPosition);
            }
            event.report();
            if (adWrapper.getTorchBean().getCacheType() == 0) {
                ReportEvent reportBean = new ReportEvent(21, adInfo, adWrapper.getAdContent(), actionType);
                reportBean.setFlag(0);
                if (null != upPoint) {//开发者的touch事件上报
                    reportBean.setPoint(upPoint.x, upPoint.y);
                }
                reportBean.send();
            }
            // The action runs right away here, unlike the 203 flow, where ClickCallback runs it
            // after the download attempt.
            performAction(activity, actionType, callBack);
        } else if (processId.equals("203")) {
            super.onAdClick(activity, contentView, actionType, callBack, downPoint, upPoint);
            if (adWrapper == null) {
                return;
            }
            if (adWrapper.getTorchBean().getCacheType() == 0) {
                ReportEvent reportBean = new ReportEvent(21, adInfo, adWrapper.getAdContent(), actionType);
                if (null != upPoint) {//开发者的touch事件上报
                    reportBean.setPoint(upPoint.x, upPoint.y);
                }
                reportBean.send();
            }
            List<String> clickUrlInfos = new ArrayList<>();
            if (TextUtils.isEmpty(clickUrl)) {
                clickUrl = adWrapper.getAdContent().getClickInfo().url;
            }
            clickUrlInfos.add(clickUrl);

            // ClickUrlBuilder combines the single click URL with the ad and touch data before
            // ResourceDownloader fetches it.
            List<String> clickUrls = new ClickUrlBuilder()
                    .setUrls(clickUrlInfos)
                    .withClickInfo(adWrapper, contentView, downPoint, upPoint)
                    .build();
            ResourceDownloader.Callback callback = new ClickCallback(this, activity, actionType, callBack);
            new ResourceDownloader(adWrapper, clickUrls)
                    .setCallback(callback)
                    .start();
        }
    }

    @Override
    public void onVideoChanged(View containerView, int status, int currentPosition, int duration) {
        Logger2.logWarn("onVideoChanged,status:" + status + " currentPosition:" + currentPosition + "  view:" + containerView);

        // Non-video ads skip all reporting and the superclass call as well.
        if (!hasVideo()) {
            return;
        }
        videoPosition = currentPosition;
        // Every status is sent as its own ReportEvent before the status-specific handling below.
        ReportEvent report = new ReportEvent(status, adInfo, adWrapper.getAdContent());
        report.send();

        switch (status) {
            case 81:
                Logger2.logWarn("onVideoChanged,VideoStart dsp id:" + adWrapper.getAdContent().getDspId() + " isFirstStart:" + firstStart);
                if (adWrapper.getAdContent().isViewTrackEnabled() && firstStart) {
                    // Created only if view tracking is enabled and this is the first start, so
                    // later starts never create another tracker, even after 85 has released it.
                    viewTracker = new ViewTracker(adWrapper.getAdContent().getAdInfo()).track(containerView);
                    firstStart = false;
                }
                break;
            case 82:
                reportProgressEvents(currentPosition);
                break;
            case 85:
                if (viewTracker != null) {
                    viewTracker.release();
                }
                viewTracker = null;
                // falls through to the final progress report
            case 84:
                // Reset to -1 after 84 or 85 so a replay reports every mark again; for example,
                // marks at 5 s and 10 s fire once more as playback passes them.
                reportProgressEvents(currentPosition);
                lastReportedPosition = -1;
                break;
            default:
                break;
        }
        super.onVideoChanged(containerView, status, currentPosition, duration);
    }

    @Override
    public void updateVideoProgress(int timestamp) {
        Logger2.logWarn("updateVideoProgress, currentPosition:"+timestamp);

        if (!hasVideo()) {
            return;
        }
        videoPosition = timestamp;
        reportProgressEvents(timestamp);
    }

    @Override
    public boolean isPreCache() {
        if (adWrapper == null) {
            return false;
        }
        // Cache type 1 is treated as pre-cached, and a missing bean counts as not pre-cached.
        return adWrapper.getTorchBean().getCacheType() == 1;
    }

    private void reportProgressEvents(int currentPosition) {
        // Positions that do not move forward are ignored, so repeated or backward updates fire
        // nothing.
        if (currentPosition > lastReportedPosition) {
            List<ProgressMark> trackingProgressUrls = adInfo.getProgressMarks();
            for (int i = 0; i < trackingProgressUrls.size(); i++) {
                ProgressMark trackingProgressBean = trackingProgressUrls.get(i);
                // A mark fires when its seconds, times 1000, fall in (lastReportedPosition,
                // currentPosition]. For example, with last -1, current 6000 and marks at 5 and 10,
                // only the 5 s mark fires; a later current of 12000 fires the 10 s mark.
                if (lastReportedPosition < trackingProgressBean.seconds * 1000L && trackingProgressBean.seconds * 1000L <= currentPosition) {
                    ReportEvent reportBean = new ReportEvent(80, adInfo, adWrapper.getAdContent());
                    reportBean.setUrl(trackingProgressBean.url);
                    reportBean.send();
                }
            }
            lastReportedPosition = currentPosition;
        }
    }
}
