/*
 * Base for modules whose onInit logs the subclass's type and version and always returns true,
 * leaving getModuleType to subclasses.
 */
package com.ak.torch.base.module;

import android.content.Context;

import com.ak.base.log.Logger2;

public abstract class AbstractModule implements Module
{
    @Override
    public boolean onInit(Context context)
    {
        Logger2.logInfo("init Module: " + getModuleType() + " moduleVersion: " + onModuleVersion());
        return true;
    }

    @Override
    public abstract int getModuleType();
}
