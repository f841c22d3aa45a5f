/*
 * Decides whether the filesystem holding a path has room for a given number of bytes, using StatFs
 * block counts; a null path returns false.
 */
package com.taobao.accs.utl;

import android.os.StatFs;
import android.util.Log;

public class FileCheckUtils{
    /**
     * 检查路径是否可写，sizeNeeded表示需要的字节大小
     */
    public static final boolean checkIsWritable(String filePath, int sizeNeeded) {
        boolean flag = false;
        if (filePath != null) {
            StatFs st = new StatFs(filePath);
            // 获取Block的size
            int blockSize = st.getBlockSize();
            // 获取可用block（块）的个数
            long avBlocks = st.getAvailableBlocks();
            Log.d("FileCheckUtils", "st.getAvailableBlocks()=" + st.getAvailableBlocks() + ",st.getAvailableBlocks() * blockSize=" + (long) st.getAvailableBlocks() * blockSize);
            // 可用block(块)需多于10个
            if (st.getAvailableBlocks() > 10) {
                // 判断剩余空间还够不够  
                if ((blockSize * avBlocks) > sizeNeeded) {// 需要的字节小于可用的字节  
                    flag = true;
                }
            }

        }
        return flag;
    }
}
