/*
 * Logs the pending entry count through the developer logger on each store change.
 */
package com.ak.torch.core.logupload;

import com.ak.base.log.Logger2;

final class LogStoreCallback implements PendingLogStore.Callback {
    @Override
    public final void onChanged(int size) {
        Logger2.logDev("pending log size: " + size);
    }
}
