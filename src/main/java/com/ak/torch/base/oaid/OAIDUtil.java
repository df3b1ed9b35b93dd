/*
 * A lazily created singleton that fills BuildUtil's OAID. initOAID acts only when isHuaWei holds
 * or the API level is 24 or higher. If the MSA entry class is present, MiitHelper calls back
 * OnIdsAvalId; otherwise, on isHuaWei devices, HwOaidAidlUtil calls back onSuccuss or onFail. An
 * empty MSA result falls back to the stored "device_oaid" value, then to the HwOaidAidlUtil path
 * on isHuaWei devices, and otherwise to an empty OAID.
 */
package com.ak.torch.base.oaid;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.BuildUtil;
import com.ak.torch.base.config.ConfigPrefs;
import com.ak.torch.base.oaid.huawei.HwOaidAidlUtil;
import com.ak.torch.base.oaid.huawei.HwOaidCallback;
import com.bun.miitmdid.core.JLibrary;

public class OAIDUtil implements AppIdsUpdater, HwOaidCallback {

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        /**
         * Built on the first getInstance call, and JVM class initialization keeps that creation to
         * a single instance.
         */
        static OAIDUtil instance = new OAIDUtil();
    }
    public static OAIDUtil getInstance() {
        return SingletonHolder.instance;
    }

    public void initOAID() {
        if (!supportMSA()){
            return;
        }
        // Checks for the SDK class by name first, so an app built without the MSA SDK falls back
        // instead of failing inside JLibrary.
        if (!checkMSAExist()){
            Logger2.logWarn("OAIDUtil initOAID MSA SDK not exist");
            if(isHuaWei()){
                getHuaWeiOaid();
            }
            return;
        }
        // Throwable is caught, so errors from the SDK calls, not only exceptions, are just logged
        // and the OAID stays unset.
        try {
            JLibrary.InitEntry(AppContext.getContext());  // 初始化SDK
            MiitHelper miitHelper = new MiitHelper(this); // 创建获取类
            miitHelper.getDeviceIds(AppContext.getContext());  // 获取OAID
        }catch (Throwable e){
            Logger2.logWarn("MSA Throwable:" + e.getMessage());
        }
    }

    /**
     * 华为设备或 Android 7 及以上版本才尝试获取 OAID
     */
    private boolean supportMSA(){
        if(isHuaWei()){
            return true;
        } else if(Build.VERSION.SDK_INT >= 24){
            return true;
        }
        return false;
    }

    @Override
    public void OnIdsAvalId(@NonNull String ids) {
       if(!TextUtils.isEmpty(ids)){
           BuildUtil.setOaid(ids);
           ConfigPrefs.saveOaid(ids);
       } else {
           // 先取上次存储的值
           String oaid = ConfigPrefs.getPrefs().getString("device_oaid", null);
           // 本次获取oaid失败，但是存储的有值，则使用存储的值
           if (!TextUtils.isEmpty(oaid)) {
               // The stored value is used only for this run and is not saved again.
               BuildUtil.setOaid(oaid);
               return;
           } else {
               if(isHuaWei()){
                   getHuaWeiOaid();
               }else {
                   BuildUtil.setOaid("");
               }
           }
       }
    }

    @Override
    public void onSuccuss(String oaid, boolean isTrackingEnabled) {
        // Saves and applies the OAID whatever isTrackingEnabled says.
        ConfigPrefs.saveOaid(oaid);
        BuildUtil.setOaid(oaid);
    }

    @Override
    public void onFail(String msg) {
        // On failure the OAID is set to an empty string, and nothing stored in ConfigPrefs is
        // read.
        BuildUtil.setOaid("");
    }

    private boolean checkMSAExist(){
        Class cls = null;
        try {
            cls = Class.forName("com.bun.miitmdid.core.JLibrary");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        if (cls == null){
            return false;
        }
        return true;
    }

    /**
     * 获取华为的oaid
     */
    private void getHuaWeiOaid() {
        new HwOaidAidlUtil(AppContext.getContext()).getOaid(this);
    }

    private boolean isHuaWei() {
        // Compares the device brand against two names, ignoring case.
        return Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor");
    }
}
