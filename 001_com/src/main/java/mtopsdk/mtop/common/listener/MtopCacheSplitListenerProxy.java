/*
 * Wraps any MtopListener so it can be passed around as a CacheResponseSplitListener, forwarding
 * onSplit to the wrapped listener only when that listener implements the interface.
 */
package mtopsdk.mtop.common.listener;

import com.taobao.verify.Verifier;

import java.util.List;

import mtopsdk.mtop.cache.CacheResponseSplitListener;
import mtopsdk.mtop.cache.SplitedCacheItem;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * MTOP内部缓存拆分监听器代理
 */
public class MtopCacheSplitListenerProxy extends MtopBaseListenerProxy implements CacheResponseSplitListener {

    public MtopCacheSplitListenerProxy(MtopListener listener){
        super(listener);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }


    @Override
    public List<SplitedCacheItem> onSplit(MtopResponse response) {
        // A wrapped listener without split support yields null here rather than an empty list.
        if (this.listener instanceof CacheResponseSplitListener) {
            return ((CacheResponseSplitListener) this.listener).onSplit(response);
        } else {
            return null;
        }
    }
}
