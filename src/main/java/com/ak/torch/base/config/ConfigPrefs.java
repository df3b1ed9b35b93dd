/*
 * Reads the SDK's private "torch_sdk_config" SharedPreferences through the app context and stores
 * the OAID in it under "device_oaid". commit writes synchronously, so saveOaid blocks its thread
 * until the write finishes.
 */
package com.ak.torch.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ak.base.app.AppContext;

public final class ConfigPrefs {

    public static SharedPreferences getPrefs() {
        Context context = AppContext.getContext();
        return context.getSharedPreferences("torch_sdk_config", Context.MODE_PRIVATE);
    }

    public static void saveOaid(String oaidValue) {
        getPrefs().edit().putString("device_oaid", oaidValue).commit();
    }
}
