/*
 * Holds the SDK-wide singleton, which initializes the SDK once and stores custom UI and type
 * settings. Static helpers forward to AdParser or ReportInvoker with fixed numeric command codes
 * and cast the result to the type the caller expects. initSDK sets up the app context and OAID on
 * every call. Only the first call goes on to install crash handling, load modules, configure
 * logging, open the download database and start the background tasks.
 */
package com.ak.torch.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.LogListener;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.AppUtils;
import com.calteno.base.utils.PackageUtils;
import com.calteno.base.utils.ServiceUtils;
import com.ak.download.DownloadDatabase;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.module.ModuleLoader;
import com.ak.torch.base.notify.NotificationConfig;
import com.ak.torch.base.oaid.OAIDUtil;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.dispatch.AdParser;
import com.ak.torch.core.leave.LeaveAppManager;
import com.ak.torch.core.loader.splash.WifiDownloadManager;
import com.ak.torch.core.policy.StrategyRefresher;
import com.ak.torch.core.report.ReportInvoker;
import com.ak.torch.core.logupload.LogReuploadTask;
import com.ak.torch.core.stats.StatsTask;
import com.ak.torch.core.strategy.profile.ProfileReportTask;
import com.ak.torch.core.task.CacheCleanTask;
import com.ak.torch.core.task.CrashHandler;
import com.ak.torch.core.task.DeviceLogTask;
import com.ak.torch.core.task.update.CoreUpdateTask;
import com.ak.torch.core.view.TorchCustomUI;
import com.ak.torch.shell.leave.LeaveAppListener;

/**
 * Acts as the logger's LogListener once initSDK registers it, supplying the tag through getSdkTag.
 */
public class Core implements LogListener {

    private TorchCustomUI customUI;
    /**
     * Set by the first initSDK and never cleared, so later calls only redo the context and OAID
     * steps.
     */
    private boolean initialized = false;
    private int[] types;

    private static Core instance;

    private Core() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static Core getInstance() {
        if (instance == null) {
            synchronized (Core.class) {
                if (instance == null) {
                    instance = new Core();
                }
            }
        }
        return instance;
    }

    public final void initSDK(Context devContext) {
        // These two steps run before the initialized check, so every call re-applies context and
        // OAID initialization.
        AppContext.init(devContext);
        OAIDUtil.getInstance().initOAID();
        if (initialized) {
            return;
        }
        // The flag is set before the work below, so any later call returns early even if a step
        // here throws.
        initialized = true;
        Logger2.logInfo("reInitSDK return");
        // 异常捕获
        CrashHandler.install();
        Logger2.setListener(this);
        // 自动诊断
        if (SdkConfig.isDebugModel) {
            StringBuilder log = new StringBuilder();
            log.append(" \n");
            log.append("-------------------SDK Runtime inspection start-------------------").append("\n");
            if (devContext == null) {
                log.append("[devContext] null").append("\n");
            } else {
                log.append("[devContext]").append(devContext).append("\n");
                log.append("[package Name]").append(devContext.getPackageName()).append("\n");
                Context appContext = devContext.getApplicationContext();
                if (appContext == null) {
                    log.append("[appContext] null").append("\n");
                } else {
                    log.append("[appContext]").append(appContext).append("\n");
                    log.append("[private file dir]").append(appContext.getFilesDir()).append("\n");
                }
                String authorities = PackageUtils.findProviderAuthority("com.ak.torch.shell.provider.TorchProvider", ".torchadsdkprovider");
                log.append("[TorchProvider Authorities]").append(authorities).append("\n");
                log.append("[TorchActivity is reg]").append(ActivityChecker.isRegistered("com.ak.torch.shell.landingpage.TorchActivity")).append("\n");
            }
            log.append("-------------------SDK Runtime inspection end-------------------").append("\n");
            Logger2.logWarn(log.toString());
        }

        ModuleLoader.getInstance();
        ModuleLoader.loadModules();
        boolean isDebugTools = false;
        // The debug-tools package probe may throw; on failure it counts as not installed.
        try {
            isDebugTools = PackageUtils.isPackageInstalled("com.ak.debug.tools");
        } catch (Throwable t) {
            Logger2.logDevError(t);
        }
        // Logging is enabled when the debug-tools package is present or debug mode is on.
        Logger2.setEnabled(isDebugTools || SdkConfig.isDebugModel, SdkConfig.debugEnabled);
        Logger2.logInfo("isDebugModel:" + SdkConfig.isDebugModel + ",isTestAd:" + SdkConfig.isTestAd + ",hasDebugTools:" + isDebugTools);

        DownloadDatabase.init("AKTorchDownload.db", "AKTorchDownload");
        // 通知栏包名
        NotificationConfig.setPackageName("torch");
        SdkConfig.getSdkVersion();
        SdkConfig.getFingerPrint();
        // 网络状态广播注册
        ServiceUtils.init();
        ServiceUtils.init("network");
        // 线上配置参数刷新
        CoreUpdateTask.start();
        // 获取设备基本信息
        AppUtils.init();
        DeviceLogTask.start();
        // 缓存清除
        CacheCleanTask.start();
        // 广告播放统计
        StatsTask.start();
        //用户画像
        ProfileReportTask.start();
        // 日志补传任务
        LogReuploadTask.start();
        WifiDownloadManager.getInstance();
        // 初始化策略数据
        StrategyRefresher.refresh();
        Logger2.logInfo("initSDK");
        // The image loader is initialized last, after all the background tasks have been started.
        ImageLoader.init(devContext);
    }

