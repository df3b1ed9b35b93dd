/*
 * Answers whether the app holds a permission, choosing the check by the device SDK level and the
 * app's target SDK. On API 23 and above with target 23 or higher it uses checkSelfPermission. With
 * a lower target it combines the package grant with the app-op mode noted through AppOpsManager.
 * Below API 23 it asks the PackageManager, and any exception is logged and reported as not
 * granted.
 */
package com.ak.base.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;

public final class PermissionUtils {

    /**
     * Zero means not yet read. The value is cached after the first successful lookup.
     */
    private static int targetSdk = 0;

    public static int getTargetSdkVersion() {
        if (targetSdk != 0) {
            return targetSdk;
        }
        try {
            targetSdk = AppContext.getContext().getPackageManager()
                    .getPackageInfo(AppContext.getContext().getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdk;
    }

    /**
     * 检测应用用权限
     */
    public static boolean checkPermission(String permission) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (getTargetSdkVersion() >= 23) {
                    return AppContext.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                } else {
                    Context context = AppContext.getContext();
                    int pid = android.os.Process.myPid();
                    int uid = android.os.Process.myUid();
                    String pkgName = context.getPackageName();

                    // Check if the permission is granted.
                    if (context.checkPermission(permission, pid, uid) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }

                    String op = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        op = AppOpsManager.permissionToOp(permission);
                    }

                    // A permission with no app op is decided by the package grant alone.
                    if (op == null) {
                        // No app op for this permission means it is granted.
                        return true;
                    } else if (pkgName == null) {
                        // Falls back to the first package sharing this uid, and having none means
                        // denied.
                        String[] packages = context.getPackageManager().getPackagesForUid(uid);
                        if (packages == null || packages.length <= 0) {
                            return false;
                        }
                        pkgName = packages[0];
                    }

                    int result = noteProxyOp(context, op, pkgName);
                    // PERMISSION_GRANTED means the app op is allowed.
                    return result == PackageManager.PERMISSION_GRANTED;
                }
            } else {
                int permissionGranted = AppContext.getContext().getPackageManager()
                        .checkPermission(permission, AppContext.getContext().getPackageName());
                // Any result other than PERMISSION_DENIED counts as granted.
                return PackageManager.PERMISSION_DENIED != permissionGranted;
            }
        } catch (Throwable th) {
            Logger2.logError(th);
        }
        return false;
    }

    private static int noteProxyOp(Context context, String op, String packageName) {
        // Only called from the API 23 branch, so this check always takes the AppOpsManager path.
        int opMode = Build.VERSION.SDK_INT >= 23
                ? context.getSystemService(AppOpsManager.class).noteProxyOp(op, packageName) : 1;

        // Only MODE_ALLOWED maps to granted, and every other mode maps to denied.
        return opMode != AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
    }

}
