/*
 * Single action run when a step finishes, as ProgressNotificationTask does after its countdown.
 */
package com.ak.torch.download.extend;

interface InstallTask {
    void execute();
}
