/*
 * Contract for a pluggable module: initialize with a context, report its type and report its
 * version string.
 */
package com.ak.torch.base.module;

import android.content.Context;

public interface Module {
    boolean onInit(Context context);

    int getModuleType();

    String onModuleVersion();
}
