/*
 * Static entry points for the external effect of an ad click: opening a deep link, starting an APK
 * download, opening a URL in a browser, or launching an installed package. Deep-link outcomes are
 * reported back to the cached ad bean, and a successful launch notifies LeaveAppManager.
 */
package com.ak.torch.core.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.PackageUtils;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.leave.LeaveAppManager;
import com.ak.torch.core.report.TrackingEvent;
import com.ak.torch.download.extend.ApkDownloadManager;

import org.json.JSONObject;

/**
 * 点击后的外部行为：deeplink、下载、外部打开、打开已安装应用
 */
public final class ActionLauncher {

    public static boolean openDeepLink(String adKey, String deepLink, String pkg, int sourceFrom, boolean fromLanding) {
        // An empty link returns false with no tracking report and no result callback.
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        boolean ok = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            // The activity is started from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK; a non-empty pkg limits resolution to that app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            }
            AppContext.getContext().startActivity(intent);
            ok = true;
            // Reached only after startActivity succeeds.
            LeaveAppManager.getInstance().notifyLeaveApp();
        } catch (Exception e) {
            Logger2.logWarn("deeplink open failed: " + e.getMessage());
        }
        // Results are reported only while the ad is still in AdBeanCache. A failure sends tracking
        // event 72 with error 22 and "no_app". Both outcomes reach onDeepLinkResult; for example,
        // success is reported as (true, 0, "").
        BaseAdBean bean = AdBeanCache.get(adKey);
        if (bean != null) {
            if (!ok) {
                new TrackingEvent(bean.getTkBean(), 72, 0, 0)
                        .setErrorInfo(22, "no_app")
                        .setDpSourceFrom(sourceFrom)
                        .report();
            }
            bean.getAdContent().onDeepLinkResult(ok, ok ? 0 : 22, ok ? "" : "no_app");
        }
        return ok;
    }

    /**
     * Same as openDeepLink, with url used as the link.
     */
    public static boolean launch(String adKey, String url, String pkg, int sourceFrom, boolean fromLanding) {
        return openDeepLink(adKey, url, pkg, sourceFrom, fromLanding);
    }

    /**
     * Starts a download for the ad with the path field of extra, or with an empty path when that
     * field is absent.
     */
    public static void openApp(String adKey, JSONObject extra) {
        ApkDownloadManager.getInstance().startDownload(adKey, extra.optString("path", ""), 1);
    }

    public static void launch(String adKey, JSONObject extra) {
        openApp(adKey, extra);
    }

    /**
     * Opens path with ACTION_VIEW. browser_pkg is applied only when that package is installed;
     * otherwise the system picks the handler. Any launch error is logged and swallowed.
     */
    public static void execute(JSONObject actionData) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionData.optString("path")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String browser = actionData.optString("browser_pkg");
            if (!TextUtils.isEmpty(browser) && PackageUtils.isPackageInstalled(browser)) {
                intent.setPackage(browser);
            }
            AppContext.getContext().startActivity(intent);
            LeaveAppManager.getInstance().notifyLeaveApp();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    /**
     * The result is whatever PackageUtils.launchApp returns for pkg.
     */
    public static boolean openInstalledApk(BaseAdBean bean, String pkg) {
        return PackageUtils.launchApp(pkg);
    }
}
