package mtopsdk.mtop.cache.domain;

import java.util.List;

/**
 * Stand-in for the mtop SDK's remote cache block config: a block and the APIs kept in it.
 */
public class ApiCacheBlockConfig {

    public ApiCacheBlockDo block;
    public List<ApiCacheDo> apis;
}
