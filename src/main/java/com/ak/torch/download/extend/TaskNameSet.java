/*
 * Thread-safe map from a key to a set of names. add creates the set on first use, get returns an
 * empty set for an unknown key, and remove drops the whole set and returns it.
 */
package com.ak.torch.download.extend;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskNameSet {
    private final ConcurrentHashMap<String, Set<String>> names = new ConcurrentHashMap<>();

    void add(String key, String name) {
        Set<String> set = names.get(key);
        if (set == null) {
            // putIfAbsent makes two threads that add the first name for a key share one set, and
            // re-reading picks up whichever set won.
            names.putIfAbsent(key, Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
            set = names.get(key);
        }
        set.add(name);
    }

    Set<String> get(String key) {
        Set<String> set = names.get(key);
        return set == null ? Collections.<String>emptySet() : set;
    }

    Set<String> remove(String key) {
        return names.remove(key);
    }
}
