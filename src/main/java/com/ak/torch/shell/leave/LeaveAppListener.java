/*
 * Single-method listener that the shell hands to Core through LeaveAppListenerAdapter.
 */
package com.ak.torch.shell.leave;

/**
 * 广告动作使用户离开应用时回调
 */
public interface LeaveAppListener {
    void onLeaveApp();
}
