package anetwork.channel;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

/**
 * 网络请求监听器: a listener implements the callbacks it wants.
 */
public interface NetworkListener {

    interface FinishListener extends NetworkListener {
        void onFinished(DefaultFinishEvent event, Object context);
    }

    interface ResponseCodeListener extends NetworkListener {
        /** @return whether the listener took the response */
        boolean onResponseCode(int code, Map<String, List<String>> headers, Object context);
    }

    interface ProgressListener extends NetworkListener {
        /** @param index the chunk's number, from 1; total the body length when known */
        void onDataReceived(int index, int total, byte[] data, Object context);
    }
}
