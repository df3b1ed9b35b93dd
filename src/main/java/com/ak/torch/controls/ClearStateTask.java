/*
 * Fires as the delayed hide: it marks the controls hidden and redraws them, which schedules no
 * further hide.
 */
package com.ak.torch.controls;

final class ClearStateTask implements Runnable {
    private PlayerControlView owner;

    ClearStateTask(PlayerControlView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.controlsVisible = false;
        this.owner.updateControls();
    }
}
