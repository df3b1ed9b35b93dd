/*
 * Keeps a persistent set of ad keys in SharedPreferences, where the file name and the key share
 * one name, so contains can tell whether add was called for a key before.
 */
package com.ak.torch.download.extend;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

final class DownloadRecord {
    private static final String NAME = "torch_download_record";

    static boolean contains(Context context, String adKey) {
        return prefs(context).getStringSet(NAME, new HashSet<String>()).contains(adKey);
    }

    static synchronized void add(Context context, String adKey) {
        // The stored set is copied before being changed, because the set returned by getStringSet
        // must not be modified. Without synchronized, two concurrent adds could each read the old
        // set and one key would be lost.
        Set<String> keys = new HashSet<>(prefs(context).getStringSet(NAME, new HashSet<String>()));
        keys.add(adKey);
        prefs(context).edit().putStringSet(NAME, keys).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
