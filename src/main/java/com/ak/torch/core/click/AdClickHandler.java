/*
 * Decides whether an ad click goes ahead at once or waits for user confirmation. handleClick calls
 * the callback directly unless the action type is 2, the app status is none of 1, 3 or 6, and the
 * current network is not a direct-download type. In that remaining case a ConfirmTask runs on the
 * main thread and shows either the custom UI dialog or a system AlertDialog. The positive button
 * then calls the callback.
 */
package com.ak.torch.core.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ak.base.app.AppContext;
import com.ak.torch.core.Core;
import com.ak.torch.core.view.TorchCustomUI;
import com.calteno.base.utils.NetworkUtil;

import java.lang.ref.WeakReference;

/**
 * 点击前处理：非直接下载网络下的下载类广告先弹窗确认
 */
public final class AdClickHandler {

    public static void handleClick(WeakReference<Activity> activityRef, int actionType, int appStatus, String title, ClickCallback callback) {
        // Example: action type 2 with app status 0 on a network not listed in Core's types leads
        // to the dialog; any other action type proceeds immediately.
        if (actionType != 2 || appStatus == 6 || appStatus == 1 || appStatus == 3 || isDirectDownloadNetwork()) {
            callback.onClickHandled();
            return;
        }
        AppContext.runOnMainThread(new ConfirmTask(activityRef, title, callback));
    }

    private static boolean isDirectDownloadNetwork() {
        int current = NetworkUtil.getNetworkType();
        int[] types = Core.getInstance().getTypes();
        // With no configured types, only network type 1 counts as direct download.
        if (types == null) {
            return current == 1;
        }
        for (int type : types) {
            if (type == current) {
                return true;
            }
        }
        return false;
    }

    private static final class ConfirmTask implements Runnable, DialogInterface.OnClickListener {
        private final WeakReference<Activity> activityRef;
        private final String title;
        private final ClickCallback callback;

        ConfirmTask(WeakReference<Activity> activityRef, String title, ClickCallback callback) {
            this.activityRef = activityRef;
            this.title = title;
            this.callback = callback;
        }

        @Override
        public final void run() {
            // A null title becomes empty in the message, but setTitle below still receives null.
            String message = "当前为非WiFi网络，确定下载" + (title == null ? "" : title) + "?";
            TorchCustomUI customUI = Core.getInstance().getCustomUI();
            // When the custom UI reports that it showed the dialog, this task stops here; it was
            // passed along with the dialog so that its onClick can handle the user's choice.
            if (customUI != null && customUI.showDialog(new TorchCustomUI.TorchAdDialog(title, message, true, this))) {
                return;
            }
            Activity activity = activityRef == null ? null : activityRef.get();
            // If the host activity is gone or finishing, no dialog can be shown, so the click goes
            // ahead without confirmation.
            if (activity == null || activity.isFinishing()) {
                callback.onClickHandled();
                return;
            }
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton("确定", this).setNegativeButton("取消", this).show();
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Only the positive button lets the click go ahead; the negative button leaves the
            // callback uncalled, so the click is dropped.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                callback.onClickHandled();
            }
        }
    }
}
