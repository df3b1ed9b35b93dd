/*
 * Runnable that installs a leave-app listener on Core when it runs; Core.getInstance() is called
 * first and its result ignored.
 */
package com.ak.torch.shell;

import com.ak.torch.core.Core;
import com.ak.torch.shell.leave.LeaveAppListener;

final class LeaveAppListenerAdapter implements Runnable {
    private final LeaveAppListener listener;

    LeaveAppListenerAdapter(LeaveAppListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Core.getInstance();
        Core.setLeaveAppListener(listener);
    }
}
