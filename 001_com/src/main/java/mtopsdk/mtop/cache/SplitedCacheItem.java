/*
 * Plain holder for one cache entry produced by a split: the request builder it belongs to, its
 * response headers as name-to-value-list pairs, and the raw body bytes.
 */
package mtopsdk.mtop.cache;

import com.taobao.verify.Verifier;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.intf.MtopBuilder;

/**
 * 拆分后的缓存数据对象
 */
public class SplitedCacheItem {

    public Map<String, List<String>> header;

    public MtopBuilder builder;

    public byte[] body;

    public SplitedCacheItem(MtopBuilder builder, Map<String, List<String>> header, byte[] body) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.builder = builder;
        this.header = header;
        this.body = body;
    }
}
