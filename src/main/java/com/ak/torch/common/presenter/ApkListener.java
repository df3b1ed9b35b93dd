/*
 * Listener for the APK download and install lifecycle; each event carries the set of ad keys it
 * concerns, and install start also carries the package name.
 */
package com.ak.torch.common.presenter;

import java.util.Set;

public interface ApkListener {
    void onApkDownloadStart(Set<String> keys);

    void onApkDownloadProgress(Set<String> keys, int progress);

    void onApkDownloadCompleted(Set<String> keys);

    void onApkDownloadFailed(Set<String> keys);

    void onApkDownloadPaused(Set<String> keys);

    void onApkDownloadCanceled(Set<String> keys);

    void onApkInstalled(Set<String> keys);

    void onApkInstallStart(Set<String> keys, String packageName);
}
