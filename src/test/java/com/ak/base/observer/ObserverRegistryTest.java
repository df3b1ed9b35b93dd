/*
 * Checks that ObserverRegistry delivers broadcasts on the main looper even when they are sent from
 * another thread. Only observers registered with a matching tag get a broadcast, while observers
 * registered without tags get every broadcast. Hub exposes setChanged and notifyObservers, and
 * each observer records "name:data", adding "!bg" when it runs off the main thread.
 */
package com.ak.base.observer;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ObserverRegistryTest {
    /**
     * A copy-on-write list, because the background thread and the main looper could both touch it.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();

    private static final class Hub extends ObserverRegistry {
        void send(String tag) {
            setChanged();
            notifyObservers(new BroadcastEventData(tag, tag), true);
        }
    }

    private ConnectivityListener observer(String name) {
        return new ConnectivityListener() {
            public boolean getSync() { return false; }
            public void update(ObserverRegistry source, BroadcastEventData data) {
                got.add(name + ":" + data.data + (Looper.myLooper() == Looper.getMainLooper() ? "" : "!bg"));
            }
        };
    }

    @Test
    public void dispatchesByTagOnTheMainThread() throws Exception {
        Hub hub = new Hub();
        hub.registerWithTags(observer("a"), "ta");
        hub.register(observer("all"));
        ConnectivityListener gone = observer("gone");
        hub.registerWithTags(gone, "ta");
        hub.unregister(gone);
        // Both sends come from a non-main thread, so any delivery outside the main looper would
        // show up as "!bg".
        Thread bg = new Thread(() -> { hub.send("ta"); hub.send("tb"); });
        bg.start();
        bg.join();
        // The sends are only queued at this point; nothing arrives until the main looper runs.
        assertEquals(0, got.size());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The count is three: "a" and "all" get ta, and only "all" gets tb. The unregistered
        // observer gets nothing.
        assertEquals(3, got.size());
        // Compared as sets, because the order of deliveries is not part of the check.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("a:ta", "all:ta", "all:tb")), new java.util.HashSet<>(got));
    }
}
