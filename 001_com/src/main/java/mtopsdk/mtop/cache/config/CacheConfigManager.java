/*
 * A process-wide singleton keeps two in-memory lookup tables, one from an API key to its cache
 * settings and one from a block name to its block configuration, and passes block settings to a
 * lazily built ApiCache. Add methods store entries and get methods read them back; both ignore
 * blank keys, and a second add under the same key replaces the first. The name-plus-version lookup
 * derives its key with StringUtils.concatStr2LowerCase, so entries meant for that lookup must be
 * stored under the same derived key.
 */
package mtopsdk.mtop.cache.config;

import anetwork.network.cache.ApiCache;
import anetwork.network.cache.CacheBlockConfig;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.Hashtable;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.cache.domain.ApiCacheBlockConfig;
import mtopsdk.mtop.cache.domain.ApiCacheBlockDo;
import mtopsdk.mtop.cache.domain.ApiCacheDo;
import mtopsdk.mtop.global.SDKConfig;

/**
 * 客户端缓存配置管理类
 */
public class CacheConfigManager {

    private static final String      TAG                      = "mtopsdk.CacheConfigManager";
    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile CacheConfigManager instance               = null;
    /**
     * Hashtable methods are synchronized, so concurrent gets and puts need no outer lock.
     */
    private Hashtable<String,ApiCacheDo> apiCacheGroup            = null;
    private Hashtable<String,ApiCacheBlockConfig> apiCacheBlockConfigGroup = null;

    /**
     * 缓存实例，用于设置缓存块配置(延迟创建)
     */
    private ApiCache                 apiCache;

    private CacheConfigManager() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        apiCacheGroup = new Hashtable<String,ApiCacheDo>();
        apiCacheBlockConfigGroup = new Hashtable<String,ApiCacheBlockConfig>();
    }

    public static CacheConfigManager getInstance() {
        if (instance == null) {
            synchronized (CacheConfigManager.class) {
                if (instance == null) {
                    instance = new CacheConfigManager();
                }
            }
        }
        return instance;
    }

    public ApiCacheDo getApiCacheDoByKey(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        return apiCacheGroup.get(key);
    }

    public ApiCacheDo getApiCacheDoByApiInfo(String apiName, String apiVersion) {
        if (StringUtils.isBlank(apiName) || StringUtils.isBlank(apiVersion)) {
            return null;
        }
        String key = StringUtils.concatStr2LowerCase(apiName, apiVersion);

        return getApiCacheDoByKey(key);
    }

    public ApiCacheBlockConfig getApiCacheBlockConfigByBlockName(String blockName) {
        if (StringUtils.isBlank(blockName)) {
            return null;
        }
        return apiCacheBlockConfigGroup.get(blockName);
    }

    public void addApiCacheBlockConfigToGroup(String blockName, ApiCacheBlockConfig apiCacheBlockConfig) {
        if (StringUtils.isBlank(blockName) || apiCacheBlockConfig == null) {
            return;
        }
        apiCacheBlockConfigGroup.put(blockName, apiCacheBlockConfig);
    }

    public void addApiCacheDoToGroup(String key, ApiCacheDo apiCacheDo) {
        if (StringUtils.isBlank(key) || apiCacheDo == null) {
            return;
        }
        apiCacheGroup.put(key, apiCacheDo);
    }

    public void setCacheBlockConfig(ApiCacheBlockDo apiCacheBlock) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        if (apiCacheBlock != null && !StringUtils.isBlank(apiCacheBlock.blockName)) {
            // Created on first use from SDKConfig's global context and save root directory, so
            // those must be set before the first block config arrives; later calls reuse the same
            // instance.
            if (apiCache == null) {
                apiCache = new ApiCache(SDKConfig.getInstance().getGlobalContext(),
                        SDKConfig.getInstance().getGlobalSaveFileRootDir());
            }

            // The apiCacheBlockConfigGroup table is not touched here; only the ApiCache receives
            // these settings.
            CacheBlockConfig blockConfig = new CacheBlockConfig(apiCacheBlock.blockName, apiCacheBlock.blockSize,
                    apiCacheBlock.isCompress, apiCacheBlock.isEncrypt, apiCacheBlock.isRemovable);
            apiCache.setBlockConfig(blockConfig);
        }
    }

}
