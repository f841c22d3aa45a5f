/*
 * Frees the decoder's static memory, which camera use can enlarge; call it after a scan finishes.
 */
package com.taobao.ma.analyze.api;

import com.taobao.ma.decode.MaDecode;

public class MaMemoryAPI {
    /**
     * 释放相机等带来的内存，相机等有可能额外用了比较大的内存，拍码以后应该调这个函数来释放掉。
     */
    public static void ReleaseCameraMemory()
    {
        MaDecode.releaseStaticMemory();
    }

}
