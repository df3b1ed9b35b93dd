/*
 * Lets the developer show SDK dialogs with their own UI. showDialog receives a TorchAdDialog
 * holding the title, the message, the outside-touch cancel flag and the button listener. Its
 * return value tells the SDK whether the developer took over the display.
 */
package com.ak.torch.core.view;

import android.content.DialogInterface;

/**
 * 开发者自定义弹窗（如下载确认）
 */
public interface TorchCustomUI {

    /**
     * @return true 表示开发者已展示弹窗
     */
    boolean showDialog(TorchAdDialog dialog);

    /**
     * Every field is set once in the constructor and only read through the getters.
     */
    final class TorchAdDialog {
        private String title;
        private String message;
        private boolean cancelableOnTouchOutside;
        private DialogInterface.OnClickListener listener;

        /**
         * @param listener 按钮回调，which 为 DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE，其他值视为取消
         */
        public TorchAdDialog(String title, String message, boolean cancelableOnTouchOutside, DialogInterface.OnClickListener listener) {
            this.title = title;
            this.message = message;
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            this.listener = listener;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public boolean isCancelableOnTouchOutside() {
            return cancelableOnTouchOutside;
        }

        /**
         * Returns the listener exactly as passed in, so it may be null.
         */
        public DialogInterface.OnClickListener getOnClickListener() {
            return listener;
        }
    }
}
