/*
 * Chrome callbacks for the landing page view: they feed load progress into the view's progress bar
 * and supply a fallback video poster. They also mark the load as failed, through the view's static
 * failLoading, when a page title contains "error".
 */
package com.ak.torch.landingpage;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ak.base.log.Logger2;

final class LandingChromeClient extends WebChromeClient {
    private LandingPageView landingView;

    LandingChromeClient(LandingPageView landingView) {
        this.landingView = landingView;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if (landingView.progressBar != null) landingView.progressBar.setProgress(newProgress);
    }

    @Nullable
    @Override
    public final Bitmap getDefaultVideoPoster() {
        Bitmap defaultVideoPoster = super.getDefaultVideoPoster();
        Logger2.logWarn("getDefaultVideoPoster:" + defaultVideoPoster);
        if (null == defaultVideoPoster) {
            // A blank 50x50 ARGB bitmap is used when the platform gives no poster, so this method
            // never returns null.
            defaultVideoPoster = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }
        return defaultVideoPoster;
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // The match ignores case, so a title like "Server Error 500" triggers failLoading; null or
        // empty titles are skipped.
        if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
            LandingPageView.failLoading(landingView);
        }
    }
}
