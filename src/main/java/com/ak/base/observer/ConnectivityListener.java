/*
 * Observer contract: update receives the sending registry and the event, and getSync returns a
 * boolean flag.
 */
package com.ak.base.observer;

public interface ConnectivityListener {
    boolean getSync();

    void update(ObserverRegistry source, BroadcastEventData data);
}
