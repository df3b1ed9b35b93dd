/*
 * Bridges a third-party ad SDK's UI hooks to this SDK. Dialog requests go to the custom UI
 * registered on Core, and file URIs come from the configured file provider adapter. If the custom
 * UI or the adapter is absent, the hook reports that it did not handle the request.
 */
package com.ak.torch.plcsjsdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;

import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.core.Core;
import com.ak.torch.core.view.TorchCustomUI;
import com.bytedance.sdk.openadsdk.TTCustomUI;

import java.io.File;

public class MyCustomUI implements TTCustomUI {

    @Override
    public boolean showDialog(DialogInfo dialogInfo) {
        // The custom UI is optional; without it, false is returned so the caller knows no dialog
        // was shown.
        if (Core.getInstance().getCustomUI() != null) {
            TorchCustomUI.TorchAdDialog dialog = new TorchCustomUI.TorchAdDialog(dialogInfo.mTitle
                    , dialogInfo.mMessage
                    , dialogInfo.mCancelableOnTouchOutside
                    , new DialogClickListener(dialogInfo));
            return Core.getInstance().getCustomUI().showDialog(dialog);
        }
        return false;
    }

    @Override
    public Uri getCustomUriForFile(@Nullable Context context, String authority, File file) {
        if (file == null) return null;
        // An adapter-made URI is used only from API 24 (VERSION_CODES.N) on; on older devices, or
        // with no adapter, null is returned.
        if (SdkConfig.fileProviderAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SdkConfig.fileProviderAdapter.getUriForFile(file);
        }
        return null;
    }
}
