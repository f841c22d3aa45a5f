package anetwork.channel;

import android.os.Handler;

import java.util.concurrent.Future;

/**
 * 网络接口
 */
public interface Network {

    /** Blocks until the response; null when the request could not be made. */
    Response syncSend(Request request, Object context);

    /** The listener's callbacks run on the handler's thread, or on a network thread without one. */
    Future<Response> asyncSend(Request request, Object context, Handler handler, NetworkListener listener);
}
