/*
 * Receives a URL to open for the ad identified by its key.
 */
package com.ak.torch.base.listener;

public interface OnAdProxyUrlListener {
    void onOpenUrl(String adKey, String url);
}
