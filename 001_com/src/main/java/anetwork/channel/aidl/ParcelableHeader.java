package anetwork.channel.aidl;

import java.util.List;
import java.util.Map;

/**
 * The status and headers of a response, as handed to a listener.
 */
public class ParcelableHeader {

    private final int responseCode;
    private final Map<String, List<String>> header;

    public ParcelableHeader(int responseCode, Map<String, List<String>> header) {
        this.responseCode = responseCode;
        this.header = header;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }
}
