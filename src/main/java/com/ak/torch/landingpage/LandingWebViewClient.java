/*
 * WebViewClient that keeps LandingPageView's url history, progress bar, navigation buttons and
 * load state in step with page events. A page start moves currentUrl into previousUrl and shows
 * the bar. A page finish reports page info, hides the bar, zeroes the body margin and may run
 * PageFinishCallback. Both error callbacks and HTTP errors go to failLoading. Both
 * shouldOverrideUrlLoading overloads report the navigation, then let LandingUrlHandler decide
 * using the view's ad key.
 */
package com.ak.torch.landingpage;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ak.base.log.Logger2;
import com.calteno.base.utils.BuildUtil;

final class LandingWebViewClient extends WebViewClient {
    final LandingPageView landingView;

    LandingWebViewClient(LandingPageView landingView) {
        this.landingView = landingView;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Exceptions are logged and swallowed; any steps after the failing one in this block are
        // skipped.
        try {
            super.onPageFinished(webView, url);
            LandingPageView.reportPageInfo(landingView);
            if (landingView.progressBar != null) landingView.progressBar.setVisibility(View.GONE);
            // Injected after the page finishes, so the margin reset applies to the loaded
            // document's body.
            webView.loadUrl("javascript:document.body.style.margin=0");
            landingView.updateNavButtons();
            LandingPageView.State state = landingView.state;
            LandingPageView.Callback finishCallback = new PageFinishCallback(this);
            // Status 4 is left as is. For example, status 6 with ready true becomes 3, ready turns
            // false and the callback runs once.
            if (state.status != 4) {
                state.status = 3;
                if (state.ready) {
                    // Cleared before run, so a second finish for the same load does not run the
                    // callback again.
                    state.ready = false;
                    finishCallback.run();
                }
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        try {
            super.onPageStarted(webView, url, bitmap);
            // Keeps one step of history: after a then b, previousUrl is a.
            landingView.previousUrl = landingView.currentUrl;
            landingView.currentUrl = url;
            if (landingView.progressBar != null) landingView.progressBar.setVisibility(View.VISIBLE);
            landingView.updateNavButtons();
            LandingPageView.State state = landingView.state;
            // Status 2 survives a page start; any other status resets to 6 with ready false.
            if (state.status != 2) {
                state.status = 6;
                state.ready = false;
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Any HTTP error response, including one for a subresource, marks the load failed.
        LandingPageView.failLoading(landingView);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // The API 23 overload and the legacy one below both fail the load in the same way.
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        LandingPageView.failLoading(landingView);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        LandingPageView.failLoading(landingView);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger2.logDev("shouldOverrideUrlLoading==> old");
        // -1 for both flags marks them unknown, since this overload gets no request object.
        LandingPageView.reportLoadInfo(landingView, url, -1, -1);
        // True means the url was intercepted and the WebView does not load it.
        return LandingUrlHandler.handleUrl(landingView.adKey, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Logger2.logDev("shouldOverrideUrlLoading==> new");
        int hasGesture, isRedirect;
        // isRedirect needs API 24; below it -1 is reported instead.
        if (BuildUtil.getSdkInt() < 24) {
            hasGesture = webResourceRequest.hasGesture() ? 1 : 0;
            isRedirect = -1;
        } else {
            hasGesture = webResourceRequest.hasGesture() ? 1 : 0;
            isRedirect = webResourceRequest.isRedirect() ? 1 : 0;
        }
        LandingPageView.reportLoadInfo(landingView, webResourceRequest.getUrl().toString(), hasGesture, isRedirect);
        return LandingUrlHandler.handleUrl(landingView.adKey, webResourceRequest.getUrl().toString());
    }
}
