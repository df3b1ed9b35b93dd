/*
 * Starts the MSA SDK through MdidSdkHelper.InitSdk with itself as the listener and logs the code
 * the call returns. When OnSupport later delivers an IdSupplier, it reads the OAID, shuts the
 * supplier down and passes the id to the AppIdsUpdater given to the constructor.
 */
package com.ak.torch.base.oaid;

import android.content.Context;

import com.ak.base.log.Logger2;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Miit sdk helper
 *
 */
public class MiitHelper implements IIdentifierListener {

    private AppIdsUpdater _listener;
    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        // Each of the five known init codes gets its own warning, and the raw code is logged after
        // it in every case, including success.
        int errCode = CallFromReflect(cxt);
        if (errCode == 1008612){
            Logger2.logWarn("MiitHelper getDeviceIds INIT_ERROR_DEVICE_NOSUPPORT");
        } else if (errCode == 1008613){
            Logger2.logWarn("MiitHelper getDeviceIds INIT_ERROR_LOAD_CONFIGFILE");
        } else if (errCode == 1008611){
            Logger2.logWarn("MiitHelper getDeviceIds INIT_ERROR_MANUFACTURER_NOSUPPORT");
        } else if (errCode == 1008614){
            Logger2.logWarn("MiitHelper getDeviceIds INIT_ERROR_RESULT_DELAY");
        } else if (errCode == 1008615){
            Logger2.logWarn("MiitHelper getDeviceIds INIT_HELPER_CALL_ERROR");
        }
        Logger2.logWarn("MiitHelper return value: " + String.valueOf(errCode));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        Logger2.logWarn("MiitHelper OnSupport isSupport:" + isSupport);
        // With no supplier, the listener is never called, so no OAID is delivered on this path.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();

        // The OAID is read before shutDown, and the listener is called only after the supplier is
        // closed.
        _supplier.shutDown();

        if(_listener != null)
            _listener.OnIdsAvalId(oaid);
    }
}
