package com.ak.torch.core.click;

/**
 * Receives the signal that a click may go ahead, either at once or after confirmation.
 */
public interface ClickCallback {
    void onClickHandled();
}
