/*
 * Action that opens the already installed app through its controller and returns the controller's
 * success flag.
 */
package com.ak.torch.core.action;

import com.ak.torch.common.base.ActionCallBack;

/**
 * 打开已安装应用
 */
final class InstallAction implements ActionCallBack.Action {
    private AdActionController controller;

    InstallAction(AdActionController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean doAction() {
        return controller.openInstalledApk();
    }
}
