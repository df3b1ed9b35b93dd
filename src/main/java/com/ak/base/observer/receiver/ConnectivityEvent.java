/*
 * Keeps one process-wide BroadcastReceiver and forwards each broadcast it gets to the registry's
 * observers as BroadcastEventData holding the intent and its action. The action set starts with
 * the connectivity change and grows through addAction or registerReceiver. Each addition
 * re-registers the receiver for the whole set plus package-added broadcasts. Actions given a
 * minimum interval are throttled per action in dispatch. Registration needs AppContext to return a
 * context; otherwise it is skipped until a later addition retries it.
 */
package com.ak.base.observer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.base.observer.BroadcastEventData;
import com.ak.base.observer.ObserverRegistry;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ConnectivityEvent extends ObserverRegistry {

    private static ConnectivityEvent instance;

    /**
     * Creation is lazy and runs under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized ConnectivityEvent getInstance() {
        if (instance == null) {
            instance = new ConnectivityEvent();
        }
        return instance;
    }

    private final Set<String> actions = new LinkedHashSet<>();
    /**
     * The minimum gap in milliseconds between dispatches of each action; actions absent here are
     * never throttled.
     */
    private final Map<String, Long> minIntervals = new ConcurrentHashMap<>();
    /**
     * The time of the last forwarded intent per action; dropped intents do not update it.
     */
    private final Map<String, Long> lastDispatch = new ConcurrentHashMap<>();
    /**
     * Tells registerAll whether the receiver must be unregistered before registering again.
     */
    private boolean registered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatch(intent);
        }
    };

    private ConnectivityEvent() {
        actions.add(ConnectivityManager.CONNECTIVITY_ACTION);
        registerAll();
    }

    public void addAction(String action) {
        synchronized (actions) {
            // A duplicate action changes nothing and skips re-registration.
            if (!actions.add(action)) {
                return;
            }
        }
        registerAll();
    }

    public void register(String action) {
        addAction(action);
    }

    public void registerReceiver(IntentFilter filter, long minIntervalMs) {
        synchronized (actions) {
            for (int i = 0; i < filter.countActions(); i++) {
                // Only the filter's actions are used. Each gets this interval, replacing any
                // earlier one, and re-registration happens even when every action was already
                // known.
                minIntervals.put(filter.getAction(i), minIntervalMs);
                actions.add(filter.getAction(i));
            }
        }
        registerAll();
    }

    private void dispatch(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        Long interval = minIntervals.get(action);
        Long last = lastDispatch.get(action);
        long now = System.currentTimeMillis();
        // E.g. with interval 5000 and the last dispatch at 1000, an intent at 3000 is 2000 ms
        // later and is dropped; one at 7000 passes and becomes the new last.
        if (interval != null && last != null && now - last < interval) {
            return;
        }
        lastDispatch.put(action, now);
        setChanged();
        notifyObservers(new BroadcastEventData(intent, action));
    }

    private synchronized void registerAll() {
        try {
            Context context = AppContext.getContext();
            if (context == null) {
                return;
            }
            if (registered) {
                // Unregistering removes every filter of this receiver, so both filters are
                // registered afresh below.
                context.unregisterReceiver(receiver);
            }
            IntentFilter filter = new IntentFilter();
            synchronized (actions) {
                for (String action : actions) {
                    filter.addAction(action);
                }
            }
            IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package-added broadcasts carry a package: URI, so the filter needs that data scheme
            // to match them.
            packageFilter.addDataScheme("package");
            Intent sticky;
            // The flagged overload and RECEIVER_NOT_EXPORTED exist from API 33; older versions use
            // the plain call.
            if (Build.VERSION.SDK_INT >= 33) {
                sticky = context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                context.registerReceiver(receiver, packageFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                sticky = context.registerReceiver(receiver, filter);
                context.registerReceiver(receiver, packageFilter);
            }
            registered = true;
            // registerReceiver returns the current sticky broadcast matching the first filter,
            // such as the last connectivity change, so observers learn the present state at once.
            if (sticky != null) {
                dispatch(sticky);
            }
        } catch (Throwable e) {
            // A failing registration is only logged, so callers get no exception from here.
            Logger2.logDevError(e);
        }
    }
}
