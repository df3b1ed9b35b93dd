// Stand-in for Tencent GDT SDK's com.qq.e.comm.a (its AndroidManifest check): the app must request INTERNET.
package com.qq.e.comm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;

public class a {
    public static boolean a(Context context) {
        try {
            String[] permissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return permissions != null && Arrays.asList(permissions).contains(Manifest.permission.INTERNET);
        } catch (Exception e) {
            return false;
        }
    }
}
