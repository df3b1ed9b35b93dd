/*
 * The same as BridgeClickListener, with no behaviour of its own.
 */
package com.ak.torch.core.loader.view.reward;

final class BottomClickListener extends BridgeClickListener {

    BottomClickListener(RewardVideoActivity page) {
        super(page);
    }
}
