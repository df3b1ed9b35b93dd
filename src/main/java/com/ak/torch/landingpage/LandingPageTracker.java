/*
 * Reports landing-page tracking events for an ad looked up in AdBeanCache by the landing url. Page
 * starts record the current and previous urls. Each intercepted navigation reports event code 131
 * with gesture and redirect flags, and navigations not flagged as new go to
 * LandingUrlHandler.handleUrl. Load start and finish send codes 92 and 93 and notify the ad
 * content. Pause, resume and destroy send 132, 133 and 134 with the current url. When no ad is
 * cached, every report is skipped, but url handling and download checks still run.
 */
package com.ak.torch.landingpage;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import com.calteno.base.utils.BuildUtil;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.report.TrackingEvent;

/**
 * 落地页跟踪
 */
public final class LandingPageTracker implements InnerActionUtil {
    /**
     * The first onResume call neither resets sTime nor reports; only later calls count as resumes.
     */
    private boolean firstLoad = true;
    /**
     * Start time of the current viewing span, set when a page finishes and on each later resume;
     * it is 0 until then.
     */
    private long sTime;
    private String landingUrl, previousUrl, nowUrl;

    private BaseAdBean adInfo;

    public LandingPageTracker(String landingUrl) {
        this.landingUrl = landingUrl;
        if (!TextUtils.isEmpty(this.landingUrl)) {
            // An empty landing url leaves adInfo null, which turns off every tracking report.
            adInfo = AdBeanCache.getAdBean(this.landingUrl);
        }
    }

    //webView的URL拦截到的url
    @Override
    public final boolean shouldOverrideUrlLoading(String url, boolean isNew) {
        //url点击事件
        reportUrlEvent(url, -1, -1);
        // New navigations return false, meaning they are not intercepted.
        if (!isNew) {
            return LandingUrlHandler.handleUrl(landingUrl, url);
        }
        return false;
    }

    //webView的URL拦截到的url
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final boolean shouldOverrideUrlLoading(WebResourceRequest request, boolean isNew) {
        //url点击事件
        String url;
        int hasGesture, isRedirect;
        // isRedirect exists only from API 24, so below it -1 marks it unknown, the same value the
        // string overload sends.
        if (BuildUtil.getSdkInt() < 24) {
            url = request.getUrl().toString();
            hasGesture = request.hasGesture() ? 1 : 0;
            isRedirect = -1;
        } else {
            url = request.getUrl().toString();
            hasGesture = request.hasGesture() ? 1 : 0;
            isRedirect = request.isRedirect() ? 1 : 0;
        }
        reportUrlEvent(url, hasGesture, isRedirect);
        if (!isNew) {
            return LandingUrlHandler.handleUrl(landingUrl, request.getUrl().toString());
        }
        return false;
    }

    //加载完成
    @Override
    public final void onPageFinished() {
        //上次url
        if (adInfo != null) {
            // Sent before sTime is reset, carrying the finished url and the one before it.
            new TrackingEvent(adInfo.getTkBean(), 130, 0, 0).setUrlInfo(nowUrl, previousUrl).report();
        }
        sTime = System.currentTimeMillis();

        if (adInfo == null) return;
        //加载完成上报
        new TrackingEvent(adInfo.getTkBean(), 93, 0, 0).report();
        //加载完成回调
        adInfo.getAdContent().onLandingPageFinished();
    }

    //加载开始
    @Override
    public final void onPageStarted(String url) {
        //记录url
        previousUrl = nowUrl;
        // With pages a then b, this leaves previousUrl a and nowUrl b.
        nowUrl = url;
    }

    @Override
    public final void onDownloadStart(String url, String contentDisposition, String mimetype) {
        //检查下载
        if (!TextUtils.isEmpty(url) && LandingUrlHandler.isDownloadUrl(url, contentDisposition, mimetype)) {
            LandingUrlHandler.downloadApk(landingUrl, url);
        }
    }

    //loadUrl
    @Override
    public final void loadUrl(String url) {
        if (adInfo == null) return;
        //开始加载
        new TrackingEvent(adInfo.getTkBean(), 92, 0, 0).report();
        adInfo.getAdContent().onLandingPageStart();
    }

    @Override
    public final void onPause() {
        if (adInfo != null) {//暂停
            // Reports the span that began at sTime on the current url.
            new TrackingEvent(adInfo.getTkBean(), 132, 0, 0).setBeginTime(nowUrl, sTime).report();
        }
    }

    @Override
    public final void onResume() {
        if (!firstLoad) {
            sTime = System.currentTimeMillis();
            if (adInfo != null) {//恢复
                // A resume passes -1 as its begin time, unlike pause and destroy, which pass
                // sTime.
                new TrackingEvent(adInfo.getTkBean(), 133, 0, 0).setBeginTime(nowUrl, -1L).report();
            }
        }
        firstLoad = false;
    }

    @Override
    public final void onDestroy() {
        if (adInfo != null) {//销毁
            new TrackingEvent(adInfo.getTkBean(), 134, 0, 0).setBeginTime(nowUrl, sTime).report();
        }
    }


    //点击Url上报
    private void reportUrlEvent(String url, int hasGesture, int isRedirect) {
        if (adInfo == null) return;
        // Pairs the page being viewed (nowUrl) with the navigation target.
        new TrackingEvent(adInfo.getTkBean(), 131, 0, 0).setClickInfo(nowUrl, url, hasGesture, isRedirect).report();
    }
}
