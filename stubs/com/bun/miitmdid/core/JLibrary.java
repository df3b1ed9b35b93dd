// Stand-in for the MSA OAID SDK entry com.bun.miitmdid.core.JLibrary (its native loader; nothing to load here).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
