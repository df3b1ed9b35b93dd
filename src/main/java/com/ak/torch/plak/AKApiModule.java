/*
 * Registers the API module with the base module framework and reports a fixed module type and
 * version string.
 */
package com.ak.torch.plak;

import android.support.annotation.Keep;

import com.ak.torch.base.module.AbstractModule;

@Keep
public class AKApiModule extends AbstractModule {
    @Override
    public int getModuleType() {
        return 2;
    }

    @Override
    public String onModuleVersion() {
        return "5.12.3140";
    }
}
