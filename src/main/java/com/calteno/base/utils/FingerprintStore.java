package com.calteno.base.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public final class FingerprintStore {

    private static String cachedFingerprint;

    public static void initFingerprint() {
        final String settingsFpStr = readSettingsFingerprint();
        final String fileFpStr = readFileFingerprint();

        if (!TextUtils.isEmpty(settingsFpStr) && TextUtils.isEmpty(fileFpStr)) {
            cachedFingerprint = settingsFpStr;
            writeFileFingerprint(cachedFingerprint);
        } else if (TextUtils.isEmpty(settingsFpStr) && !TextUtils.isEmpty(fileFpStr)) {
            cachedFingerprint = fileFpStr;
            writeSettingsFingerprint(cachedFingerprint);
        } else if (TextUtils.isEmpty(settingsFpStr) && TextUtils.isEmpty(fileFpStr)) {
            cachedFingerprint = BuildUtil.getUniqueId() + "_"
                    + UUID.randomUUID().toString() + "_"
                    + System.currentTimeMillis();
            writeFileFingerprint(cachedFingerprint);
            writeSettingsFingerprint(cachedFingerprint);
        }
    }

    public static String getFingerprint() {
        if (cachedFingerprint != null) {
            return cachedFingerprint;
        }
        final String settingsFpStr = readSettingsFingerprint();
        final String fileFpStr = readFileFingerprint();
        if (!TextUtils.isEmpty(settingsFpStr)) {
            cachedFingerprint = settingsFpStr;
        } else if (!TextUtils.isEmpty(fileFpStr)) {
            cachedFingerprint = fileFpStr;
        } else {
            cachedFingerprint = "";
        }
        return cachedFingerprint;
    }

    private static void writeSettingsFingerprint(final String value) {
        try {
            if (AppContext.checkPermissions("saveSettingsFp", "android.permission.WRITE_SETTINGS") && BuildUtil.getSdkInt() < Build.VERSION_CODES.M) {
                Settings.System.putString(AppContext.getContext().getContentResolver(), "sfp", value);
            }
        } catch (final Throwable ex) {
            Logger2.logDevError(ex);
        }
    }

    private static String readSettingsFingerprint() {
        final String fpStr;
        try {
            fpStr = Settings.System.getString(AppContext.getContext().getContentResolver(), "sfp");
        } catch (Throwable ex) {
            return "";
        }
        return fpStr;
    }

    private static void writeFileFingerprint(final String value) {
        final File fpDir = new File(PathUtils.getExternalDir() + ".sfp/");
        if (!fpDir.exists()) {
            fpDir.mkdirs();
        }
        final File fpFile = new File(PathUtils.getExternalDir() + ".sfp/.sfp");
        if (!fpFile.exists()) {
            try {
                fpFile.createNewFile();
            } catch (IOException ex) {
                Logger2.logDevError(ex);
            }
        }
        try {
            FileUtil.writeString(fpFile, value);
        } catch (IOException ex) {
            Logger2.logDevError(ex);
        }
    }

    private static String readFileFingerprint() {
        final String fpStr;
        try {
            File file = new File(PathUtils.getExternalDir() + ".sfp/.sfp");
            fpStr = FileUtil.readString(file);
        } catch (IOException ex) {
            Logger2.logDevError(ex);
            return "";
        }
        return fpStr;
    }


}
