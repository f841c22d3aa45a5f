/*
 * Builds item URLs. Protocol-relative image URLs get an http scheme, and a square size suffix can
 * be appended. A detail URL is the fixed prefix followed by the item id.
 */
package com.alibaba.dt.opm.util;

import com.alibaba.dt.op.lang.util.StringUtil;

public abstract class ItemUtil {

    public static final String PROTOCOL_RELATIVE = "//";

    public static final String PROTOCOL_HTTP = "http://";

    public static final String tbH5ItemUrlPrefix = PROTOCOL_HTTP + "h5.m.taobao.com/awp/core/detail.htm?id=";


    public ItemUtil(){

    }

    /**
     * @param picUrl
     * @param size 图片尺寸
     */
    public static String getItemPicUrl(String picUrl, int size) {
        if (!StringUtil.isEmpty(picUrl)) {
            picUrl = getItemPicUrl(picUrl) + "_" + size + "x" + size + ".jpg";
        }
        return picUrl;
    }

    /*
     * 补全商品图片URL
     */
    public static String getItemPicUrl(String picUrl) {
        if (!StringUtil.isEmpty(picUrl) && picUrl.startsWith(PROTOCOL_RELATIVE)) {
            return PROTOCOL_HTTP + picUrl.substring(PROTOCOL_RELATIVE.length());
        }
        return picUrl;
    }

    public static String getTbH5ItemDetailUrl(long itemId){
        return tbH5ItemUrlPrefix + String.valueOf(itemId);
    }


}
