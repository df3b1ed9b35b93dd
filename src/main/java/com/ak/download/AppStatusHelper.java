/*
 * Derives one status code for an app: an installed package returns 6 before any download record is
 * read, no record gives 0, stored status 1 drops to 2 unless the key is still actively
 * downloading, and 3 drops to 0 when the file at directory plus file name is gone.
 */
package com.ak.download;

import com.ak.download.bean.CacheFileInfo;
import com.calteno.base.utils.PackageUtils;

import java.io.File;

public final class AppStatusHelper {

    public static int getAppStatus(String downloadKey, String packageName) {
        if (PackageUtils.isPackageInstalled(packageName)) {
            return 6;
        }
        CacheFileInfo info = DownloadManager.getInstance().findInfoByKey(downloadKey);
        if (info == null) {
            return 0;
        }
        switch (info.getStatus()) {
            case 1:
                return DownloadManager.getInstance().isDownloading(downloadKey) ? 1 : 2;
            case 2:
                return 2;
            case 3:
                return new File(info.getDirectory() + info.getFileName()).exists() ? 3 : 0;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
