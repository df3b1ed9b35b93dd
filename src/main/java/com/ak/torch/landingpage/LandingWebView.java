/*
 * Web view for landing pages with JavaScript and DOM storage on, file access and password saving
 * off, and mixed content in compatibility mode.
 */
package com.ak.torch.landingpage;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

final class LandingWebView extends WebView {

    LandingWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setSavePassword(false);
        // Removes the three named JavaScript interfaces so that pages in this view cannot call
        // them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }
}
