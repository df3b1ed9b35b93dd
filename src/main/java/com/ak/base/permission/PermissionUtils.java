package com.ak.base.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;

public final class PermissionUtils {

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
    public static boolean checkPermission2(String unchecked) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (getTargetSdkVersion() >= 23) {
                    return AppContext.getContext().checkSelfPermission((String) unchecked) == PackageManager.PERMISSION_GRANTED;
                } else {
                    Context context = AppContext.getContext();
                    int pid = android.os.Process.myPid();
                    int uid = android.os.Process.myUid();
                    String pkgName = context.getPackageName();

                    // Check if the permission is granted.
                    if (context.checkPermission((String) unchecked, pid, uid) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }

                    String checkedString = (String) unchecked;
                    String mode = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mode = AppOpsManager.permissionToOp(checkedString);
                    }

                    if (mode == null) {
                        // No app op for this permission means it is granted.
                        return true;
                    } else if (pkgName == null) {
                        String[] packages = context.getPackageManager().getPackagesForUid(uid);
                        if (packages == null || packages.length <= 0) {
                            return false;
                        }
                        pkgName = packages[0];
                    }

                    int mMode = noteProxyOp(context, mode, pkgName);
                    // PERMISSION_GRANTED means the app op is allowed.
                    return mMode == 0;
                }
            } else {
                int permissionGranted = AppContext.getContext().getPackageManager()
                        .checkPermission(unchecked, AppContext.getContext().getPackageName());
                return -1 != permissionGranted;
            }
        } catch (Throwable th) {
            Logger2.logError(th);
        }
        return false;
    }

    private static int noteProxyOp(Context context, String name, String name2) {
        int size = Build.VERSION.SDK_INT >= 23
                ? context.getSystemService(AppOpsManager.class).noteProxyOp(name, name2) : 1;

        return size != AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
    }

}
