/*
 * Posts app and device information to the remote config endpoint on a timer and hands each reply
 * to ConfigResponseListener. start submits a new instance to the TaskExecutor. The constructor
 * sets a 900000 ms (15 minute) interval and schedules the task, and each run of execute builds one
 * JSON body and queues one POST. A run does nothing while SdkConfig.appKey is empty, and a failed
 * request calls reschedule through the listener.
 */
package com.ak.torch.core.strategy.profile;

import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.PostData;
import com.ak.base.net.RequestQueue;
import com.ak.base.task.TaskExecutor;
import com.ak.base.task.TimedTask;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.BuildUtil;
import com.calteno.base.utils.JsonUtils;
import com.calteno.base.utils.NetworkUtil;
import com.calteno.base.utils.PackageUtils;
import com.calteno.base.utils.ScreenUtils;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.base.config.SdkConfig;
import com.lucan.ajtools.annotations.AJDebug;

import org.json.JSONObject;

public final class ProfileReportTask extends TimedTask {
    @AJDebug
    private ProfileReportTask() {
        // The name and the long value are passed to TimedTask unchanged, and the interval is then
        // set separately below.
        super("profile_task", 1800000L);
        Logger2.logWarn("配置文件：----------计时器启动,现在执行一次-debug，900000毫秒后继续执行---------------");
        Logger2.logDev("配置文件：----------计时器启动,现在执行一次，900000毫秒后继续执行---------------");
        this.setInterval(900000L);//固定15分钟执行一次
        // schedule is called inside the constructor, so each instance arms itself when it is
        // created, before start hands it to the executor.
        this.schedule();
    }

    public static void start() {
        TaskExecutor.getInstance().execute(new ProfileReportTask());
    }

    @Override
    protected final void execute() {
        // TextUtils.isEmpty treats null and an empty key alike, so no request is built or sent
        // until an app key is set.
        if (TextUtils.isEmpty(SdkConfig.appKey)) {
            return;
        }
        Logger2.logDev("配置文件：开始获取");

        // The helpers are queried on every run, so each POST carries the network type, screen
        // orientation and time current at that moment.
        JSONObject extra = new JSONObject();
        JsonUtils.put(extra, "pver", 1);
        JsonUtils.put(extra, "agappkey", SdkConfig.appKey);
        JsonUtils.put(extra, "apppkg", AppContext.getContext().getPackageName());
        JsonUtils.put(extra, "appvint", PackageUtils.getVersionCode(AppContext.getContext().getPackageName()));
        JsonUtils.put(extra, "sdkv", "5.12");
        JsonUtils.put(extra, "sdkcorev", "3140");
        JsonUtils.put(extra, "os", 1);
        JsonUtils.put(extra, "imd5", BuildUtil.getImeiMd5());
        JsonUtils.put(extra, "net", NetworkUtil.getNetworkType());
        JsonUtils.put(extra, "carrier", BuildUtil.getCarrier());
        JsonUtils.put(extra, "model", BuildUtil.getModel());
        JsonUtils.put(extra, "channelid", 7);
        JsonUtils.put(extra, "androidid", BuildUtil.getAndroidId());
        // time is sent as a string, as are serialid and brand, while the other numeric fields stay
        // JSON numbers.
        JsonUtils.put(extra, "time", String.valueOf(TimeUtils.getCurrentTime()));
        JsonUtils.put(extra, "dip", ScreenUtils.getDip());
        JsonUtils.put(extra, "sw", ScreenUtils.getScreenWidth());
        JsonUtils.put(extra, "sh", ScreenUtils.getScreenHeight());
        JsonUtils.put(extra, "fp", SdkConfig.getFingerPrint());
        JsonUtils.put(extra, "so", ScreenUtils.getScreenOrientation());
        JsonUtils.put(extra, "osv", BuildUtil.getOsVersion());
        JsonUtils.put(extra, "m2id", BuildUtil.getM2Id());
        JsonUtils.put(extra, "serialid", String.valueOf(BuildUtil.getSerialId()));
        JsonUtils.put(extra, "bssid", NetworkUtil.getBssid());
        JsonUtils.put(extra, "appname", PackageUtils.getAppLabel(AppContext.getContext().getPackageName()));
        JsonUtils.put(extra, "brand", String.valueOf(BuildUtil.getBrand()));
        JsonUtils.put(extra, "imsi", BuildUtil.getImsi());
        JsonUtils.put(extra, "osvint", BuildUtil.getOsVersionInt());
        JsonUtils.put(extra, "oaid", BuildUtil.getOaid());

        Logger2.logWarn("TORCH_CONFIG  :" + extra.toString());
        HttpRequest request = new HttpRequest(new PostData("https://config.sdk.example/appkey", extra.toString()));
        // The listener holds this task so that a failed or thrown request can call reschedule on
        // it.
        request.setCallback(new ConfigResponseListener(this));
        RequestQueue.getInstance().add(request);
    }


    @Override
    protected final String getWorkDir() {
        return PathConfig.getSingleDir();
    }

}
