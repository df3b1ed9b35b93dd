/*
 * Callback that receives an ids string, which must not be null.
 */
package com.ak.torch.base.oaid;

import android.support.annotation.NonNull;

public interface AppIdsUpdater {
    void OnIdsAvalId(@NonNull String ids);
}
