// Stand-in for the DCloud 5+ runtime's io.dcloud.feature.ad.dcloud.ADHandler: DCloud's own splash ads, of which none were pulled here.
package io.dcloud.feature.ad.dcloud;

import android.content.Context;

public class ADHandler {
    public static boolean SplashAdIsEnable(Context context) {
        return true;
    }

    public static boolean allReady(Context context) {
        return true;
    }

    public static AdData getBestAdData(Context context, String appid) {
        return new AdData();
    }

    public static class AdData {
        public Object mImgData;
    }
}
