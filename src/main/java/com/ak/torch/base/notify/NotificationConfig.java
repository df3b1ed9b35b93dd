/*
 * Holds the action-string prefix and the id offset for download notifications; setPackageName sets
 * the prefix and changes baseId from 0 to 10000.
 */
package com.ak.torch.base.notify;

import com.ak.base.log.Logger2;

public final class NotificationConfig {

    protected static String packageName = "";
    protected static int baseId = 0;

    public static void setPackageName(String packageName) {
        try {
            baseId = 10000;
            NotificationConfig.packageName = packageName;
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
    }

}
