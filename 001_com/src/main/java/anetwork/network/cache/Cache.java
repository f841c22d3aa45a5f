package anetwork.network.cache;

/**
 * 接口缓存: responses kept per cache key inside named blocks.
 */
public interface Cache {

    RpcCache get(String cacheKey, String cacheBlockName);

    boolean put(String cacheKey, String cacheBlockName, RpcCache cacheRequest);

    /** Clears every entry of the block. */
    boolean remove(String cacheBlockName);

    boolean uninstall(String appKey);

    boolean remove(String cacheBlockName, String cacheKey);
}
