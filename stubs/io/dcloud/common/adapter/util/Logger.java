// Stand-in for the DCloud 5+ runtime's io.dcloud.common.adapter.util.Logger.
package io.dcloud.common.adapter.util;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
