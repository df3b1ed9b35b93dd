/*
 * Looks up one application meta-data value from the manifest and returns it as a string, or null
 * when the bundle, key or package is missing.
 */
package io.dcloud.feature.ad.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 平台 id 取自宿主应用 AndroidManifest 的 {@code <meta-data>}
 */
public final class ManifestMeta {
    private ManifestMeta() {
    }

    public static String get(Context context, String name) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf turns a numeric entry, stored in the bundle as an Integer, into text,
            // so 12345 becomes "12345".
            return data == null || data.get(name) == null ? null : String.valueOf(data.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
