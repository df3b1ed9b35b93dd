/*
 * Callback that receives an action type, its JSON data and an Action that the callback may choose
 * to perform.
 */
package com.ak.torch.common.base;

import org.json.JSONObject;

public interface ActionCallBack {
    void onAction(int actionType, JSONObject data, Action action);

    interface Action {
        boolean doAction();
    }
}
