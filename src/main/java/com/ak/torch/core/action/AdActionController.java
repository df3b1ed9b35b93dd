/*
 * Turns a user action on an ad into tracking reports and a follow-up step, and builds the ad's
 * video view. performAction reads the ad's mode, its deep link and the bit flags in type. It then
 * opens the deep link, posts an action to the main thread through postAction, checks install state
 * in checkAndInstall, or falls back to handleActionByType. A posted action can carry an
 * ActionCallBack.Action such as DeepLinkAction or InstallAction, which continues the work later.
 * getVideoView builds a local TorchVideoView for ad style 4 and a bridged view through
 * BridgeObjectProxy for other styles. Listeners set before a bridge exists are held in fields and
 * handed to it when it is built, and either onAdClosed tears the view down.
 */
package com.ak.torch.core.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.PackageUtils;
import com.ak.download.AppStatusHelper;
import com.ak.download.DownloadManager;
import com.ak.download.bean.CacheFileInfo;
import com.ak.torch.base.bean.AdAppInfo;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.listener.OnSkipClickListener;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.base.util.IntentUtil;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.common.bridge.BridgeObjectProxy;
import com.ak.torch.core.Core;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.manager.AdManager;
import com.ak.torch.core.proxy.SkipClickProxy;
import com.ak.torch.core.proxy.VideoClickProxy;
import com.ak.torch.core.record.CrashUtil;
import com.ak.torch.core.report.TrackingEvent;
import com.ak.torch.core.view.TorchVideoView;
import com.ak.torch.player.AdViewCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告点击行为与视频视图处理
 */
public class AdActionController extends NativeAdAdapter {
    /**
     * The ad this controller acts on; it is package-private so DeepLinkAction can read it
     * directly.
     */
    BaseAdBean   adBean;
    /**
     * Local player for style 4 ads, created by the first getVideoView call and reused after that;
     * clearVideoState destroys it.
     */
    TorchVideoView videoView;
    /**
     * Position sent with event 84 when clearVideoState finds the local view in status 1 or 2.
     */
    int          videoPosition = 0;

    /**
     * Held only until bridgeProxy exists; getVideoView passes it to each new bridge it builds.
     */
    private OnSkipClickListener skipClickListener;
    private OnVideoCallback     videoCallback;
    /**
     * Package-private, unlike the two listeners above. For style 4 ads it is stored here even when
     * a bridge exists.
     */
    OnVideoClickListener videoClickListener;

    /**
     * Wraps the bridged video of the most recent non-style-4 getVideoView call; it stays null
     * until that call.
     */
    private BridgeObjectProxy bridgeProxy;

    public AdActionController(AdConfig adConfig, BaseAdBean bean) {
        // The tracking bean is passed up with a third argument of 0; bean must not be null,
        // because getTkBean runs before the field is set.
        super(adConfig, bean.getTkBean(), 0);
        adBean = bean;
    }

    @Override
    public boolean hasComponent() {
        return adBean.getAdContent().hasComponent();
    }

    @Override
    public String getComponentName() {
        return adBean.getAdContent().getComponentName();
    }

    /**
     * Left empty: component clicks trigger nothing in this class.
     */
    @Override
    public void onComClick(Point point, int position) {
    }

    /**
     * Receives player events from the local TorchVideoView and holds a reference back to this
     * controller.
     */
    private AdViewCallback progressListener = new VideoProgressCallback(this);

    /**
     * Set as the click listener on the local video view on every style 4 getVideoView call.
     */
    private OnVideoClickListener videoClickAdapter = new VideoClickHandler(this);

    /**
     * 上报并执行点击行为
     *
     * @param event {@link TrackingEvent}
     */
    protected final void finishReport(final TrackingEvent event) {
        // When arg1 of the click config is 1, the event is marked as a click and arg2 is launched
        // before the report; otherwise only the report runs.
        if (adBean.getAdContent().getClickConfig().arg1 == 1) {
            event.setActionTypeClick();
            IntentUtil.launch(adBean.getAdContent().getClickConfig().arg2);
        }

        event.report();
    }

    @Override
    @Deprecated
    public void onVideoChanged(int playState, int position, int error) {
        // Forwards with a null target view; the value named error here arrives in the interact
        // slot.
        onVideoChanged(null, playState, position, error);
    }

