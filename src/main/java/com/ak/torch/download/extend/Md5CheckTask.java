/*
 * Callable that reports whether the downloaded APK is usable. The file must exist, and if the
 * cached info carries an MD5 the file's digest must match it. An empty MD5 skips the digest check.
 */
package com.ak.torch.download.extend;

import android.text.TextUtils;

import com.ak.base.storage.FileUtil;
import com.ak.download.bean.CacheFileInfo;

import java.io.File;
import java.util.concurrent.Callable;

final class Md5CheckTask implements Callable<Boolean> {
    private final File apkFile;
    private final CacheFileInfo info;

    Md5CheckTask(String taskName, File apkFile, CacheFileInfo info) {
        this.apkFile = apkFile;
        this.info = info;
    }

    @Override
    public Boolean call() {
        return apkFile.exists() && (TextUtils.isEmpty(info.getMd5()) || FileUtil.checkMd5(apkFile, info.getMd5()));
    }
}
