package mtopsdk.mtop.cache.domain;

/**
 * Stand-in for the mtop SDK's cache block config: name, size limit (bytes) and storage options.
 */
public class ApiCacheBlockDo {

    public String blockName;
    public long blockSize;
    public boolean isCompress;
    public boolean isEncrypt;
    public boolean isRemovable;

    public ApiCacheBlockDo(String blockName, long blockSize, boolean isCompress, boolean isEncrypt, boolean isRemovable) {
        this.blockName = blockName;
        this.blockSize = blockSize;
        this.isCompress = isCompress;
        this.isEncrypt = isEncrypt;
        this.isRemovable = isRemovable;
    }
}
