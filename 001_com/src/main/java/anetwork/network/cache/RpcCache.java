package anetwork.network.cache;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 缓存的接口响应: body and headers of a response and when it stops being fresh.
 */
public class RpcCache implements Serializable {

    private static final long serialVersionUID = 6213496540273409917L;

    public byte[] body;
    public Map<String, List<String>> header;
    /** when it was stored (ms) */
    public long cachedTime;
    /** until when it may be used without asking the server (ms); 0 when the response gave no age */
    public long expireTime;

    public RpcCache(byte[] body, Map<String, List<String>> header, long expireTime) {
        this.body = body;
        this.header = header;
        this.cachedTime = System.currentTimeMillis();
        this.expireTime = expireTime;
    }

    public boolean isFresh() {
        return System.currentTimeMillis() < expireTime;
    }
}