    @Override
    public void onVideoChanged(View target, int playState, int position, int interact) {
        // The play state becomes the event type, and the position is reported as the view time.
        new TrackingEvent(adBean.getTkBean(), playState, 0, interact)
                .setViewTime(position)
                .report();
    }

    @Override
    public void updateVideoProgress(int moment) {
    }

    @Override
    public boolean isPreCache() {
        return false;
    }

    static void postAction(final int actionType, final JSONObject data, final ActionCallBack callback, final ActionCallBack.Action action) {
        // The task runs on the main thread, so callers may be on any thread; the callback and the
        // optional follow-up action are handed over as given.
        AppContext.runOnMainThread(new ActionDispatchTask(callback, actionType, data, action));
    }

    @Override
    public int getAPPStatus() {
        // -1 is returned when the action type is not 2, or when the bean, app info, URL or package
        // name is missing.
        int status = -1;
        if (getActionType() == 2) {
            // do/while(false) lets each missing-data check break straight to the return.
            do {
                if (adBean == null) {
                    break;
                }

                AdAppInfo appInfo = adBean.getAdContent().getAppInfo();
                if (appInfo == null) {
                    break;
                }

                String appUrl = appInfo.url;
                String pkg = appInfo.packageName;
                String key = adBean.getAdContent().getKey();

                if (TextUtils.isEmpty(appUrl) || TextUtils.isEmpty(pkg)) {
                    break;
                }

                // Status is looked up only when every check passes, keyed by the ad key and the
                // package name.
                status = AppStatusHelper.getAppStatus(key, pkg);
            } while (false);
        }

        return status;
    }

    public final void performAction(final Activity activity, int type, ActionCallBack callback) {
        Logger2.logWarn("type：" + type);

        // type 0 is a plain open. Any other value is a bit mask: bit 0 enables posting for mode 0,
        // bit 1 enables checkAndInstall for mode 1, bit 2 enables posting for mode 2, bit 3 tries
        // the deep link first, and bit 4 selects the installed path in checkAndInstall.
        boolean isClick = type != 0;

        if (isClick) {
            int adMode = adBean.getAdContent().getAdMode();

            // type 的各个二进制位分别表示对应的处理开关
            if (!TextUtils.isEmpty(adBean.getAdContent().getDeepLink()) && (type >> 3 & 0x01) == 1) {
                // When the link can be resolved, a DeepLinkAction is posted with action type 8; it
                // opens the link later and falls back to dispatchByMode if the open fails.
                if (IntentUtil.canOpenDeepLink(adBean.getAdContent().getDeepLink())) {
                    //已安装
                    JSONObject actionData = adBean.getAdContent().getAppInfo().actionData;
                    try {
                        // The flag is added to a copy, so the app info's own JSON is left
                        // unchanged.
                        actionData = new JSONObject(actionData.toString());
                        actionData.put("deep_link", true);
                    } catch (JSONException e) {
                        Logger2.logError(e);
                    }

                    postAction(8, actionData, callback, new DeepLinkAction(this, activity, type, callback));
                    // Returning here skips the mode dispatch below; DeepLinkAction does that
                    // itself if needed.
                    return;
                }
                //未安装
                new TrackingEvent(adBean.getTkBean(), 72, 0, 0)
                        .setErrorInfo(22, "no_app")
                        .setDpSourceFrom(1)
                        .report();
                // An unresolvable link is reported and passed to the content, then control falls
                // through to the mode checks below.
                adBean.getAdContent().onDeepLinkResult(false, 22, "no_app");
            } else if (!TextUtils.isEmpty(adBean.getAdContent().getDeepLink()) && openDeepLink()) {
                // isFirstClick and markClicked limit event 61 and onClicked to the first
                // successful open for each ad key.
                if (CrashUtil.isFirstClick(adBean.getAdContent().getKey())) {
                    Logger2.logInfo("" + adBean.getTorchBean().getRequestId() + "" + adBean.getTorchBean().getAdId());
                    new TrackingEvent(adBean.getTkBean(), 61, 0, clickTkFrom).setCacheStatus(adBean.getTorchBean().getCacheStatus()).report();
                    adBean.getAdContent().onClicked();
                    CrashUtil.markClicked(adBean.getAdContent().getKey());
                }
                // This returns even when the click was already recorded, so a reopened link never
                // falls through to the mode dispatch.
                return;
            }

            // Example: adMode 2 with type 4 posts the action data, and adMode 1 with type 2 goes
            // to checkAndInstall. adMode 0 with type 2 matches no branch and ends in
            // handleActionByType.
            if ((adMode == 0 && (type & 0x01) == 1) ||
                    (adMode == 2 && (type >> 2 & 0x01) == 1)) {
                postAction(getActionType(), adBean.getAdContent().getAppInfo().actionData, callback, null);
            } else if (adMode == 1 && (type >> 1 & 0x01) == 1) {

                checkAndInstall(type, callback);

            } else {

                handleActionByType(activity);
            }

        } else {
            // A plain open tries the deep link first without checking that one is set; only
            // openDeepLink's result decides.
            if (openDeepLink()) {
                if (CrashUtil.isFirstClick(adBean.getAdContent().getKey())) {
                    Logger2.logInfo("" + adBean.getTorchBean().getRequestId() + "" + adBean.getTorchBean().getAdId());
                    new TrackingEvent(adBean.getTkBean(), 61, 0, clickTkFrom)
                            .setCacheStatus(adBean.getTorchBean().getCacheStatus()).report();
                    adBean.getAdContent().onClicked();
                    CrashUtil.markClicked(adBean.getAdContent().getKey());
                }
                return;
            }
            handleActionByType(activity);
        }
    }

