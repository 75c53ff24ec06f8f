/*
 * Holds listeners for a notifier that loops over them. CopyOnWriteArrayList copies the array on
 * every add or clear, which trades costly writes for cheap, lock-free iteration.
 */
package com.ss.union.gamecommon.util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered listeners, each once, in order of registration. Iterating works on a snapshot, so a
 * listener may be added while others are notified.
 */
public class ObserverList<T> implements Iterable<T> {
    private final CopyOnWriteArrayList<T> observers = new CopyOnWriteArrayList<>();

    public void add(T observer) {
        if (observer != null) {
            // addIfAbsent compares with equals, so adding an equal listener a second time is
            // ignored; null is never stored.
            observers.addIfAbsent(observer);
        }
    }

    public void clear() {
        observers.clear();
    }

    public boolean isEmpty() {
        return observers.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return observers.iterator();
    }
}
