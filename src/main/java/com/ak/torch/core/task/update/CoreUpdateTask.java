/*
 * Fetches remote configuration for the SDK core on a recurring timer and stores the parts it
 * keeps. The executor runs execute(), which builds a parameter set of SDK, app and device fields
 * and queues an HTTP task with this object as its callback. The queue then calls back into exactly
 * one of onSuccess, onFailure, onException or onCancel. On success, a DEFAULTCORE flag is read
 * from the response's switch object, written to shared preferences and saved with the rest of the
 * result through RemoteConfig; failures are turned into numeric error reports.
 */
package com.ak.torch.core.task.update;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ak.base.app.AppContext;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.RequestQueue;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.base.task.TaskExecutor;
import com.ak.base.task.TimedTask;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.BuildUtil;
import com.calteno.base.utils.NetworkUtil;
import com.calteno.base.utils.PackageUtils;
import com.ak.torch.base.config.ConfigPrefs;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.core.report.ErrorReporter;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * Instances are created only through start(); the private constructor fixes the task name and
 * schedule so callers cannot configure them differently.
 */
public final class CoreUpdateTask extends TimedTask implements HttpCallback {
    private CoreUpdateTask() {
        // The period argument evaluates to 1000 * 3600 * 24 = 86,400,000, the number of
        // milliseconds in a day.
        super("core_update", 1000 * 3600 * 24);
        setDelay(10);
    }

    @Override
    protected final String getWorkDir() {
        return PathConfig.getSingleDir();
    }

    /**
     * Each call submits a fresh task object, so calling it twice schedules two tasks.
     */
    public static void start() {
        TaskExecutor.getInstance().execute(new CoreUpdateTask());
    }

    /**
     * 网络定时任务
     */
    @Override
    protected final void execute() {
        // Everything up to queueing is inside the try, so a failing device or package lookup is
        // only logged and no request is sent.
        try {
            Logger2.logDev("core update net task:start");
            RequestParams request = new RequestParams();
            request.put("pver", 1);
            request.put("channelid", 7);
            request.put("sdkv", SdkConfig.getSdkVersion());
            request.put("sdkcorev", "3140");
            request.put("appname", PackageUtils.getAppLabel(AppContext.getContext().getPackageName()));
            request.put("apppkg", AppContext.getContext().getPackageName());
            request.put("appv", PackageUtils.getVersionName(AppContext.getContext().getPackageName()));
            request.put("appvc", PackageUtils.getVersionCode(AppContext.getContext().getPackageName()));
            request.put("os", 1);
            request.put("osv", BuildUtil.getOsVersion());
            request.put("imei", BuildUtil.getImei());
            request.put("m2id", BuildUtil.getM2Id());
            request.put("model", BuildUtil.getModel());
            request.put("brand", BuildUtil.getBrand());
            request.put("net", NetworkUtil.getNetworkType());
            request.put("carrier", BuildUtil.getCarrier());
            // The body is the parameter set rendered with toString(), so whatever format
            // RequestParams produces is what the server receives.
            final HttpRequest httpRequest = new HttpRequest("https://sdkcloud.example", request.toString());
            httpRequest.setMethod(1);
            HttpTask httpTask = new HttpTask(httpRequest);
            // Registering this object as the callback is what routes the response to onSuccess or
            // to the failure handlers below.
            httpTask.setCallback(this);
            RequestQueue.getInstance().add(httpTask);
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void onSuccess(int httpCode, byte[] data) {
        Logger2.logDev("core update net task:success");
        // Any throwable from decoding, JSON parsing or saving lands in the catch below, which
        // reports a fixed code with the full stack trace instead of crashing the callback thread.
        try {
            UpdateResult updateResult = new UpdateResult();
            String result = new String(data, Charset.defaultCharset());
            // A leading U+FEFF byte order mark would make the JSON parser reject the text, so it
            // is dropped first; isEmpty also guards an empty body before the prefix check.
            if (!TextUtils.isEmpty(result) && result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }

            JSONObject object = new JSONObject(result);
            JSONObject switchObject = object.optJSONObject("switch");
            updateResult.setSwitch(switchObject);
            if (null != switchObject) {
                boolean cuseBrowser = switchObject.optBoolean("CUSBROWSER");
                boolean defaultCore = switchObject.optBoolean("DEFAULTCORE");
                boolean apkCore = switchObject.optBoolean("CORE");
                // If the response has no switch object this setter is never reached, so the value
                // stored below is whatever UpdateResult holds without it.
                updateResult.setDefaultCore(defaultCore);
            }
            JSONObject updateObject = object.optJSONObject("update");
            if (updateObject != null) {
                final String sdkUrl = updateObject.optString("sdk_url");
                final String md5 = updateObject.optString("md5");
                final int ver = updateObject.optInt("ver");
            }
            boolean defaultCoreSwitch = updateResult.isDefaultCore();
            final SharedPreferences.Editor editor = ConfigPrefs.getPrefs().edit();
            editor.putBoolean("default_core_switch", defaultCoreSwitch);
            // commit() writes synchronously, so the flag is on disk before RemoteConfig.save runs.
            editor.commit();
            RemoteConfig.save(updateResult.toJson());
        } catch (Throwable e) {
            final String stackTraceString = Log.getStackTraceString(e);
            new ErrorReporter(10012000, stackTraceString).send();
        }
    }

    @Override
    public final void onFailure(HttpTask task, int code) {
        Logger2.logDev("core update net task:fail");
        reportError(code, "OnRequestListenerFailed");
    }

    @Override
    public final void onException(HttpTask task, Throwable e, String content) {
        reportError(0, "OnRequestListenerException:" + content);
    }

    /**
     * Adds the HTTP code to a fixed base, so a 404 is reported as 10010404, while onException
     * passes 0 and reports 10010000.
     */
    private static void reportError(int code, String message) {
        new ErrorReporter(10010000 + code, message).send();
    }

    @Override
    public final void onCancel(HttpTask task) {
    }
}