    /**
     * deeplink 未能打开时按广告模式继续处理
     */
    static void dispatchByMode(AdActionController controller, Activity activity, int type, ActionCallBack callback) {
        // Repeats the mode dispatch of performAction without the deep-link steps, so
        // DeepLinkAction can continue after a failed open; keep both copies in step.
        if (type != 0) {
            int adMode = controller.adBean.getAdContent().getAdMode();
            if ((adMode == 0 && (type & 0x01) == 1) ||
                    (adMode == 2 && (type >> 2 & 0x01) == 1)) {
                postAction(controller.getActionType(), controller.adBean.getAdContent().getAppInfo().actionData, callback, null);
            } else if (adMode == 1 && (type >> 1 & 0x01) == 1) {
                controller.checkAndInstall(type, callback);
            } else {
                controller.handleActionByType(activity);
            }
        } else {
            controller.handleActionByType(activity);
        }
    }

    /**
     * Check And Install Or Download
     */
    final void checkAndInstall(final int type, ActionCallBack callback) {
        String pkg = adBean.getAdContent().getAppInfo().packageName;
        String key = adBean.getAdContent().getKey();
        // Status comes from the package name the ad declares, which case 6 may replace with the
        // one the downloader recorded.
        int status = AppStatusHelper.getAppStatus(key, pkg);

        switch (status) {
            // Status 6 is the only status handled locally; every other status posts the ad's own
            // action data.
            case 6:
                CacheFileInfo info = DownloadManager.getInstance().findInfoByKey(key);

                if (info != null && !TextUtils.isEmpty(info.getPackageName())) {
                    // When the downloaded file's package is different, or the ad has none, the
                    // content and tracking app info are both rewritten and the cache is updated.
                    // Later lookups then use the new name.
                    if (TextUtils.isEmpty(pkg) || !info.getPackageName().equals(pkg)) {
                        adBean.getAdContent().getAppInfo().packageName = info.getPackageName();
                        adBean.getTkBean().getAppInfo().packageName = info.getPackageName();
                        AdBeanCache.update(adBean);
                    }
                    pkg = info.getPackageName();
                }

                int appVersion = PackageUtils.getVersionCode(pkg);
                // An installed version below the ad's versionCode posts the normal action instead
                // of opening the app. For example, 5 against 7 posts, while 7 against 7 goes on.
                if (appVersion < adBean.getAdContent().getAppInfo().versionCode) {
                    postAction(getActionType(), adBean.getAdContent().getAppInfo().actionData, callback, null);
                    Logger2.logInfo("" + appVersion + "" + adBean.getAdContent().getAppInfo().versionCode);
                } else {
                    // With bit 4 set, an InstallAction is posted with action type 16 and a copy of
                    // the action data flagged installed. Without bit 4, the app is opened at once.
                    if ((type >> 4 & 0x01) == 1) {
                        //安装状态deeplink数据准备
                        JSONObject actionData = adBean.getAdContent().getAppInfo().actionData;
                        try {
                            actionData = new JSONObject(actionData.toString());
                            actionData.put("installed", true);
                        } catch (JSONException e) {
                            Logger2.logError(e);
                        }
                        Logger2.logWarn("");
                        postAction(16, actionData, callback, new InstallAction(this));
                        break;
                    } else {
                        openInstalledApk();
                    }
                }
                break;
            default:
                postAction(getActionType(), adBean.getAdContent().getAppInfo().actionData, callback, null);
                Logger2.logInfo("" + status);
                break;
        }
    }

