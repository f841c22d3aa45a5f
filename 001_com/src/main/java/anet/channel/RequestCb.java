package anet.channel;

import java.util.List;
import java.util.Map;

/**
 * Callbacks of one request sent on a {@link Session}.
 */
public interface RequestCb {

    void onDataReceive(byte[] data, long length, boolean fin);

    void onResponseCode(int code, Map<String, List<String>> headers);

    void onException(int errorId, String detail);
}
