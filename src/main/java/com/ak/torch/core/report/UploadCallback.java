/*
 * Turns a failed upload into an entry in the pending-log queue.
 */
package com.ak.torch.core.report;

import android.util.Base64;

import com.ak.base.storage.Crypto;
import com.ak.torch.core.logupload.PendingLogStore;

/**
 * 上传失败的日志加密后存入补传队列
 */
public class UploadCallback implements LogUploader.Callback {
    private static final String SEPARATOR = "@@@@params@@@@";

    @Override
    public final void onSuccess(String url) {
    }

    @Override
    public final void onFailure(String url, String body, boolean encrypt) {
        // The entry joins the url, the body, the failure time in milliseconds and the encrypt flag
        // with the separator. It is then encrypted with Crypto and stored as URL-safe Base64
        // without line wraps.
        String entry = url + SEPARATOR + body + SEPARATOR + System.currentTimeMillis() + SEPARATOR + encrypt;
        PendingLogStore.getInstance().add(Base64.encodeToString(Crypto.encrypt(entry.getBytes()), Base64.URL_SAFE | Base64.NO_WRAP));
    }
}
