/*
 * Callback contract for splitting a parsed MTOP response into several cache entries, each carrying
 * its own builder, headers and body.
 */
package mtopsdk.mtop.cache;

import com.taobao.verify.Verifier;

import java.util.List;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 缓存数据拆分监听器
 */
public interface CacheResponseSplitListener extends MtopListener {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * 缓存数据拆分回调接口
     * 
     * @param response mtop最终解析结果
     * @return 拆分后的缓存数据列表
     */
    public List<SplitedCacheItem> onSplit(MtopResponse response);
}
