/*
 * Adapts a feed ad from the ad SDK to the semi-native ad contract of BaseSemiNativeAd. The
 * constructor reads the ad through this class's own getters to build an AdMaterial, wraps it in a
 * TkBean with a generated key, and creates the NativeAdAdapter reporter that the later show,
 * click, close and video callbacks report through. Binding registers this object with the SDK as
 * its interaction listener, so show and click events arrive here and go on to eventListener.
 * Download and video events go to tracking or the reporter and to downloadListener or the notify
 * methods. Download state is kept in appStatus, which only ads of interaction type 4 expose.
 */
package com.ak.torch.plcsjsdk.adapter.act;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.calteno.base.utils.JsonUtils;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.util.AkInsertViewUtil;
import com.ak.torch.core.action.NativeAdAdapter;
import com.ak.torch.core.cache.AdKeyGenerator;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.loader.semi.BaseSemiNativeAd;
import com.ak.torch.core.report.TrackingEvent;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One object serves as interaction, download and video listener, so every SDK event for this ad
 * lands in the same instance and shares tkBean, reporter and appStatus.
 */
public class CSJSemiNativeActAdapter extends BaseSemiNativeAd<TTFeedAd> implements TTNativeAd.AdInteractionListener,
        TTAppDownloadListener, TTFeedAd.VideoAdListener {

    /**
     * Built once in the constructor; getTk returns it and every TrackingEvent below is created
     * from it.
     */
    private TkBean tkBean;
    private NativeAdAdapter reporter;
    /**
     * 0 until the first download callback, then 1 active, 2 paused, 4 failed, 3 finished or 6
     * installed; it never goes back to 0, so the start branch in onDownloadActive runs only once.
     */
    private int appStatus = 0;

    public CSJSemiNativeActAdapter(AdRequest adRequest, WeakReference<Activity> activityWeakReference, TTFeedAd ad, TorchVideoOption option) {
        super(adRequest, activityWeakReference, ad, option);
        TkBean tk = TkBean.create(adRequest);
        AdMaterial material = new AdMaterial();
        // These getters read adObject, so they rely on super having stored the ad before this
        // point.
        material.setContentImg(getContentImg());
        // The image list is set only when there is at least one image; each URL is wrapped as an
        // object with a single "url" entry.
        if (getImageList().size() > 0) {
            JSONArray imgUrlArray = new JSONArray();
            for (String url : getImageList()) {
                JSONObject imgUrlObj = new JSONObject();
                JsonUtils.put(imgUrlObj, "url", url);
                imgUrlArray.put(imgUrlObj);
            }
            material.setImageList(imgUrlArray);
        }
        material.setImageWidth(getImageWidth());
        material.setImageHeight(getImageHeight());
        material.setTitle(getTitle());
        material.setLogo(getAdLogo());
        material.setDescription(getDescription());
        material.setSourceName(getAdSourceName());
        material.setSourceIcon(getAdSourceIcon());
        material.setSourceId(9);
        material.setButtonText(getButtonText());
        // The current time is appended to the material key before generating, so the key input
        // also changes with the time of construction and not only with the material.
        String key = AdKeyGenerator.generate(adRequest.getRequestId(), material.getMaterialKey() + TimeUtils.now(), getActionType());
        tk.setEcpm(-1);
        tk.setTrackParams(adRequest.getTrackParams());
        tk.setKey(key).setMaterial(material).setExtraInfo(adRequest.getExtraInfo()).setActionType(getActionType());
        tkBean = tk;
        // Created after tkBean is assigned because the reporter is built around that bean.
        reporter = new NativeAdAdapter(adRequest.getAdConfig(), tkBean, 0);
        // The video listener is always set; the download listener only for interaction type 4, the
        // same test that makes getActionType return 2 and getAPPStatus return appStatus.
        adObject.setVideoAdListener(this);
        if (adObject.getInteractionType() == 4) {
            adObject.setDownloadListener(this);
        }
    }

    @Override
    public void bindAdToView(@NonNull TorchNativeRootView torchRootView, @NonNull List<View> clickView) {
        // Delegates with an empty creative list, so clicks on the given views come back through
        // onAdClicked only.
        bindAdToView(torchRootView, clickView, new ArrayList<View>());
    }

    @Override
    public void bindAdToView(@NonNull TorchNativeRootView torchRootView, @NonNull List<View> clickView, @NonNull List<View> creativeView) {
        // Base binding runs first, then the source logo for id 9 (the same value getAdSourceId
        // returns) is inserted into the root view, and last the SDK registration that makes the
        // SDK send show and click events to this object.
        super.bindAdToView(torchRootView, clickView);
        AkInsertViewUtil.insertAdSourceLogo(torchRootView, 9);
        adObject.registerViewForInteraction(torchRootView, clickView, creativeView, this);
    }

    @Override
    public void bindMediaView(@NonNull TorchNativeMediaView mediaView) {
        View videoView = adObject.getAdView();
        // The SDK view is attached only when it exists and has no parent; a view that already has
        // a parent, this media view included, is left where it is, since Android rejects adding a
        // view that already has a parent.
        if (videoView != null && videoView.getParent() == null) {
            mediaView.removeAllViews();
            mediaView.addView(videoView);
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The base class handles its own close logic first; the reporter then records the close
        // with argument 1.
        reporter.onAdClosed(1);
    }

    @Override
    public int getShowMode() {
        // Image mode 5 maps to show mode 13 and 4 to 12; any other mode, including unknown ones,
        // falls back to 10.
        switch (adObject.getImageMode()) {
            case 5:// 视频广告
                return 13;
            case 4:
                return 12;
            default:
                return 10;
        }
    }

    /**
     * Null when the SDK list is null or empty; the content image, width and height getters all
     * depend on this.
     */
    private TTImage firstImage() {
        List<TTImage> images = adObject.getImageList();
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    @Override
    public List<String> getImageList() {
        // Never returns null, so the size check in the constructor holds even when the SDK has no
        // images.
        List<String> urlList = new ArrayList<>();
        if (adObject.getImageList() != null) {
            for (TTImage image : adObject.getImageList()) {
                urlList.add(image.getImageUrl());
            }
        }
        return urlList;
    }

    @Override
    public String getContentImg() {
        // Null when there is no image, in which case setContentImg receives null.
        return firstImage() == null ? null : firstImage().getImageUrl();
    }

    @Override
    public String getButtonText() {
        return adObject.getButtonText();
    }

    @Override
    public int getImageWidth() {
        // Width and height fall back to 0 when there is no first image.
        return firstImage() == null ? 0 : firstImage().getWidth();
    }

    @Override
    public int getImageHeight() {
        return firstImage() == null ? 0 : firstImage().getHeight();
    }

    @Override
    public String getAdSourceName() {
        return "穿山甲";
    }

    @Override
    public String getAdSourceIcon() {
        return "http://cdn.example/csj/csj_logo.png";
    }

    @Override
    public int getAdSourceId() {
        return 9;
    }

    @Override
    public String getTitle() {
        return adObject.getTitle();
    }

    @Override
    public String getDescription() {
        return adObject.getDescription();
    }

    @Override
    public int getAPPStatus() {
        // Non-download ads always report -1; download ads report the live appStatus, e.g. 2 after
        // onDownloadPaused.
        return adObject.getInteractionType() == 4 ? appStatus : -1;
    }

    @Override
    public String getAdLogo() {
        return adObject.getIcon() == null ? null : adObject.getIcon().getImageUrl();
    }

    @Override
    public int getActionType() {
        // Interaction type 4 maps to 2, every other type to 1; the value feeds both the material
        // key and the TkBean.
        return adObject.getInteractionType() == 4 ? 2 : 1;
    }

    @Override
    public int getZjs() {
        return -1;
    }

    @Override
    public TkBean getTk() {
        return tkBean;
    }

    @Override
    public void changeDownloadStatus() {
    }

    @Override
    public void onAdShow(View view) {
        // This overload reports through onAdShowed with the given view and does not notify
        // eventListener, unlike the overload below.
        reporter.onAdShowed(view, false, 0);
    }

    @Override
    public void onAdGone(View view) {
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        // Uses rootView kept by the base class, so it depends on bindAdToView having run;
        // eventListener is optional.
        reporter.onAdShowedOther(rootView, false, 0);
        if (eventListener != null) {
            eventListener.onAdShow(this);
        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // activityRef is weak, so the reporter may receive a null activity once the activity has
        // been collected.
        reporter.onAdClick(activityRef.get(), view);
        if (eventListener != null) {
            eventListener.onAdClick(this);
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        // Reported to the reporter in the same way as a plain click; only the listener method
        // differs.
        reporter.onAdClick(activityRef.get(), view);
        if (eventListener != null) {
            eventListener.onAdCreativeClick(this);
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The first active callback reports tracking event 42 and onDownloadStart but no progress;
        // later ones report only progress.
        if (appStatus == 0) {
            new TrackingEvent(tkBean, 42, 10000, 0).report();
            if (downloadListener != null) {
                downloadListener.onDownloadStart(this);
            }
        } else if (downloadListener != null && totalBytes > 0) {
            // totalBytes > 0 guards the division; the multiplication is in long, e.g. currBytes
            // 2500 and totalBytes 10000 give 25.
            downloadListener.onDownloadProgress(this, (int) (currBytes * 100 / totalBytes));
        }
        // Set after the branch, so a resume after pause or failure reports progress and never a
        // second start.
        appStatus = 1;
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        appStatus = 2;
        if (downloadListener != null) {
            downloadListener.onDownloadPaused(this);
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        appStatus = 4;
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(this);
        }
        // The app name is appended to the error text, and the event is sent after the listener has
        // been told.
        new TrackingEvent(tkBean, 47, 10000, 0).setErrorInfo(11090000, "csj_download_error:" + appName).report();
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        appStatus = 3;
        if (downloadListener != null) {
            downloadListener.onDownloadCompleted(this);
        }
        new TrackingEvent(tkBean, 43, 10000, 0).report();
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        // Installation updates the state and the listener only; no tracking event is sent here.
        appStatus = 6;
        if (downloadListener != null) {
            downloadListener.onInstallCompleted(this, appName);
        }
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
        // Each video callback tells the base class listeners first, then the reporter: 81 start,
        // 82 pause, 83 continue, 84 error, 85 complete.
        notifyVideoLoad();
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // errorCode is passed on as the code, while extraCode ends up only in the message text.
        notifyVideoError(errorCode, "csj videoAd:" + extraCode);
        reporter.onVideoChanged(84, 0, 0);
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        notifyVideoStart();
        reporter.onVideoChanged(81, 0, 0);
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        notifyVideoPaused();
        reporter.onVideoChanged(82, 0, 0);
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        notifyVideoContinue();
        reporter.onVideoChanged(83, 0, 0);
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        notifyVideoCompleted();
        reporter.onVideoChanged(85, 0, 0);
    }
}
