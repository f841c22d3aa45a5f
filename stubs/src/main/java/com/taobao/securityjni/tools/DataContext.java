package com.taobao.securityjni.tools;

/**
 * Stand-in for the security JNI's lookup argument: the index of a stored key and extra data.
 */
public class DataContext {
    public int index;
    public byte[] extData;

    public DataContext(int index, byte[] extData) {
        this.index = index;
        this.extData = extData;
    }
}
