/*
 * Holds at most max elements by dropping the oldest from the head as new ones are appended at the
 * tail; all other inserts throw, and toString joins the elements with no separator.
 */
package com.alibaba.motu.crashreporter.builder.collectorService.collector.logcat.collections;

import java.util.Collection;
import java.util.LinkedList;

public class RingLinkedList<T> extends LinkedList<T> {

    private final int max;

    public RingLinkedList(int max) {
        this.max = max;
    }

    @Override
    public boolean add(T object) {
        // Evicting before appending keeps size at max: a full [a,b,c] with max 3 becomes [b,c,d]
        // after add(d).
        if (size() == max) {
            removeFirst();
        }
        return super.add(object);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // Trims the head by the expected overflow, capped at the current size. For example, max 5,
        // size 4 and 3 new items first removes 2. A collection larger than max is further trimmed
        // by add, so only its last max items remain.
        int overflow = size() + collection.size() - max;
        if (overflow > 0) {
            removeRange(0, Math.min(overflow, size()));
        }
        boolean modified = false;
        for (T object : collection) {
            modified |= add(object);
        }
        return modified;
    }

    /**
     * Positional and end inserts are rejected; only add and addAll check the capacity.
     */
    @Override
    public void add(int location, T object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addFirst(T object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addLast(T object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        for (T t : this) {
            sBuilder.append(t.toString());
        }
        return sBuilder.toString();
    }
}
