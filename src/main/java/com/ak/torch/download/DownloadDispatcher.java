/*
 * Single entry point that turns a numeric command with loosely typed arguments into
 * download-manager calls. The first element is the command id. Commands 21, 22 and 23 look up a
 * cached ad by key and start, pause or remove its download. Command 100 sets or clears the APK
 * listener and 101 returns it. Only 101 produces a return value; every other case, including
 * unknown ids and a null or empty argument array, returns null.
 */
package com.ak.torch.download;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.download.extend.ApkDownloadManager;

public final class DownloadDispatcher {

    /**
     * 处理下载下发的指令
     */
    public static Object handleCommand(Object... paramsArr) {
        if (null != paramsArr && paramsArr.length > 0) {
            Object retValue = null;
            // Unboxing assumes paramsArr[0] is a non-null Integer; anything else throws here.
            int cmdId = (Integer) paramsArr[0];
            switch (cmdId) {
                case 21: {
                    //String: sdk调用的广告Key
                    final String adKey = (String) paramsArr[2];
                    Logger2.logWarn("startDownload: " + "key" + adKey);
                    final BaseAdBean adBean = AdBeanCache.get(adKey);
                    // Only ads whose action type is 2 and whose download info has a non-empty URL
                    // are acted on; a key missing from AdBeanCache is ignored silently.
                    if (null != adBean && adBean.getAdContent().getActionType() == 2) {
                        if (!TextUtils.isEmpty(adBean.getAdContent().getDownloadInfo().url)) {
                            ApkDownloadManager.getInstance().startDownload(adKey, adBean.getAdContent().getDownloadInfo().url, 1);
                        }
                    }
                    break;
                }
                case 23: {
                    //String: sdk调用的广告Key
                    final String adKey = (String) paramsArr[1];
                    Logger2.logWarn("cancelDownload: " + "key" + adKey);
                    final BaseAdBean adBean = AdBeanCache.get(adKey);
                    if (null != adBean && adBean.getAdContent().getActionType() == 2) {
                        if (!TextUtils.isEmpty(adBean.getAdContent().getDownloadInfo().url)) {
                            ApkDownloadManager.getInstance().removeDownload(adBean);
                        }
                    }
                    break;
                }
                case 22: {
                    //String:sdk调用的广告Key
                    final String adKey = (String) paramsArr[1];
                    Logger2.logWarn("pauseDownload: " + "key" + adKey);
                    final BaseAdBean adBean = AdBeanCache.get(adKey);
                    if (null != adBean && adBean.getAdContent().getActionType() == 2) {
                        if (!TextUtils.isEmpty(adBean.getAdContent().getDownloadInfo().url)) {
                            ApkDownloadManager.getInstance().pauseDownload(adBean);
                        }
                    }
                    break;
                }
                case 100: {
                    int size = paramsArr.length;
                    // A one-element array or a null second element both clear the listener by
                    // passing null.
                    if (1 == size || null == paramsArr[1]) {
                        setApkListener(null);
                    } else {
                        ApkListener listener = (ApkListener) paramsArr[1];
                        setApkListener(listener);
                    }
                    break;
                }
                case 101: {
                    //获取apkListener
                    retValue = ApkDownloadManager.getInstance().getApkListener();
                    break;
                }
            }

            return retValue;
        } else {
            return null;
        }
    }

    private static void setApkListener(ApkListener listener) {
        Logger2.logWarn("setAPKListener");
        ApkDownloadManager.getInstance().setApkListener(listener);
    }
}
