package com.ak.torch.core.logupload;

import com.ak.torch.core.report.UploadCallback;

/**
 * 补传失败的日志重新入队
 */
final class ReuploadCallback extends UploadCallback {
}
