/*
 * Registers this plugin module with the base module framework, reporting the fixed type code 4 and
 * a fixed version string.
 */
package com.ak.torch.plgdtapi;

import android.support.annotation.Keep;

import com.ak.torch.base.module.AbstractModule;

@Keep
public class GDTApiModule extends AbstractModule {

    @Override
    public int getModuleType() {
        return 4;
    }

    @Override
    public String onModuleVersion() {
        return "5.12.3140";
    }
}
