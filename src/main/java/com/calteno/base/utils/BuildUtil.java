package com.calteno.base.utils;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.view.inputmethod.InputMethodManager;

import com.ak.base.app.AppContext;
import com.ak.base.crypto.HashUtil;
import com.ak.base.log.Logger2;
import com.ak.base.storage.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public final class BuildUtil {

    private static String deviceId = null;
    private static String deviceIdHash = null;
    private static String androidId = null;
    private static String androidIdHash = null;
    private static String serialNoHash = null;
    private static String serialNo = null;
    private static String uniqueId = null;
    private static String oaid = null;
    private static String model = null;
    private static String osVersion = null;
    private static String brand = null;
    private static String manufacturer = null;

    /**
     * 获取数据分区总存储大小
     * MB为单位
     */
    public static long getTotalStorageMb() {
        long total;
        final File path = Environment.getDataDirectory();
        final StatFs stat = new StatFs(path.getPath());
        final long blockSize;
        final long totalBlocks;
        if (AppContext.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        total = (totalBlocks * blockSize / 1024) / 1024;
        return total;
    }

    /**
     * 获取终端总内存大小
     * MB为单位
     */
    public static long getTotalMemoryMb() {
        long total = 0;
        String path = "/proc/meminfo";

        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            String line = br.readLine();
            total = Long.valueOf(line.split("\\s+")[1]);
            br.close();
        } catch (IOException ex) {
            return 0;
        }
        total = total / 1024;   // MB 为单位

        return total;
    }

    public static void hideSoftInput(final View view) {
        final InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            final IBinder windowToken = view.getWindowToken();
            if (windowToken != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    /**
     * 获取基站位置信息，若Android没有授权，返回null
     * permission {"android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION"}
     *
     * @return CellLocation
     */
    public static CellLocation getCellLocation() {
        CellLocation cellLocation = null;
        final TelephonyManager tm = AppContext.getTelephonyManager();
        try {
            if (AppContext.checkPermissions("getCellLocation", "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION")) {
                cellLocation = tm.getCellLocation();
            }
        } catch (final Exception e) {
            Logger2.logDevError(e);
        }
        return cellLocation;
    }

    /**
     * 获取全部的小区信息
     * permission {"android.permission.ACCESS_COARSE_LOCATION"}
     *
     * @return 小区信息
     */
    public static List<CellInfo> getAllCellInfo() {
        List<CellInfo> cellInfos = null;
        final TelephonyManager tm = AppContext.getTelephonyManager();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                    AppContext.checkPermissions("getAllCellInfo", "android.permission.ACCESS_COARSE_LOCATION")) {
                cellInfos = tm.getAllCellInfo();
            }
        } catch (final Exception e) {
            Logger2.logDevError(e);
        }

        return cellInfos;
    }

    /**
     * 获取邻区的小区信息，无权限或出错时返回 null
     * permission {"android.permission.ACCESS_COARSE_LOCATION"}
     *
     * @return 邻区信息
     */
    public static List<NeighboringCellInfo> getNeighboringCellInfo() {
        List<NeighboringCellInfo> cellInfos = null;
        final TelephonyManager tm = AppContext.getTelephonyManager();
        try {
            if (AppContext.checkPermissions("getNeighboringCellInfo", "android.permission.ACCESS_COARSE_LOCATION")) {
                cellInfos = tm.getNeighboringCellInfo();
            }
        } catch (final Exception e) {
            Logger2.logDevError(e);
        }

        return cellInfos;
    }

    /**
     * 获取mobileOperator
     *
     * @return mobileOperator
     */
    public static String getSimOperator() {

        String simOperator = "";

        try {
            final TelephonyManager telManager = AppContext.getTelephonyManager();
            if (telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                simOperator = telManager.getNetworkOperator();
            } else if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                simOperator = telManager.getSimOperator();
            }
        } catch (final Throwable e) {
            Logger2.logDevError(e);
            simOperator = "";
        }

        if (TextUtils.isEmpty(simOperator)) {
            simOperator = "";
        }
        return simOperator;
    }

    public static int getMobileOperatorType() {
        final String simOperator = getSimOperator();
        int operator;
        try {
            operator = Integer.valueOf(simOperator);
        } catch (final Throwable e) {
            operator = 0;
        }
        if (operator == 46000 || operator == 46002 || operator == 46004 || operator == 46007 || operator == 46008) {
            // 中国移动
            operator = 1;
        } else if (operator == 46001 || operator == 46006 || operator == 46009) {
            // 中国联通
            operator = 2;
        } else if (operator == 46003 || operator == 46005 || operator == 46011) {
            // 中国电信
            operator = 3;
        } else {
            operator = 0;
        }
        return operator;
    }

    private static String subscriberId = null;

    public static String getSubscriberId() {
        if (TextUtils.isEmpty(subscriberId)) {
            if (AppContext.checkPermissions("getSubscriberId", "android.permission.READ_PHONE_STATE")) {
                try {
                    subscriberId = AppContext.getTelephonyManager().getSubscriberId();
                } catch (final Throwable ex) {
                }
            }
        }

        if (subscriberId == null) {
            subscriberId = "";
        }
        return subscriberId;
    }

    public static int getCellId() {
        final TelephonyManager tm = AppContext.getTelephonyManager();
        final CellLocation cellLocation;
        if (AppContext.checkPermissions("getCellId", "android.permission.ACCESS_COARSE_LOCATION")) {
            cellLocation = tm.getCellLocation();
        } else {
            cellLocation = null;
        }

        if (cellLocation == null) {
            return 0;
        }

        int cellId = 0;
        if (cellLocation instanceof GsmCellLocation) {
            cellId = ((GsmCellLocation) cellLocation).getCid();
        } else if (cellLocation instanceof CdmaCellLocation) {
            cellId = ((CdmaCellLocation) cellLocation).getBaseStationId();
        }
        return cellId;
    }

    public static int getCpuCount() {
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
        } catch (final Exception e) {
            return 1;
        }
    }

    public static String getCpuModel() {

        FileReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(reader);
            String line = bufferedReader.readLine();
            // 首行可能是处理器序号（processor : 0），取型号所在的行
            while (line != null && !line.matches("(?i)(model name|hardware|processor)\\s*:\\s*[^\\s\\d].*")) {
                line = bufferedReader.readLine();
            }
            return line == null ? "" : line.split(":\\s+", 2)[1];
        } catch (final IOException e) {
        } finally {
            StreamUtils.closeQuietly(reader);
            StreamUtils.closeQuietly(bufferedReader);
        }
        return "";
    }

    public static String getCpuMaxFreq() {
        String result = "";
        Process process = null;
        InputStream inputStream = null;
        try {
            final String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
            process = new ProcessBuilder(args).start();
            inputStream = process.getInputStream();
            final byte[] bytes = new byte[24];
            while (inputStream.read(bytes) != -1) {
                result = result + new String(bytes);
            }
        } catch (final IOException ex) {
            result = "N/A";
        } finally {
            if (process != null) {
                process.destroy();
            }
            StreamUtils.closeQuietly(inputStream);
        }
        return result.trim();
    }

    public static String getBlockDeviceCid() {
        final String prefix = getBlockDevicePrefix();

        try {
            final BufferedReader bufferedReader = new BufferedReader(new FileReader(prefix + "cid"));
            final String line = bufferedReader.readLine();
            bufferedReader.close();
            return line;
        } catch (final FileNotFoundException ex) {
        } catch (final IOException ex) {
        }
        return "";
    }

    public static String getBlockDeviceName() {
        final String prefix = getBlockDevicePrefix();

        try {
            final BufferedReader bufferedReader = new BufferedReader(new FileReader(prefix + "name"));
            final String line = bufferedReader.readLine();
            bufferedReader.close();
            return line;
        } catch (final FileNotFoundException ex) {
        } catch (final IOException ex) {
        }
        return "";
    }

    private static String blockDevicePrefix = "";

    private static String getBlockDevicePrefix() {
        if (TextUtils.isEmpty(blockDevicePrefix)) {
            String prefix = "";
            try {
                final FileReader reader = new FileReader("/sys/block/mmcblk0/device/type");
                final BufferedReader bufferedReader = new BufferedReader(reader);
                final boolean isSd = bufferedReader.readLine().toLowerCase().contentEquals("sd");
                bufferedReader.close();
                if (isSd) {
                    prefix = "/sys/block/mmcblk0/device/";
                }
            } catch (final Exception ex) {
            }

            try {
                final FileReader reader = new FileReader("/sys/block/mmcblk1/device/type");
                final BufferedReader bufferedReader = new BufferedReader(reader);
                final boolean isSd = bufferedReader.readLine().toLowerCase().contentEquals("sd");
                bufferedReader.close();
                if (isSd) {
                    prefix = "/sys/block/mmcblk1/device/";
                }
            } catch (final Exception ex) {
            }

            try {
                final FileReader reader = new FileReader("/sys/block/mmcblk2/device/type");
                final BufferedReader bufferedReader = new BufferedReader(reader);
                final boolean isSd = bufferedReader.readLine().toLowerCase().contentEquals("sd");
                bufferedReader.close();
                if (isSd) {
                    prefix = "/sys/block/mmcblk2/device/";
                }
            } catch (final Exception ex) {
            }
            blockDevicePrefix = prefix;
        }
        return blockDevicePrefix;
    }

    public static String getDeviceId() {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                if (AppContext.checkPermissions("getDeviceId", "android.permission.READ_PHONE_STATE")) {
                    deviceId = AppContext.getTelephonyManager().getDeviceId();
                }

            }
        } catch (final Throwable ex) {
            Logger2.logDevError(ex);
        }

        if (deviceId == null) {
            deviceId = "";
        }

        return deviceId;
    }

    public static String getDeviceIdHash() {
        if (TextUtils.isEmpty(deviceIdHash)) {
            deviceIdHash = HashUtil.hash(getDeviceId());
        }
        if (deviceIdHash == null) {
            deviceIdHash = "";
        }
        return deviceIdHash;
    }

    public static String getAndroidId() {
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (final Throwable ex) {
            Logger2.logError(ex);
        }

        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }


    public static String getAndroidIdHash() {
        try {
            if (TextUtils.isEmpty(androidIdHash)) {
                androidIdHash = HashUtil.hash(getAndroidId());
            }
        } catch (final Throwable ex) {
            Logger2.logError(ex);
        }
        if (androidIdHash == null) {
            androidIdHash = "";
        }
        return androidIdHash;
    }

    public static String getSerialNoHash() {
        if (TextUtils.isEmpty(serialNoHash)) {
            serialNoHash = HashUtil.hash(getSerialNo());
        }

        if (serialNoHash == null) {
            serialNoHash = "";
        }

        return serialNoHash;
    }


    public static String getSerialNo() {
        if (TextUtils.isEmpty(serialNo)) {
            try {
                final Class clazz = Class.forName("android.os.SystemProperties");
                final Method method = clazz.getMethod("get", new Class[] { String.class });
                serialNo = (String) method.invoke(clazz, new Object[] { "ro.serialno" });
            } catch (final Throwable t) {
            }

            if (TextUtils.isEmpty(serialNo)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Class cls = Class.forName("android.os.Build");
                        if (null != cls) {
                            Method getSerialMethod = cls.getMethod("getSerial", new Class[] {});
                            if (null != getSerialMethod) {
                                getSerialMethod.setAccessible(true);
                                serialNo = (String) getSerialMethod.invoke(null, new Object[] {});
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        }

        if (serialNo == null) {
            serialNo = "";
        }
        return serialNo;
    }

    public static String getUniqueId() {
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = HashUtil.hash(getDeviceId() + getAndroidId() + getSerialNo());
        }
        return uniqueId;
    }

    public static void setUniqueId(String newUniqueId) {
        uniqueId = newUniqueId;
    }

    public static void setOaid(String newOaid) {
        Logger2.logWarn("oooaid:" + newOaid);
        oaid = newOaid;
    }

    public static String getOaid() {
        if (oaid == null) {
            return "";
        }
        return oaid;
    }
    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = "";
        }
        return osVersion;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        if (TextUtils.isEmpty(brand)) {
            brand = "";
        }
        return brand;
    }

    public static String getManufacturer() {
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "";
        }
        return manufacturer;
    }

    public static boolean isTablet(final Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String generateUuid() {
        String id;
        try {
            id = UUID.randomUUID().toString();
        } catch (final Throwable ex) {
            id = String.valueOf(ex.hashCode()) + String.valueOf(TimeUtils.now());
        }
        return id;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isScreenLocked() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
            boolean screenOn = powerManager.isScreenOn();
            KeyguardManager keyguardManager = (KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE);
            boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
            boolean deviceSecure = keyguardManager.isDeviceSecure();
            boolean deviceLocked = keyguardManager.isDeviceLocked();
            if (!deviceSecure && screenOn) { //判断没有开启屏幕锁的情况
                return false;
            } else if (deviceSecure && screenOn //判断有屏幕锁的情况下处于开屏状态和解锁状态
                    && !inKeyguardRestrictedInputMode && !deviceLocked) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private static String m2 = null;

    public static void setM2(String m) {
        m2 = m;
    }

    public static String getM2Id() {
        return TextUtils.isEmpty(m2) ? getUniqueId() : m2;
    }

    public static String getM2id() {
        return getM2Id();
    }

    public static String getImei() {
        return getDeviceId();
    }

    public static String getImeiMd5() {
        return getDeviceIdHash();
    }

    public static String getImsi() {
        return getSubscriberId();
    }

    public static String getAidMd5() {
        return getAndroidIdHash();
    }

    public static String getSerial() {
        return getSerialNo();
    }

    public static String getSerialId() {
        return getSerialNo();
    }

    public static String getSerialNoMd5() {
        return getSerialNoHash();
    }

    public static int getOsVersionInt() {
        return getSdkInt();
    }

    public static int getCellsId() {
        return getCellId();
    }

    public static int getCarrier() {
        return getMobileOperatorType();
    }

    public static String getHardwareId() {
        return getUniqueId();
    }

    public static void releaseWebView(WebView webView) {
        try {
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            hideSoftInput(webView);
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
    }
}
