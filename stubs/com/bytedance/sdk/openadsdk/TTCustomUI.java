// Stand-in for ByteDance CSJ (Pangle) SDK's com.bytedance.sdk.openadsdk.TTCustomUI: dialogs and file Uris drawn by the app.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public interface TTCustomUI {
    boolean showDialog(DialogInfo info);

    Uri getCustomUriForFile(Context context, String authority, File file);

    class DialogInfo {
        public String mTitle;
        public String mMessage;
        public boolean mCancelableOnTouchOutside;
        public DialogCallback mCallback;
    }

    interface DialogCallback {
        void onPositive();

        void onNegative();

        void onCancel();
    }
}