    public final void setCustomUI(TorchCustomUI customUI) {
        this.customUI = customUI;
    }

    /**
     * The varargs array reference itself is stored, so getTypes returns that same array.
     */
    public final void setTypes(int... types) {
        this.types = types;
    }

    public final int[] getTypes() {
        return types;
    }

    public final TorchCustomUI getCustomUI() {
        return customUI;
    }

    @Override
    public final String getSdkTag() {
        // Returns an empty tag when the version is empty or reading it throws. Otherwise the
        // version is wrapped in brackets with ".3140" appended.
        try {
            String version = SdkConfig.getSdkVersion();
            if (!TextUtils.isEmpty(version)) {
                return "\"TORCH\"_[" + version + ".3140]";
            }
        } catch (Throwable tr) {
        }
        return "";
    }

    // 视频广告播放器
    public static BridgeObject createActivityBridge(Activity activity, String activityClass) {
        // SDK_INT > 13 means API 14 (Android 4.0) or later; on older devices this returns null, so
        // callers must handle null.
        if (Build.VERSION.SDK_INT > 13) {
            return (BridgeObject) AdParser.getInstance().invoke(103004, activity, activityClass, true);
        } else {
            Logger2.logWarn("视频广告播放器仅支持 Android 4.0 及以上版本");
            return null;
        }
    }

    /**
     * The arguments go to the parser as one array under a fixed command code, and the result is
     * returned uncast.
     */
    public static Object invokeCore(Object... args) {
        return AdParser.getInstance().invoke(103002, args);
    }

    public static Object invokeLoader(Object... args) {
        return ReportInvoker.invoke(args);
    }

    public static ActivityBridge getBridge(int type) {
        AdParser parser = AdParser.getInstance();
        // Type 4 uses its own parser command; every other type shares the other one.
        return type == 4
                ? (ActivityBridge) parser.invoke(8004, type)
                : (ActivityBridge) parser.invoke(103003, type);
    }

    public static InnerActionUtil getInnerActionUtil(String source) {
        return (InnerActionUtil) AdParser.getInstance().invoke(103007, source);
    }

    public static boolean checkPermission(String tag, String permission) {
        // The parser result is cast and unboxed to a boolean.
        return (boolean) AdParser.getInstance().invoke(103005, tag, permission);
    }

    public static boolean checkPermissionGroup(String tag1, String requestCodeKey, String tag2, String permission) {
        return (boolean) AdParser.getInstance().invoke(103006, tag1, requestCodeKey, tag2, permission);
    }

    public static void setHost(String host) {
        // Stores the host in the static SdkConfig.shieldSetting, where any SDK code reading it
        // will see it.
        SdkConfig.shieldSetting = host;
    }

    public static void setLeaveAppListener(LeaveAppListener listener) {
        // A null listener is passed through as null, clearing whatever listener was set.
        if (listener != null) {
            LeaveAppManager.getInstance().setListener(listener);
        } else {
            LeaveAppManager.getInstance().setListener(null);
        }
    }
}
