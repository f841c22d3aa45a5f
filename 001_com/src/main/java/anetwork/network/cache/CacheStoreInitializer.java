/*
 * Holds the shared readiness flag, directory and context for the cache store, and initializes the
 * store lazily from checkInit on a background thread, under a lock, until an attempt succeeds.
 */
package anetwork.network.cache;

import android.content.Context;

import com.taobao.nbcache.MultiNBCache;
import com.taobao.verify.Verifier;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * 接口缓存CacheStore初始化器<br>
 *
 */
public class CacheStoreInitializer {

    private static final String TAG = "mtopsdk.CacheStoreInitializer";

    /**
     * 标识CacheStore是否已经初始化
     */
    public static volatile boolean isInited = false;

    /**
     * 接口缓存数据存放的绝对路径
     */
    public static String dir = "";

    /**
     * App上下文
     */
    public static Context context;

    /**
     * 互斥锁，防止多线程同时初始化接口缓存
     */
    private static Lock lock = new ReentrantLock();

    public CacheStoreInitializer() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 初始化CacheStore
     *
     * @param context 对应的环境信息
     * @param dir     接口缓存数据存放的绝对路径
     */
    private static void init(Context context, String dir) {

        // An already initialized store is reused rather than set up again; if init throws,
        // isInited keeps its earlier value, so a later checkInit tries again.
        try {
            // 如果已经被初始化成功则直接对返回值赋值为true
            boolean initResult = MultiNBCache.isInited();
            if (!initResult) {
                initResult = MultiNBCache.init(dir, context);
            }

            isInited = initResult;

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[init]CacheStore init. initResult=" + initResult);
            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[init] init CacheStore error.---" + e.toString());
        }

    }

    /**
     * 检查缓存是否已经初始化；未初始化且不在主线程时尝试初始化
     */
    public static boolean checkInit() {
        // The main thread never initializes the store or waits on the lock; it only reads the
        // flag, so calls made there before a background call has succeeded see false.
        if (isInited || (MtopUtils.isMainThread())) {
            return isInited;
        }

        // 初始化CacheStore
        try {
            // This waits at most two seconds for another thread that is initializing; on timeout
            // it returns whatever isInited is at that point. The flag is checked again under the
            // lock so that a thread that waited does not initialize a second time.
            if (lock.tryLock(2L, TimeUnit.SECONDS)) {
                try {
                    if (!isInited) {
                        init(context, dir);
                    }
                } catch (Throwable e) {
                    TBSdkLog.e(TAG, "[checkInit]  checkInit error.---" + e.toString());
                } finally {
                    lock.unlock();
                }
            }
        } catch (InterruptedException e) {
            TBSdkLog.w(TAG, "[checkInit] try lock InterruptedException.", e);
        }

        return isInited;
    }


}
