/*
 * Discovers optional ad modules at run time by reflection. For each class name in
 * ModuleClasses.NAMES it instantiates the module and accepts it only when its version string
 * matches the core's. It then initializes the module and, for some types, checks that a
 * third-party dependency class is present. Accepted modules are recorded in static flags and in
 * the loadedTypes list, which callers read after loadModules has run. A separate class probe sets
 * the Miaozhen flag. All state is static and shared by every caller.
 */
package com.ak.torch.base.module;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class ModuleLoader
{
    private static boolean akApiLoaded      = false;
    private static boolean gdtApiLoaded     = false;
    private static boolean miaozhenLoaded   = false;
    private static boolean toutiaoLoaded    = false;
    private static boolean oppoLoaded       = false;

    /**
     * Holds internal codes mapped from module types, not the module types themselves: 2→1, 4→2,
     * 32→4, 16→6 and 512→9.
     */
    public static List<Integer> loadedTypes = new ArrayList<>();

    /**
     * Returns the lazily built holder instance; the JVM creates it on the first call. Every other
     * member is static, so the instance carries no state of its own.
     */
    public static ModuleLoader getInstance()
    {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder
    {
        static ModuleLoader instance = new ModuleLoader();
    }

    public static void loadModules()
    {
        for (String moduleClassName : ModuleClasses.NAMES)
        {
            try
            {
                // loadClass swallows any Throwable and returns null after logging, so a missing
                // module class is skipped rather than ending the loop.
                final Class clz = loadClass(moduleClassName, "Module does not exist: " + moduleClassName);
                if (clz == null) continue;
                // Needs an accessible no-arg constructor; an instantiation failure or a class that
                // does not implement Module lands in the catch below, and the loop moves on to the
                // next name.
                final Module moduleInstance = (Module) clz.newInstance();

                // The version must match exactly. On a mismatch the module is logged but neither
                // initialized nor recorded, so its flag stays false.
                if (!"5.12.3140".equals(moduleInstance.onModuleVersion()))
                {
                    Logger2.logWarn("The version of the module is different ==> baseCore  V 5.12.3140 module type: " + moduleInstance.getModuleType() + " V: " + moduleInstance.onModuleVersion());
                } else
                {
                    // The boolean returned by onInit is ignored; the type is recorded whatever it
                    // returns.
                    moduleInstance.onInit(AppContext.getContext());
                    final int moduleType = moduleInstance.getModuleType();
                    switch (moduleType)
                    {
                        // Types 512, 32 and 16 are recorded only when their SDK class resolves.
                        // Types 2 and 4 below are recorded without any dependency check.
                        case 512:
                        {
                            toutiaoLoaded = loadClass("com.bytedance.sdk.openadsdk.TTAdManager", "缺少穿山甲的依赖Jar包") != null;
                            if (toutiaoLoaded)
                            {
                                loadedTypes.add(9);
                            }
                            break;
                        }

                        case 2:
                        {
                            akApiLoaded = true;
                            loadedTypes.add(1);
                            break;
                        }

                        case 4:
                        {
                            gdtApiLoaded = true;
                            loadedTypes.add(2);
                            break;
                        }

                        case 32:
                        {
                            oppoLoaded = loadClass("com.oppo.mobad.api.MobAdManager", "缺少OPPO的依赖Jar包") != null;
                            if (oppoLoaded)
                            {
                                loadedTypes.add(4);
                            }
                            break;
                        }

                        case 16:
                        {
                            // This case records code 6 but sets no static flag, so isGdtApiLoaded
                            // reflects only type 4.
                            final boolean gdtLoaded = loadClass("com.qq.e.ads.nativ.NativeAD", "缺少GDT的依赖Jar包") != null;
                            if (gdtLoaded)
                            {
                                loadedTypes.add(6);
                            }
                            break;
                        }

                        // Modules of any other type are still initialized, but nothing is recorded
                        // for them.
                        default: break;
                    }
                }
            } catch (Throwable ex)
            {
                Logger2.logError(ex);
            }
        }

        try
        {
            // Class.forName throws instead of returning null, so an absent class is reported by
            // the catch below rather than the else branch.
            final Class clazz = Class.forName("com.miaozhen.mzmonitor.MZMonitor");
            if (clazz != null)
            {
                miaozhenLoaded = true;
                Logger2.logInfo("MiaoZhen module is loaded");
            }
            else
            {
                Logger2.logWarn("未找到秒针模块");
            }
        } catch (Throwable throwable)
        {
            Logger2.logWarn("秒针模块加载error " + throwable.getMessage());
        }
    }

    /**
     * Resolves a class by name and returns null, after logging the given warning, on any failure,
     * including linkage errors.
     */
    private static Class loadClass(String className, String warning)
    {
        try
        {
            return Class.forName(className);
        } catch (Throwable ex)
        {
            Logger2.logWarn(warning);
            return null;
        }
    }

    /**
     * Every flag getter returns false until loadModules has set the flag.
     */
    public static boolean isAkApiLoaded()
    {
        return akApiLoaded;
    }

    public static boolean isGdtApiLoaded()
    {
        return gdtApiLoaded;
    }

    public static boolean isMiaozhenLoaded()
    {
        return miaozhenLoaded;
    }

    public static boolean isToutiaoLoaded()
    {
        return toutiaoLoaded;
    }

    public static boolean isOppoLoaded()
    {
        return oppoLoaded;
    }
}
