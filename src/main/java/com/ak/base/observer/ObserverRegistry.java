/*
 * Keeps connectivity listeners, each with an optional list of tags, and fans BroadcastEventData
 * out to them. Delivery happens only if setChanged was called since the previous round.
 * notifyObservers clears that flag, copies the map and sends the event to listeners whose tag list
 * is empty or contains the event's tag. A listener is updated inline, or through
 * AppContext.runOnMainThread when main-thread delivery is requested from another thread. Listeners
 * whose getSync is true are also updated while holding their own monitor.
 */
package com.ak.base.observer;

import android.os.Looper;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ObserverRegistry {

    /**
     * Maps each listener to its tags. An empty list means the listener receives every event.
     */
    ConcurrentHashMap<ConnectivityListener, List<Object>> observers = new ConcurrentHashMap<ConnectivityListener, List<Object>>();
    /**
     * Set by setChanged and consumed by the next notifyObservers, so each setChanged allows one
     * round of delivery.
     */
    private boolean changed = false;

    @SuppressWarnings("unchecked")
    public final void register(ConnectivityListener observer) {
        if (observer == null)
            throw new NullPointerException("QHObserver == null");
        synchronized (this) {
            // Registering again keeps the existing tag list instead of replacing it.
            if (!observers.containsKey(observer))
                observers.put(observer, new ArrayList<Object>());
        }
    }

    public final void registerWithTags(ConnectivityListener observer,
                                       Object... tagBroadcastMixTypes) {
        if (observer == null)
            throw new NullPointerException("QHObserver == null || tags == null");
        // Registering first makes sure the entry exists, so the tags are appended to it and
        // duplicates are skipped.
        register(observer);
        synchronized (this) {
            if (observers.containsKey(observer)) {
                List tags = observers.get(observer);
                for (int i = 0; i < tagBroadcastMixTypes.length; i++) {
                    Object b = tagBroadcastMixTypes[i];
                    if (!tags.contains(b)) {
                        tags.add(b);
                    }
                }
            }
        }
    }

    public final void clearTags(ConnectivityListener observer) {
        if (observer == null)
            throw new NullPointerException("QHObserver == null");
        synchronized (this) {
            if (observers.containsKey(observer)) {
                List tags = observers.get(observer);
                tags.clear();
            }
        }
    }

    public final void unregister(ConnectivityListener observer) {
        observers.remove(observer);
    }

    public final void notifyObservers(BroadcastEventData data) {
        // With this overload, delivery is always inline on the caller's thread. Off the main
        // thread the flag is false, and on it dispatch sees it is already there.
        notifyObservers(data, Looper.myLooper() == Looper.getMainLooper());
    }

    public final void notifyObservers(BroadcastEventData data, boolean sendInMainThread) {
        try {
            synchronized (this) {
                ConcurrentHashMap observersCopy = null;
                // Without a pending change nothing is copied and no listener is called.
                if (changed) {
                    changed = false;
                    if (observers != null && !observers.isEmpty()) {
                        // Iterating a copy keeps this round's set of listeners fixed while
                        // listeners register or unregister during delivery.
                        observersCopy = new ConcurrentHashMap();
                        observersCopy.putAll(observers);
                    }
                }
                if (observersCopy != null && !observersCopy.isEmpty()) {
                    Set<Map.Entry> entrys = observersCopy.entrySet();
                    for (Map.Entry<ConnectivityListener, List<Object>> entry : entrys) {
                        if (entry.getValue().size() == 0) {
                            dispatch(entry.getKey(), data, sendInMainThread);
                        } else {
                            // Example: a listener tagged A and B receives an event tagged A but
                            // not one tagged C.
                            if (entry.getValue().contains(data.tag)) {
                                dispatch(entry.getKey(), data, sendInMainThread);
                            }
                        }
                    }
                }
                if (observersCopy != null) {
                    observersCopy.clear();
                }
            }
        } catch (Throwable throwable) {
            // A listener failure ends the rest of the round and is logged only when debug logging
            // is on.
            Logger2.logDevError(throwable);
        }
    }

    private void dispatch(final ConnectivityListener connectivityListener, final BroadcastEventData data, final boolean sendInMainThread) {
        if (connectivityListener.getSync()) {
            synchronized (connectivityListener) {
                // Membership is checked again, so a listener unregistered after the copy was made
                // is skipped.
                if (observers.containsKey(connectivityListener)) {
                    if (sendInMainThread && Looper.myLooper() != Looper.getMainLooper()) {
                        AppContext.runOnMainThread(new SyncNotifyRunnable(this, connectivityListener, data));
                    } else {
                        connectivityListener.update(this, data);
                    }
                }
            }
        } else {
            if (observers.containsKey(connectivityListener)) {
                if (sendInMainThread && Looper.myLooper() != Looper.getMainLooper()) {
                    AppContext.runOnMainThread(new NotifyRunnable(this, connectivityListener, data));
                } else {
                    connectivityListener.update(this, data);
                }
            }
        }
    }

    protected final void setChanged() {
        changed = true;
    }

}
