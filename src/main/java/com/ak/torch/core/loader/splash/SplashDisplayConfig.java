/*
 * Holds the display mode shared by SplashAdView's constructors and buildView; it is 0 until one of
 * them sets it.
 */
package com.ak.torch.core.loader.splash;

public final class SplashDisplayConfig {
    public static int displayMode = 0;

}
