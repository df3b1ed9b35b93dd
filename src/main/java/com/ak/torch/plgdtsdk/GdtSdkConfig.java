/*
 * Registers the GDT SDK plugin with the module framework by overriding AbstractModule to report a
 * fixed version string and module type 16.
 */
package com.ak.torch.plgdtsdk;

import android.support.annotation.Keep;

import com.ak.torch.base.module.AbstractModule;

@Keep
public class GdtSdkConfig extends AbstractModule {
    @Override
    public String onModuleVersion() {
        return "5.12.3140";
    }

    @Override
    public int getModuleType() {
        return 16;
    }
}
