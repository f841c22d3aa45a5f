/*
 * Keeps one process-wide set of dispatch event listeners and passes each event to every registered
 * listener. A copy-on-write set stores them, so one listener is kept once and the set may change
 * while an event is being delivered.
 */
package anet.channel.strategy.dispatch;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

class DispatchListenerManager {

    /**
     * Iteration works on a snapshot, so adding or removing a listener during fireEvent does not
     * affect the current delivery.
     */
    private CopyOnWriteArraySet<IDispatchEventListener> listeners;

    private static class Singleton {

        static DispatchListenerManager instance = new DispatchListenerManager();

        private Singleton() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    public static DispatchListenerManager getInstance() {
        return Singleton.instance;
    }

    private DispatchListenerManager() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.listeners = new CopyOnWriteArraySet<>();
    }

    public void addListener(IDispatchEventListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(IDispatchEventListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Delivers on the caller's thread in set order; if a listener throws, the listeners after it
     * do not get the event.
     */
    public void fireEvent(DispatchEvent event) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        Iterator<IDispatchEventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            IDispatchEventListener listener = it.next();
            listener.onEvent(event);
        }
    }
}
