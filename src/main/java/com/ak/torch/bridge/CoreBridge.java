/*
 * Routes bridge calls by integer action code. Each recognised code is forwarded unchanged, with
 * its params, to the invoke method of one of five singleton bridges, and that bridge's result is
 * returned as is.
 */
package com.ak.torch.bridge;

import com.ak.base.log.Logger2;
import com.ak.torch.common.bridge.BridgeObject;

/**
 * 描述：核心桥接
 */
public class CoreBridge implements BridgeObject {

    @Override
    public Object invoke(int actionCode, Object... params) {
        // Every call is logged at warn level before dispatch, including calls whose codes end up
        // returning null.
        Logger2.logWarn("调用方法：" + actionCode);
        // 按动作码分发到对应的桥接对象
        switch (actionCode) {
            case 8001:
            case 8002:
            case 8003:
            case 103002:
            case 104001:
                return MainBridge.getInstance().invoke(actionCode, params);
            case 103004:
                return VideoBridge.getInstance().invoke(actionCode, params);
            case 103003:
            case 103005:
            case 103006:
            case 103007:
                return PlayerBridge.getInstance().invoke(actionCode, params);
            case 102007:
            case 102008:
            case 102009:
            case 102010:
            case 102013:
            case 102017:
            case 102018:
            case 102019:
                return AdBridge.getInstance().invoke(actionCode, params);
            case 106001:
            case 106002:
            case 106003:
            case 106004:
                return PreloadBridge.getInstance().invoke(actionCode, params);
            // Code 8004 is accepted but does nothing; it and any code not listed here fall through
            // to a null result.
            case 8004:
                return null;
        }
        return null;
    }

}
