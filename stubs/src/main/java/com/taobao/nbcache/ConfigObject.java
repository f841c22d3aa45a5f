package com.taobao.nbcache;

/**
 * Stand-in for the native block cache's block options: size limit in bytes, compression,
 * encryption (kept as a flag: the stand-in stores blocks in the app's private files) and whether
 * old entries may be dropped to stay under the limit.
 */
public class ConfigObject {
    public int blockSize;
    public boolean isCompress;
    public boolean isEncrypt;
    public boolean isRemovable;
}
