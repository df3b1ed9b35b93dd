/*
 * Reads the device's advertising id from the OPENIDS_SERVICE in package com.huawei.hwid, using raw
 * Binder transactions rather than a generated stub. getOaid starts an asynchronous bind. When the
 * service connects, transaction 1 returns the id string and transaction 2 returns an int flag. The
 * callback then gets the id and a flag that is true when the int was zero, and the service is
 * unbound. A failed bind, or an exception in either transaction, is reported through onFail with a
 * message. The results arrive on the thread that receives ServiceConnection callbacks.
 */
package com.ak.torch.base.oaid.huawei;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.ak.base.log.Logger2;

/**
 * 通过华为移动服务的 OpenDeviceIdentifierService 获取 oaid
 */
public final class HwOaidAidlUtil {
    /**
     * Written as the interface token at the start of each transaction; the remote service checks
     * it against its own descriptor.
     */
    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    private final Context context;

    public HwOaidAidlUtil(Context context) {
        this.context = context;
    }

    public void getOaid(final HwOaidCallback callback) {
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    Parcel reply = transact(service, 1);
                    String oaid = reply.readString();
                    reply.recycle();
                    reply = transact(service, 2);
                    // A non-zero int counts as limited, so the callback's second argument is true
                    // only when the service returns 0.
                    boolean limited = reply.readInt() != 0;
                    reply.recycle();
                    callback.onSuccuss(oaid, !limited);
                } catch (Throwable e) {
                    callback.onFail(e.getMessage());
                } finally {
                    // Unbinds in finally, so each getOaid call binds once and releases the binding
                    // whether the read succeeded or failed.
                    unbind(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            // When bindService returns false, the connection is still unbound to release what the
            // bind attempt registered, and only then is the failure reported.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                unbind(connection);
                callback.onFail("bind hms service failed");
            }
        } catch (Throwable e) {
            callback.onFail(e.getMessage());
        }
    }

    /**
     * Returns the reply positioned after the exception header; the caller reads its value and
     * recycles it. readException rethrows an exception sent by the service. On any exception the
     * reply is recycled here, and the data parcel is always recycled.
     */
    private static Parcel transact(IBinder service, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            service.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (Exception e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    private void unbind(ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (Throwable e) {
            Logger2.logWarn("HwOaidAidlUtil unbind " + e.getMessage());
        }
    }
}
