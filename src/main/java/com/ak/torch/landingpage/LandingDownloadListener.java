/*
 * Receives WebView download requests for the landing page. When the url, MIME type or content
 * disposition marks an APK, it passes the url to LandingUrlHandler.downloadApk under the view's ad
 * key. Every request is logged with whether it was treated as a download.
 */
package com.ak.torch.landingpage;

import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.ak.base.log.Logger2;

final class LandingDownloadListener implements DownloadListener {
    private LandingPageView landingView;

    LandingDownloadListener(LandingPageView landingView) {
        this.landingView = landingView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        boolean isDownload = false;
        // Empty urls are skipped before the check; non-APK downloads get nothing but the log line.
        if (!TextUtils.isEmpty(url) && LandingUrlHandler.isDownloadUrl(url, contentDisposition, mimetype)) {
            LandingUrlHandler.downloadApk(landingView.adKey, url);
            isDownload = true;
        }
        Logger2.logWarn("downloadStartUrlCheck:" + isDownload + "\nurl:" + url + "\nuserAgent" + userAgent + "\ncontentDisposition" + contentDisposition + "\nmimetype" + mimetype + "\ncontentLength" + contentLength);

    }
}
