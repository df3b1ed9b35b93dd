/*
 * Delivers one event to one listener, but only if the listener is still a key in the registry's
 * observers when the runnable runs. Any throwable is logged rather than propagated. Because run is
 * final, subclasses change delivery only by overriding deliver.
 */
package com.ak.base.observer;

import com.ak.base.log.Logger2;

class NotifyRunnable implements Runnable {

    private final ObserverRegistry registry;
    final ConnectivityListener listener;
    private final BroadcastEventData data;

    NotifyRunnable(ObserverRegistry registry, ConnectivityListener listener, BroadcastEventData data) {
        this.registry = registry;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            deliver();
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
    }

    void deliver() {
        if (registry.observers.containsKey(listener)) {
            listener.update(registry, data);
        }
    }
}
