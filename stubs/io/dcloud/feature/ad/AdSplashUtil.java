// Stand-in for the DCloud 5+ runtime's io.dcloud.feature.ad.AdSplashUtil: keeps the app's splash user data in preferences.
package io.dcloud.feature.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class AdSplashUtil {
    public static void saveOperate(Context context, String appid, HashMap userdata) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ad_splash_" + appid, Context.MODE_PRIVATE).edit();
        for (Object entry : userdata.entrySet()) {
            editor.putString(String.valueOf(((Map.Entry) entry).getKey()), String.valueOf(((Map.Entry) entry).getValue()));
        }
        editor.apply();
    }
}
