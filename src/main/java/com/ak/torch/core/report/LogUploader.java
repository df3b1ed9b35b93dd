/*
 * Queues one HTTP upload of a text body. upload builds a request with method code 0 and the given
 * tag, optionally encrypts it with the key from KeyProvider, and adds it to the shared
 * RequestQueue. UploadListener keeps the url, the body string and the encrypt flag. An HTTP
 * failure, an exception or a cancel then reaches Callback.onFailure with exactly what is needed to
 * send again.
 */
package com.ak.torch.core.report;

import com.ak.base.crypto.KeyProvider;
import com.ak.base.log.Logger2;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.base.net.RequestQueue;
import com.ak.torch.base.util.RequestEncryptor;

/**
 * 打点/日志上传
 */
public final class LogUploader {

    public static void upload(String url, String body, boolean encrypt, boolean flag4, boolean flag5, String tag, Callback callback) {
        try {
            HttpRequest request = new HttpRequest(url, body);
            request.setMethod(0);
            request.setTag(tag);
            if (encrypt) {
                RequestEncryptor.encrypt(request, KeyProvider.getKey());
            }
            request.setCallback(new UploadListener(url, body, encrypt, callback));
            RequestQueue.getInstance().add(request);
        } catch (Throwable e) {
            Logger2.logDevError(e);
            // A failure before the request is queued takes the same onFailure path. A null
            // callback would throw here from inside the catch.
            callback.onFailure(url, body, encrypt);
        }
    }

    /**
     * Receives the final outcome of one upload. onFailure gets back the arguments needed to retry
     * it.
     */
    public interface Callback {
        void onSuccess(String url);

        void onFailure(String url, String body, boolean encrypt);
    }

    private static final class UploadListener implements HttpCallback {
        private final String url;
        private final String body;
        private final boolean encrypt;
        private final Callback callback;

        UploadListener(String url, String body, boolean encrypt, Callback callback) {
            this.url = url;
            this.body = body;
            this.encrypt = encrypt;
            this.callback = callback;
        }

        @Override
        public final void onSuccess(int httpCode, byte[] data) {
            // The response code and data are ignored; any call here counts as success.
            callback.onSuccess(url);
        }

        @Override
        public final void onFailure(HttpTask task, int httpCode) {
            Logger2.logWarn("LogUploader failed " + httpCode + " " + url);
            callback.onFailure(url, body, encrypt);
        }

        @Override
        public final void onException(HttpTask task, Throwable e, String msg) {
            Logger2.logWarn("LogUploader exception " + msg + " " + url);
            callback.onFailure(url, body, encrypt);
        }

        @Override
        public final void onCancel(HttpTask task) {
            callback.onFailure(url, body, encrypt);
        }
    }
}
