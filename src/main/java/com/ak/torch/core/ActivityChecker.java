/*
 * Tells whether an Activity class name appears among the activities declared in this app's
 * package, looked up through PackageManager with GET_ACTIVITIES. Any error, including a null name,
 * which makes equals throw, counts as not registered.
 */
package com.ak.torch.core;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ak.base.app.AppContext;

/**
 * 检查Activity是否在Manifest中注册
 */
final class ActivityChecker {
    static boolean isRegistered(String activityClassName) {
        try {
            PackageInfo info = AppContext.getContext().getPackageManager()
                    .getPackageInfo(AppContext.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activityClassName.equals(activity.name)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
