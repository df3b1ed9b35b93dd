/*
 * Reports the end of a download task, keyed by task id: either the file or a failure message.
 */
package com.ak.torch.base.download;

import java.io.File;

public interface DownloadCallback {
    void onCompleted(String taskId, File file);

    void onFailed(String taskId, String message);
}
