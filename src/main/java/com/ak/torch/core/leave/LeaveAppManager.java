/*
 * Singleton that holds one listener set by the app and calls it when notifyLeaveApp is invoked;
 * with no listener set, notifications are ignored.
 */
package com.ak.torch.core.leave;

import com.ak.torch.shell.leave.LeaveAppListener;

/**
 * 持有开发者的离开应用监听，广告行为跳出应用时通知
 */
public final class LeaveAppManager {
    private static final LeaveAppManager instance = new LeaveAppManager();
    private volatile LeaveAppListener listener;

    public static LeaveAppManager getInstance() {
        return instance;
    }

    public final void setListener(LeaveAppListener listener) {
        this.listener = listener;
    }

    public final void notifyLeaveApp() {
        // The volatile field is read once into a local, so a concurrent setListener(null) cannot
        // null it between the check and the call.
        LeaveAppListener l = listener;
        if (l != null) {
            l.onLeaveApp();
        }
    }
}
