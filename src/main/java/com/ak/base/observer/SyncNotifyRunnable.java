/*
 * Delivers like NotifyRunnable while holding the listener's monitor, so two such deliveries to one
 * listener never overlap.
 */
package com.ak.base.observer;

final class SyncNotifyRunnable extends NotifyRunnable {

    SyncNotifyRunnable(ObserverRegistry registry, ConnectivityListener listener, BroadcastEventData data) {
        super(registry, listener, data);
    }

    @Override
    void deliver() {
        synchronized (listener) {
            super.deliver();
        }
    }
}