    /**
     * 根据广告创意类型执行对应行为
     *
     * @param activity
     */
    private void handleActionByType(final Activity activity) {
        // Fallback when no bit-enabled handler applied: mode 0 opens a URL, mode 1 opens the app
        // by key and mode 2 runs the action data. Any other mode does nothing.
        switch (adBean.getAdContent().getAdMode()) {
            case 0:
                // A configured proxyUrlListener takes the URL in place of the built-in landing
                // page.
                if (SdkConfig.proxyUrlListener != null && !TextUtils.isEmpty(adBean.getAdContent().getAppInfo().url)) {
                    SdkConfig.proxyUrlListener.onOpenUrl(adBean.getAdContent().getKey(), adBean.getAdContent().getAppInfo().url);
                    break;
                }

                String key = adBean.getAdContent().getKey();
                adBean.getAdContent().getAppInfo();
                // The URL comes from the bean cached under this key rather than from adBean, so
                // cache updates such as the one in checkAndInstall are seen here.
                String url = AdBeanCache.get(key).getAdContent().getAppInfo().url;

                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    intent.putExtra("url", url);
                    intent.putExtra("key", key);
                    intent.setClassName(AppContext.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");

                    // The landing page receives the caller's window flags, or FLAG_FULLSCREEN when
                    // no activity is given.
                    if (activity != null) {
                        intent.putExtra("WindowFlags", activity.getWindow().getAttributes().flags);
                    } else {
                        intent.putExtra("WindowFlags", WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);
                }

                break;
            case 1:
                ActionLauncher.openApp(adBean.getAdContent().getKey(), new JSONObject());
                break;
            case 2:
                ActionLauncher.execute(adBean.getAdContent().getAppInfo().actionData);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean openDeepLink() {
        // Returns whether ActionLauncher opened the link; performAction and DeepLinkAction use
        // this result to decide whether other handling is skipped.
        return ActionLauncher.openDeepLink(adBean.getAdContent().getKey(), adBean.getAdContent().getDeepLink(), adBean.getAdContent().getAppInfo().packageName, 1, false);
    }

    @Override
    public boolean openInstalledApk() {
        // On a successful open, the first open per key reports event 61 and calls onClicked, and
        // later opens report event 65 and call onLaunched. Both cases then clear the ad source.
        if (ActionLauncher.openInstalledApk(adBean, adBean.getAdContent().getAppInfo().packageName)) {
            if (CrashUtil.isFirstClick(adBean.getAdContent().getKey())) {
                new TrackingEvent(adBean.getTkBean(), 61, 0, 0)
                        .setDlSourceFrom(adBean.getTorchBean().getDlSourceFrom())
                        .setCacheStatus(adBean.getTorchBean().getCacheStatus())
                        .report();
                adBean.getAdContent().onClicked();
                CrashUtil.markClicked(adBean.getAdContent().getKey());
                Logger2.logInfo("" + adBean.getTorchBean().getRequestId() + "" + adBean.getTorchBean().getAdId());
            } else {
                new TrackingEvent(adBean.getTkBean(), 65, 0, 0)
                        .setDlSourceFrom(adBean.getTorchBean().getDlSourceFrom())
                        .setCacheStatus(adBean.getTorchBean().getCacheStatus())
                        .report();
                adBean.getAdContent().onLaunched();
            }

            AdManager.getInstance().clearAdSource();
            return true;
        }
        return false;
    }

    @Override
    public BaseAdBean getAdBean() {
        return adBean;
    }

    @Override
    public int getShowMode() {
        // Modes are checked in priority order: video gives 13, three images give 12, an image
        // wider than 200 gives 10, and anything else gives 11. For example, no video and one image
        // 300 wide gives 10.
        int mode = 11;
        if (hasVideo()) {
            mode = 13;
        } else if (getImageList().size() == 3) {
            mode = 12;
        } else if (getImageWidth() > 200) {
            mode = 10;
        }
        return mode;
    }

    @Override
    public View getVideoView(final Activity activity, boolean autoStart, boolean isMute) {
        if (!hasVideo()) {
            return null;
        }
        View videoView = null;
        // For style 4, autoStart, mute and the player listener apply only when the view is first
        // created, while the click listener is reset on every call.
        if (adBean.getTkBean().getAdStyle() == 4) {
            if (this.videoView == null) {
                this.videoView = new TorchVideoView(getKey(), activity, getVideoUrl(), getContentImg(), autoStart);
                this.videoView.setMute(isMute);
                this.videoView.setPlayerListener(progressListener);
            }
            this.videoView.setClickListener(videoClickAdapter);
            videoView = this.videoView;
        } else {
            Core.getInstance();
            // Other styles get a fresh bridged view on each call; a null bridge object means no
            // view is returned.
            BridgeObject bridgeObject = Core.createActivityBridge(activity, getKey());
            if (bridgeObject == null) {
                return null;
            }
            // The old bridge is invoked with 77010 before it is replaced, the same call
            // clearVideoState makes.
            if (bridgeProxy != null) {
                bridgeProxy.invoke(77010);
            }

            bridgeProxy = new BridgeObjectProxy(bridgeObject);
            // Mute is applied first, then 77004 or 77003 depending on autoStart, then any
            // listeners held from earlier setter calls.
            bridgeProxy.invoke(77016, isMute);
            if (autoStart) {
                bridgeProxy.invoke(77004, isMute);
            } else {
                bridgeProxy.invoke(77003);
            }
            if (skipClickListener != null) {
                bridgeProxy.invoke(77015, new SkipClickProxy(skipClickListener));
            }
            if (videoClickListener != null) {
                bridgeProxy.invoke(77014, new VideoClickProxy(videoClickListener));
            }
            if (videoCallback != null) {
                bridgeProxy.invoke(77018, videoCallback);
            }
            // The view is the result of invoking 77001, passed through BridgeObjectProxy.check
            // with a null default.
            videoView = (View) BridgeObjectProxy.check(bridgeProxy.invoke(77001), null);
        }
        return videoView;
    }

    @Override
    public void setOnSkipClickListener(OnSkipClickListener skipClickListener) {
        // Non-video ads ignore the listener. A null listener is also ignored, so it cannot clear
        // one already set.
        if (!hasVideo()) {
            return;
        }
        if (skipClickListener != null) {
            // Once a bridge exists, the listener goes straight to it and is not stored; before
            // that, it waits here for getVideoView.
            if (bridgeProxy != null) {
                bridgeProxy.invoke(77015, new SkipClickProxy(skipClickListener));
            } else {
                this.skipClickListener = skipClickListener;
            }
        }
    }

    @Override
    public void setOnVideoClickListener(OnVideoClickListener videoClickListener) {
        if (!hasVideo()) {
            return;
        }
        if (videoClickListener != null) {
            // Style 4 ads, and ads with no bridge yet, keep the listener in the field.
            if (adBean.getTkBean().getAdStyle() != 4 && bridgeProxy != null) {
                bridgeProxy.invoke(77014, new VideoClickProxy(videoClickListener));
            } else {
                this.videoClickListener = videoClickListener;
            }
        }
    }

    @Override
    public void setVideoListener(OnVideoCallback videoCallback) {
        if (!hasVideo()) {
            return;
        }
        // Only style 5 ads accept a video callback; other styles drop it without notice.
        if (videoCallback != null && adBean.getTkBean().getAdStyle() == 5) {
            if (bridgeProxy != null) {
                bridgeProxy.invoke(77018, videoCallback);
            } else {
                this.videoCallback = videoCallback;
            }
        }
    }

    @Override
    public void onAdClosed(int closeMode) {
        super.onAdClosed(closeMode);
        // Both close paths run the same cleanup after the adapter's own close handling.
        clearVideoState();
    }

    @Override
    public void onAdClosed(int closeMode, String reason, int delay) {
        super.onAdClosed(closeMode, reason, delay);
        clearVideoState();
    }

    private void clearVideoState() {
        skipClickListener = null;
        videoClickListener = null;

        if (bridgeProxy != null) {
            bridgeProxy.invoke(77010);
        }

        if (videoView != null) {
            // A local view with status 1 or 2 reports event 84 at videoPosition before it is
            // destroyed and its controller is released.
            if (videoView.getStatusCode() == 1 || videoView.getStatusCode() == 2) {
                onVideoChanged(videoView, 84, videoPosition, 0);
            }
            videoView.destroy();
            videoView.releaseController();
        }
    }
}
