/*
 * Contract through which a host WebView forwards URL loads, page start and finish, downloads and
 * lifecycle events; shouldOverrideUrlLoading takes either a URL string or a WebResourceRequest,
 * plus an isNew flag.
 */
package com.ak.torch.base.util;

import android.webkit.WebResourceRequest;

/**
 * 应用在自己的 WebView 中展示落地页时，用它上报并处理落地页事件
 */
public interface InnerActionUtil {
    boolean shouldOverrideUrlLoading(String url, boolean isNew);

    boolean shouldOverrideUrlLoading(WebResourceRequest request, boolean isNew);

    void onPageStarted(String url);

    void onPageFinished();

    void onDownloadStart(String url, String contentDisposition, String mimetype);

    void loadUrl(String url);

    void onPause();

    void onResume();

    void onDestroy();
}
