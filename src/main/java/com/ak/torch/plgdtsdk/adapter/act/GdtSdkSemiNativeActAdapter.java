/*
 * Adapts a GDT NativeUnifiedADData to the framework's semi-native ad so callers can render it in
 * their own views. The constructor registers this object as the GDT event listener. It also builds
 * a tracking bean from the ad's title, images, logo, eCPM and action type, plus a NativeAdAdapter
 * that serves as reporter. bindAdToView places a GDT NativeAdContainer under the caller's root
 * view and hands the click views to GDT, and bindMediaView attaches a MediaView with autoplay and
 * mute taken from the video option. GDT exposure, click, status and video callbacks come back
 * here, are reported through the reporter or a TrackingEvent, and are forwarded to the listeners
 * on the main thread.
 */
package com.ak.torch.plgdtsdk.adapter.act;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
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
import com.ak.torch.core.view.GdtStubView;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtSdkSemiNativeActAdapter extends BaseSemiNativeAd<NativeUnifiedADData> implements NativeADEventListener,
        NativeADMediaListener {

    /**
     * Set by bindAdToView and null until then; exposure and click reports use it as their view.
     */
    private NativeAdContainer adContainer;

    private MediaView mediaView;
    /**
     * Built once in the constructor; the key, the material and the download tracking events all
     * come from it.
     */
    TkBean tkBean;

    /**
     * Loader type 0 reporter; exposure, click, close and video events are sent through it.
     */
    private NativeAdAdapter reporter;

    public GdtSdkSemiNativeActAdapter(AdRequest adRequest,
                                      WeakReference<Activity> activityWeakReference, NativeUnifiedADData tObject, TorchVideoOption option) {
        super(adRequest, activityWeakReference, tObject, option);
        // Registered first so that GDT exposure, click and status callbacks reach this object.
        adObject.setNativeAdEventListener(this);

        NativeUnifiedADData adData = adObject;
        TkBean tk = TkBean.create(adBean);
        final AdMaterial torchSelfAd = new AdMaterial();
        torchSelfAd.setContentImg(getContentImg());
        // With one or more images the list is stored as JSON objects with a url field and the size
        // is fixed at 228 by 150; otherwise the GDT picture width and height are used.
        // getImageList never returns null, so an absent list counts as empty here.
        if (getImageList().size() > 0) {
            JSONArray imgUrlArray = new JSONArray();
            for (String url : getImageList()) {
                JSONObject imgUrlObj = new JSONObject();
                JsonUtils.put(imgUrlObj, "url", url);
                imgUrlArray.put(imgUrlObj);
            }
            torchSelfAd.setImageList(imgUrlArray);
            torchSelfAd.setImageWidth(228);
            torchSelfAd.setImageHeight(150);
        } else {
            torchSelfAd.setImageWidth(getImageWidth());
            torchSelfAd.setImageHeight(getImageHeight());
        }
        torchSelfAd.setTitle(getTitle());
        torchSelfAd.setLogo(getAdLogo());
        torchSelfAd.setDescription(getDescription());
        torchSelfAd.setSourceName("广点通");
        torchSelfAd.setSourceIcon("http://cdn.example/gdt/gdt_logo.png");
        torchSelfAd.setSourceId(6);
        torchSelfAd.setButtonText(getButtonText());
        // The key joins the request id, the material key with the current time appended, and the
        // action type, which is 2 for app ads and 1 otherwise.
        String key = AdKeyGenerator.generateKey(adBean.getRequestId(), torchSelfAd.getMaterialKey() + TimeUtils.now(), getActionType());
        tk.setEcpm(adData.getECPM());
        tk.setTrackParams(adBean.getTrackParams());
        tk.setKey(key).setMaterial(torchSelfAd).setExtraInfo(adBean.getExtraInfo()).setActionType(getActionType());
        tkBean = tk;
        // Created after tkBean is assigned so that it reports against the same bean.
        reporter = new NativeAdAdapter(adRequest.getAdConfig(), tkBean, 0);
    }

    /**
     * Runs the base binding and inserts the source logo for id 6, then finds or creates the
     * NativeAdContainer before giving GDT the click views. A NativeAdContainer already at child 0
     * is reset and reused instead of nesting a new one.
     */
    @Override
    public void bindAdToView(@NonNull TorchNativeRootView torchRootView,
                             @NonNull List<View> clickView) {
        super.bindAdToView(torchRootView, clickView);
        AkInsertViewUtil.insertAdSourceLogo(torchRootView, 6);
        View adRootView = torchRootView.getChildAt(0);
        // A copy, so the root-view swap below never changes the caller's list.
        List<View> mutableClickViews = new ArrayList<>(clickView);
        if (adRootView instanceof NativeAdContainer) {
            adContainer = (NativeAdContainer) adRootView;
            AkInsertViewUtil.resetContainer(adContainer);
        } else {
            // 如果根布局在点击列表中，为了防止事件拦截，用占位View替换根布局的点击
            if (mutableClickViews.indexOf(torchRootView) >= 0) {
                mutableClickViews.remove(torchRootView);
                // A stub already among the root's direct children is reused, so binding twice adds
                // no second stub.
                GdtStubView firstExistentStubView = findGdtStubView(torchRootView);
                if (firstExistentStubView == null) {
                    firstExistentStubView = new GdtStubView(torchRootView.getContext());
                    AkInsertViewUtil.insertView(torchRootView, firstExistentStubView);
                }
                mutableClickViews.add(firstExistentStubView);
                Logger2.logWarn("replace gdt root click view");
            }
            // Otherwise a fresh container on the application context is inserted under the root
            // view.
            adContainer = new NativeAdContainer(torchRootView.getContext().getApplicationContext());
            AkInsertViewUtil.insertView(torchRootView, adContainer);
        }
        adObject.bindAdToView(torchRootView.getContext(), adContainer, new AkInsertViewUtil.GdtSdkLogoLayoutParams(), mutableClickViews);
    }

    @Override
    public void bindAdToView(@NonNull TorchNativeRootView torchNativeRootView,
                             @NonNull List<View> clickView,
                             @NonNull List<View> creativeView) {
        // The creative views are appended to the caller's own clickView list and then bound as
        // ordinary click views.
        clickView.addAll(creativeView);
        bindAdToView(torchNativeRootView, clickView);
    }

    /**
     * Scans only direct children and returns the first stub, or null when there is none.
     */
    private static GdtStubView findGdtStubView(TorchNativeRootView torchNativeRootView) {
        for (int i = 0; i < torchNativeRootView.getChildCount(); i++) {
            View target = torchNativeRootView.getChildAt(i);
            if (target instanceof GdtStubView) {
                return (GdtStubView) target;
            }
        }
        return null;
    }

    @Override
    public void bindMediaView(@NonNull TorchNativeMediaView mediaView) {
        // A MediaView already at child 0 is reused; anything else is cleared out and replaced by a
        // new MediaView on the application context.
        View matchedOldMediaView = mediaView.getChildAt(0);
        if (matchedOldMediaView instanceof MediaView) {
            this.mediaView = (MediaView) matchedOldMediaView;
        } else {
            mediaView.removeAllViews();
            this.mediaView = new MediaView(mediaView.getContext().getApplicationContext());
            mediaView.addView(this.mediaView);
        }
        // Autoplay maps to ALWAYS or NEVER, and playback starts muted exactly when sound is off;
        // this object receives the media callbacks.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(videoOption.isAutoPlay() ? VideoOption.AutoPlayPolicy.ALWAYS : VideoOption.AutoPlayPolicy.NEVER)
                .setAutoPlayMuted(!videoOption.getSound())
                .build();
        adObject.bindMediaView(this.mediaView, option, this);
    }

    @Override
    public void onAdClosed() {
        // After the base handling, the GDT data is destroyed and the reporter gets close action 1.
        super.onAdClosed();
        adObject.destroy();
        reporter.onAdClosed(1);
    }

    @Override
    public int getShowMode() {
        int showMode;
        switch (adObject.getAdPatternType()) {
            case 2:// 视频广告
                showMode = 13;
                break;
            case 3:
                showMode = 12;
                break;
            default:
                showMode = 10;
                break;
        }
        return showMode;
    }

    @Override
    public List<String> getImageList() {
        // A null list from GDT becomes a new empty list, so callers such as the constructor can
        // call size directly.
        List<String> urlList = adObject.getImgList();
        if (urlList == null) {
            urlList = new ArrayList<>();
        }
        return urlList;
    }

    @Override
    public String getContentImg() {
        return adObject.getImgUrl();
    }

    @Override
    public String getButtonText() {
        // App ads get the download label and all other ads get the details label.
        if (adObject.isAppAd()) {
            return "立即下载";
        } else {
            return "查看详情";
        }
    }

    @Override
    public int getImageWidth() {
        return adObject.getPictureWidth();
    }

    @Override
    public int getImageHeight() {
        return adObject.getPictureHeight();
    }

    @Override
    public String getAdSourceName() {
        return "广点通";
    }

    @Override
    public String getAdSourceIcon() {
        return "http://cdn.example/gdt/gdt_logo.png";
    }

    @Override
    public int getAdSourceId() {
        return 6;
    }

    @Override
    public String getTitle() {
        return adObject.getTitle();
    }

    @Override
    public String getDescription() {
        return adObject.getDesc();
    }

    @Override
    public int getAPPStatus() {
        int status;
        // Non-app ads return -1 without consulting the GDT status.
        if (!adObject.isAppAd()) {
            return -1;
        }
        // This is the same mapping as GdtSdkNativeAdapterImpl.getAPPStatus, plus 32, which becomes
        // 2. onADStatusChanged acts on the results: 1 start, 2 paused, 3 completed and 4 failed.
        // For example, GDT status 8 becomes 3 and fires onDownloadCompleted.
        switch (adObject.getAppStatus()) {
            case 0:
                status = 0;
                break;
            case 1:
                status = 6;
                break;
            case 2:
                status = 7;
                break;
            case 4:
                status = 1;
                break;
            case 8:
                status = 3;
                break;
            case 16:
                status = 4;
                break;
            case 32:
                status = 2;
                break;
            default:
                status = 0;
                break;
        }
        return status;
    }

    @Override
    public String getAdLogo() {
        return adObject.getIconUrl();
    }

    @Override
    public int getActionType() {
        // The constructor uses this in both the key and the tracking bean.
        return adObject.isAppAd() ? 2 : 1;
    }

    @Override
    public int getZjs() {
        return adObject.getECPM();
    }

    @Override
    public TkBean getTk() {
        return tkBean;
    }

    @Override
    public void changeDownloadStatus() {
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady() {
    }

    /**
     * The load callback is posted to the main thread, and the duration is not passed on.
     */
    @Override
    public void onVideoLoaded(int videoDuration) {
        if (videoListener != null) {
            AppContext.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    videoListener.onVideoLoad(GdtSdkSemiNativeActAdapter.this);
                }
            });
        }
    }

    @Override
    public void onVideoStart() {
        // Each video callback notifies the base listeners before reporting a code: start 81, pause
        // 82, resume 83, error 84 and completed 85.
        notifyVideoStart();
        reporter.onVideoChanged(81, 0, 0);
    }

    @Override
    public void onVideoPause() {
        notifyVideoPaused();
        reporter.onVideoChanged(82, 0, 0);
    }

    @Override
    public void onVideoResume() {
        notifyVideoContinue();
        reporter.onVideoChanged(83, 0, 0);
    }

    @Override
    public void onVideoCompleted() {
        notifyVideoCompleted();
        reporter.onVideoChanged(85, 0, 0);
    }

    @Override
    public void onVideoError(AdError adError) {
        // The GDT error code is passed on unchanged, and its message gets a fixed prefix.
        notifyVideoError(adError.getErrorCode(),
                "gdt videoAd:" + adError.getErrorMsg());
        reporter.onVideoChanged(84, 0, 0);
    }

    @Override
    public void onVideoStop() { // 停止了统一当做出错
        // No listener is notified of a stop; only the report is sent.
        reporter.onVideoChanged(84, 0, 0);
    }

    @Override
    public void onVideoClicked() {
        // 点击暂不处理
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //视频需要回调Activity.onResume
        if (activity == activityRef.get()) {
            // Only the activity held by activityRef resumes the GDT data; other activities are
            // ignored.
            adObject.resume();
        }
    }

    @Override
    public void onActivityDestroyed() {
        // Destroying the host activity destroys the GDT data, without a close report.
        adObject.destroy();
    }

    public boolean exposedFlag = false;

    @Override
    public void onADExposed() {
        // Reports the exposure against adContainer, then posts onAdShow to the main thread if a
        // listener is set.
        reporter.onAdShowedOther(adContainer, false, 0);
        if (eventListener != null) {
            AppContext.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    eventListener.onAdShow(GdtSdkSemiNativeActAdapter.this);
                }
            });
        }
    }

    public boolean clickedFlag = false;

    @Override
    public void onADClicked() {
        // Reports the click with the held activity and adContainer, then posts onAdClick to the
        // main thread if a listener is set.
        reporter.onAdClick(activityRef.get(), adContainer);
        if (eventListener != null) {
            AppContext.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    eventListener.onAdClick(GdtSdkSemiNativeActAdapter.this);
                }
            });
        }
    }

    @Override
    public void onADError(AdError adError) {

    }

    @Override
    public void onADStatusChanged() {
        // Translates the new GDT status through getAPPStatus and fires the matching download
        // callback on the main thread; the results 0, 6, 7 and -1 do nothing.
        switch (getAPPStatus()) {
            case 2:
                if (downloadListener != null) {
                    AppContext.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownloadPaused(GdtSdkSemiNativeActAdapter.this);
                        }
                    });
                    // The pause tracking event, with status type 2, is reported only when a
                    // download listener is set, and the same holds for the completion and failure
                    // events below.
                    new TrackingEvent(tkBean, 44, 0, 0).setDlStatusType(2).report();
                }
                break;
            case 1:
                if (downloadListener != null) {
                    AppContext.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownloadStart(GdtSdkSemiNativeActAdapter.this);
                        }
                    });
                }
                break;
            case 3:
                if (downloadListener != null) {
                    AppContext.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownloadCompleted(GdtSdkSemiNativeActAdapter.this);
                        }
                    });
                    new TrackingEvent(tkBean, 43, 10000, 0).report();
                }
                break;
            case 4:
                if (downloadListener != null) {
                    AppContext.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownloadFailed(GdtSdkSemiNativeActAdapter.this);
                        }
                    });
                    // No GDT error detail reaches this callback, so the failure event carries a
                    // fixed error code and message.
                    new TrackingEvent(tkBean, 47, 10000, 0).setErrorInfo(11080000, "gdt_download_error:").report();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdShow(View view) {
        // The framework's own show call reports through onAdShowed with the given view, apart from
        // GDT's onADExposed path.
        reporter.onAdShowed(view, false, 0);
    }

    @Override
    public void onAdGone(View view) {

    }
}
