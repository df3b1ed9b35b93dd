/*
 * Holds four fully qualified module class names as plain strings, visible only within this
 * package.
 */
package com.ak.torch.base.module;

final class ModuleClasses {
    static final String[] NAMES = {
            "com.ak.torch.plak.AKApiModule",
            "com.ak.torch.plgdtapi.GDTApiModule",
            "com.ak.torch.plgdtsdk.GdtSdkConfig",
            "com.ak.torch.plcsjsdk.CSJConfig"
    };
}
