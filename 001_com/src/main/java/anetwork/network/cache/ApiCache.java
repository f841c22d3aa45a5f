/*
 * Stores RpcCache objects in named blocks of a MultiNBCache store, with each object keyed by a
 * cache key inside its block. Every operation first asks CacheStoreInitializer whether the store
 * is ready, and returns null or false when it is not. get and put turn RpcCache objects into bytes
 * and back with Java object serialization. The remove methods and uninstall drop either one key or
 * a whole block, and setBlockConfig applies the settings of a CacheBlockConfig to a block. Errors
 * from the store are logged and returned as null or false, never thrown.
 */
package anetwork.network.cache;

import android.content.Context;

import com.pnf.dex2jar0;
import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;
import com.taobao.verify.Verifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * 接口缓存（包括缓存的读取、设置、移除等功能逻辑在内）的实现类.<br>
 */
public class ApiCache implements Cache {

    private static final String TAG = "mtopsdk.ApiCache";


    /**
     * This constructor only records the directory and context that a later lazy initialization
     * will use; it does not open the store, and once the store is initialized, values passed by
     * new instances are ignored.
     */
    public ApiCache(Context context, String cacheDir) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

        if (!CacheStoreInitializer.isInited) { // 只有在尚未初始化时才设置缓存目录和上下文
            CacheStoreInitializer.dir = cacheDir;
            CacheStoreInitializer.context = context;
        }


    }

    /**
     * Reads the bytes stored under cacheKey in block cacheBlockName and deserializes them into an
     * RpcCache. A missing entry, a store that is not ready, or a failure while reading,
     * deserializing or casting all give null.
     */
    @Override
    public RpcCache get(String cacheKey, String cacheBlockName) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);

        if (!checkInited()) {
            return null;
        }
        RpcCache rpcCacheResult = null;


        long start = System.currentTimeMillis();
        ObjectInputStream inputStream = null;
        try {
            byte[] cacheData = MultiNBCache.read(cacheBlockName, cacheKey);

            // A null read just means there is no entry for this key in this block, so it is a
            // normal cache miss and is logged only at debug level.
            if (cacheData == null) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "[get] query cacheItem from cachestore is null; cacheKey=" + cacheKey + " ,cacheBlockName=" + cacheBlockName);
                }
                return null;
            }

            inputStream = new ObjectInputStream(new ByteArrayInputStream(cacheData));
            rpcCacheResult = (RpcCache) inputStream.readObject();
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[get] query cachestore and deserialize RpcCache time cost(ms):" + (System.currentTimeMillis() - start) + ",cacheKey=" + cacheKey + ",cacheBlockName=" + cacheBlockName);
            }

            return rpcCacheResult;
        } catch (Throwable e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, "[get] query cachestore and deserialize RpcCache from CacheStore failed.---", e);
            }
        } finally {
            // The stream is closed in finally so it is released on both the success path and the
            // failure path; a failure to close is only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TBSdkLog.e(TAG, "[get] close ObjectInputStream error  --- " + e.toString());
                }
            }
        }
        return rpcCacheResult;

    }

    /**
     * Serializes cacheRequest into a byte array and writes it under cacheKey in block
     * cacheBlockName, returning the store's own result. If cacheRequest or anything it references
     * is not Serializable, writeObject throws, nothing is written, and false is returned.
     */
    @Override
    public boolean put(String cacheKey, String cacheBlockName, RpcCache cacheRequest) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);

        if (!checkInited()) {
            return false;
        }
        long start = System.currentTimeMillis();
        ObjectOutputStream outputStream = null;
        boolean result = false;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            outputStream = new ObjectOutputStream(bos);
            outputStream.writeObject(cacheRequest);


            byte[] cacheData = bos.toByteArray();
            result = MultiNBCache.write(cacheBlockName, cacheKey, cacheData, true, -1);

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[put]put RpcCache result=" + result + ", time cost(ms):" + (System.currentTimeMillis() - start)
                        + ", cacheKey=" + cacheKey + ", cacheBlockName=" + cacheBlockName);
            }
            return result;
        } catch (Throwable e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, "[put] serialize RpcCache or write Cache failed.---", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    TBSdkLog.e(TAG, "[get] close ObjectOutputStream error  --- " + e.toString());
                }
            }
        }
        return result;
    }


    /**
     * 检查缓存是否已经初始化
     */
    private boolean checkInited() {
        return CacheStoreInitializer.checkInit();
    }

    /**
     * Clears a whole block by removing it from the store; the result is false if the store is not
     * ready or the call throws.
     */
    @Override
    public boolean remove(String cacheBlockName) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        if (!checkInited()) {
            return false;
        }
        boolean result = false;
        try {
            // OR-ing into false leaves only the store's own result.
            result = result | MultiNBCache.removeBlock(cacheBlockName);
        } catch (Throwable e) {
            TBSdkLog.e(TAG,
                    "[remove] remove blockName=" + cacheBlockName + " error.---" + e.toString());
        }

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG,
                    "[remove] execute clear all cacheItems in blockName=" + cacheBlockName + ";result="
                            + result);
        }

        return result;
    }

    /**
     * The app key is used directly as a block name, so this does the same block removal as
     * remove(cacheBlockName).
     */
    @Override
    public boolean uninstall(String appKey) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);

        if (!checkInited()) {
            return false;
        }
        boolean result = false;
        try {
            result = result | MultiNBCache.removeBlock(appKey);
        } catch (Throwable e) {
            TBSdkLog.e(TAG,
                    "[uninstall] uninstall blockName=" + appKey + " error.---" + e.toString());
        }

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG,
                    "[uninstall] execute uninstall all cacheItems in blockName=" + appKey + ";result="
                            + result);
        }

        return result;

    }

    /**
     * Note that the arguments here come block first, then key, which is the reverse of the order
     * used by get and put.
     */
    @Override
    public boolean remove(String cacheBlockName, String cacheKey) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        if (!checkInited()) {
            return false;
        }
        boolean result = false;
        try {
            result = result | MultiNBCache.remove(cacheBlockName, cacheKey);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[remove] remove cacheItem in blockName=" + cacheBlockName + ",cacheKey=" + cacheKey + " error.---" + e.toString());
        }

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "[remove] execute remove cacheItem in blockName=" + cacheBlockName + ",cacheKey=" + cacheKey + ";result=" + result);
        }

        return result;

    }

    /**
     * A null config or a blank block name is rejected before the readiness check, so bad input is
     * logged even when the store is not ready. Otherwise the size and the compression, encryption
     * and removability flags are copied into a new ConfigObject for the named block.
     */
    public boolean setBlockConfig(CacheBlockConfig blockConfig) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);

        if (blockConfig == null || StringUtils.isBlank(blockConfig.blockName)) {
            TBSdkLog.e(TAG, "[setBlockConfig] invalid CacheBlockConfig=" + blockConfig);
            return false;
        }

        if (!checkInited()) {
            return false;
        }

        ConfigObject configObject = new ConfigObject();
        configObject.blockSize = (int) blockConfig.blockSize;
        configObject.isCompress = blockConfig.isCompress;
        configObject.isEncrypt = blockConfig.isEncrypt;
        configObject.isRemovable = blockConfig.isRemovable;

        boolean result = false;

        try {
            result = result | MultiNBCache.setBlockConfig(blockConfig.blockName, configObject);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[setBlockConfig] setCacheBlockConfig error.---", e);
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "[setBlockConfig] blockConfig=" + blockConfig + ";result=" + result);
        }

        return result;
    }

}
