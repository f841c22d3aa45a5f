/*
 * Plain mutable holder for one cache block's settings, with no validation; toString lists all five
 * fields.
 */
package anetwork.network.cache;

/**
 * 缓存块配置: size limit (bytes) and storage options of one cache block.
 */
public class CacheBlockConfig {

    public String blockName;
    public long blockSize;
    public boolean isCompress;
    public boolean isEncrypt;
    public boolean isRemovable;

    /**
     * Stores the arguments as given; a negative size or a null name is not rejected.
     */
    public CacheBlockConfig(String blockName, long blockSize, boolean isCompress, boolean isEncrypt, boolean isRemovable) {
        this.blockName = blockName;
        this.blockSize = blockSize;
        this.isCompress = isCompress;
        this.isEncrypt = isEncrypt;
        this.isRemovable = isRemovable;
    }

    @Override
    public String toString() {
        return "CacheBlockConfig[blockName=" + blockName + ", blockSize=" + blockSize + ", isCompress=" + isCompress
                + ", isEncrypt=" + isEncrypt + ", isRemovable=" + isRemovable + "]";
    }
}
