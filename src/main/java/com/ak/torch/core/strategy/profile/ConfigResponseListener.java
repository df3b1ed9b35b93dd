/*
 * Handles the HTTP reply to the profile request. A 200 response whose JSON has code 0 and a data
 * array has that array saved to the strategy config file, and then StrategyRefresher.refresh()
 * runs. Other replies are only logged. Transport failures and exceptions call reschedule on the
 * owning ProfileReportTask.
 */
package com.ak.torch.core.strategy.profile;

import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpTask;
import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtil;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.core.policy.StrategyRefresher;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfigResponseListener implements HttpCallback {

    private ProfileReportTask profileTask;

    ConfigResponseListener(ProfileReportTask profileTask) {
        this.profileTask = profileTask;
    }

    @Override
    public final void onCancel(HttpTask request) {
    }

    @Override
    public final void onSuccess(int stateCode, byte[] bytes) {
        if (stateCode == 200) {
            try {
                // The bytes are decoded with the platform default charset.
                String data = new String(bytes);
                Logger2.logWarn("配置文件data：" + data);
                Logger2.logDev("配置文件data：" + data);
                JSONObject jsonObject = new JSONObject(data);
                int errorCode = jsonObject.optInt("code");
                JSONArray dataArray = jsonObject.optJSONArray("data");
                if (errorCode == 0) {
                    if (dataArray != null) {
                        try {
                            //写本地缓存
                            FileUtil.writeString(new File(PathConfig.getTcConfigFile()), dataArray.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The IOException from the write is caught just above, so the refresh
                        // still runs even when saving the file fails.
                        StrategyRefresher.refresh();
                    } else {
                        Logger2.logWarn("配置文件 data 为 null");
                    }
                } else {
                    Logger2.logDev("配置文件：errorCode：" + errorCode);
                }
            } catch (JSONException e) {
                Logger2.logDevError(e);
                Logger2.logDev("配置文件：数据解析异常");
                Logger2.logWarn("配置文件数据解析异常");
            }
        } else {
            // A non-200 status, like a nonzero code or an unparsable body, is logged without
            // calling reschedule.
            Logger2.logDev("配置文件：stateCode" + stateCode);
            Logger2.logWarn("配置文件数据解析异常");
        }
    }

    @Override
    public final void onFailure(HttpTask task, int stateCode) {
        // Only this method and onException ask the task to reschedule; onCancel does nothing.
        profileTask.reschedule();
        Logger2.logWarn("配置文件：stateCode：" + stateCode);
    }

    @Override
    public final void onException(HttpTask task, Throwable e, String msg) {
        profileTask.reschedule();
        Logger2.logWarn("配置文件" + msg);
    }
}
