package com.taobao.securityjni.tools;

/**
 * Stand-in for the security SDK's lookup context: an index into the static store and extra data.
 */
public class DataContext {
    public int index;
    public byte[] extData;

    public DataContext(int index, byte[] extData) {
        this.index = index;
        this.extData = extData;
    }
}
