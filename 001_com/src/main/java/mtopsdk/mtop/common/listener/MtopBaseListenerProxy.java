package mtopsdk.mtop.common.listener;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * MTOP内部监听器代理: forwards the finish callback to the business listener and keeps the
 * response, so a caller that waits on the proxy can read it.
 */
public class MtopBaseListenerProxy implements MtopCallback.MtopFinishListener {

    protected MtopListener listener;

    public MtopResponse response;

    public MtopBaseListenerProxy(MtopListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinished(MtopFinishEvent event, Object context) {
        synchronized (this) {
            if (event != null) {
                this.response = event.getMtopResponse();
            }
            // Wakes the caller that waits on the proxy, now that the response is here.
            notifyAll();
        }
        if (listener instanceof MtopCallback.MtopFinishListener) {
            ((MtopCallback.MtopFinishListener) listener).onFinished(event, context);
        }
    }
}
