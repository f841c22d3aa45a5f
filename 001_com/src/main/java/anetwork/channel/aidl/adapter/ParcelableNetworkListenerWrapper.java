/*
 * Adapts a caller's NetworkListener to the binder listener that a network service calls. Each
 * callback is forwarded only when the listener implements the matching interface, and it carries
 * the context given at construction in place of the incoming one. Data and finish events are
 * posted to the handler without waiting. The response-code callback instead blocks until the
 * handler has run it, because its boolean answer must go back to the caller.
 */
package anetwork.channel.aidl.adapter;

import android.os.Handler;

import anetwork.channel.NetworkListener;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.anet.DegradableListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A caller's {@link NetworkListener} as a {@link ParcelableNetworkListener}: each callback goes to
 * the listener interfaces it implements, on the handler's thread when a handler is given, with the
 * caller's context object.
 */
public class ParcelableNetworkListenerWrapper extends ParcelableNetworkListener.Stub {

    private final NetworkListener listener;
    private final Handler handler;
    private final Object context;

    public ParcelableNetworkListenerWrapper(NetworkListener listener, Handler handler, Object context) {
        this.listener = listener;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public int getListenerState() {
        // A bit mask of the callbacks the listener takes; a listener that is both FinishListener
        // and ProgressListener gives STATE_FINISH | STATE_PROGRESS.
        int state = 0;
        if (listener instanceof NetworkListener.FinishListener) {
            state |= STATE_FINISH;
        }
        if (listener instanceof NetworkListener.ResponseCodeListener) {
            state |= STATE_RESPONSE_CODE;
        }
        if (listener instanceof NetworkListener.ProgressListener) {
            state |= STATE_PROGRESS;
        }
        if (listener instanceof DegradableListener) {
            state |= STATE_DEGRADE;
        }
        return state;
    }

    @Override
    public boolean onDegrade(int errorCode, String url, String ip, int port) {
        // The error code, URL, ip and port are not passed on; the listener only answers yes or no.
        return listener instanceof DegradableListener && ((DegradableListener) listener).onDegrade();
    }

    @Override
    public boolean onResponseCode(final int code, final ParcelableHeader header, ParcelableObject ctx) {
        if (!(listener instanceof NetworkListener.ResponseCodeListener)) {
            return false;
        }
        if (handler == null) {
            // Without a handler, the listener runs on the calling thread and its answer is
            // returned directly.
            return ((NetworkListener.ResponseCodeListener) listener).onResponseCode(code, header.getHeader(), context);
        }
        final AtomicBoolean taken = new AtomicBoolean();
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                taken.set(((NetworkListener.ResponseCodeListener) listener).onResponseCode(code, header.getHeader(), context));
                done.countDown();
            }
        });
        try {
            // Must not be called on the handler's own thread, since the posted task cannot run
            // until this wait returns. After an interrupt it returns whatever was recorded so far,
            // which is false if the task has not run.
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return taken.get();
    }

    @Override
    public void onDataReceived(final int index, final int total, final byte[] data, ParcelableObject ctx) {
        if (listener instanceof NetworkListener.ProgressListener) {
            run(new Runnable() {
                @Override
                public void run() {
                    ((NetworkListener.ProgressListener) listener).onDataReceived(index, total, data, context);
                }
            });
        }
    }

    @Override
    public void onFinished(final DefaultFinishEvent event, ParcelableObject ctx) {
        if (listener instanceof NetworkListener.FinishListener) {
            run(new Runnable() {
                @Override
                public void run() {
                    ((NetworkListener.FinishListener) listener).onFinished(event, context);
                }
            });
        }
    }

    private void run(Runnable r) {
        // Without a handler the callback runs inline; with one, posted callbacks run in the order
        // they were posted.
        if (handler == null) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
