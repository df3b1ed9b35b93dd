/*
 * Adds nothing to BridgeClickListener; clicks go to the bridge for its page.
 */
package com.ak.torch.core.loader.view.reward;

final class ActionClickListener extends BridgeClickListener {

    ActionClickListener(RewardVideoActivity page) {
        super(page);
    }
}
