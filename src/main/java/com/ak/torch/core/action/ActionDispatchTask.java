/*
 * Runnable that gives a click action to the developer callback when one is set, letting that
 * callback decide whether to run the default Action. With no callback it runs the Action itself
 * and ignores its boolean result; if both are null it does nothing.
 */
package com.ak.torch.core.action;

import com.ak.torch.common.base.ActionCallBack;

import org.json.JSONObject;

/**
 * 主线程分发点击行为：开发者回调优先，否则执行默认行为
 */
final class ActionDispatchTask implements Runnable {
    private ActionCallBack callback;
    private int actionType;
    private JSONObject data;
    private ActionCallBack.Action action;

    ActionDispatchTask(ActionCallBack callback, int actionType, JSONObject data, ActionCallBack.Action action) {
        this.callback = callback;
        this.actionType = actionType;
        this.data = data;
        this.action = action;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onAction(actionType, data, action);
        } else if (action != null) {
            action.doAction();
        }
    }
}
