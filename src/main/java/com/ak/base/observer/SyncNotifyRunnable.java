package com.ak.base.observer;

import com.ak.base.log.Logger2;

final class SyncNotifyRunnable implements Runnable {

    private final ObserverRegistry registry;
    private final ConnectivityListener listener;
    private final BroadcastEventData data;

    SyncNotifyRunnable(ObserverRegistry registry, ConnectivityListener listener, BroadcastEventData data) {
        this.registry = registry;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            synchronized (listener) {
                if (registry.observers.containsKey(listener)) {
                    listener.update(registry, data);
                }
            }
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
    }
}
