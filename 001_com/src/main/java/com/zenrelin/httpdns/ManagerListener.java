/*
 * Keeps the result listeners in a copy-on-write list, so a listener can be added while notifyEvent
 * is iterating.
 */
package com.zenrelin.httpdns;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * httpdns 监听管理: tells the listeners each lookup's result.
 */
public class ManagerListener {

    private static final ManagerListener instance = new ManagerListener();

    private final CopyOnWriteArrayList<HttpDnsEventListener> listeners = new CopyOnWriteArrayList<HttpDnsEventListener>();

    public static ManagerListener getInstance() {
        return instance;
    }

    public void addHttpDnsEventListener(HttpDnsEventListener listener) {
        if (listener != null) {
            // addIfAbsent keeps each listener only once, so adding it twice still gives one call
            // per event.
            listeners.addIfAbsent(listener);
        }
    }

    void notifyEvent(DnsEvent event) {
        for (HttpDnsEventListener listener : listeners) {
            // Each listener is isolated: one that throws is logged, and the rest still get the
            // event.
            try {
                listener.onHttpDnsEvent(event);
            } catch (Throwable e) {
                HttpDnsLog.Loge("httpdns", "listener error " + e);
            }
        }
    }
}
