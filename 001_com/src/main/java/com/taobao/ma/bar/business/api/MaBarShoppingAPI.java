/*
 * Builds the barcode shopping landing-page URL from a scanned code. An empty code yields null.
 * Otherwise the debug flag picks the staging or online base URL, the tracking parameters are
 * copied, and the barcode and type "1" are added. A user-track event is logged before the helper
 * assembles the final URL from the ordered parameter map.
 */
package com.taobao.ma.bar.business.api;

import static com.taobao.ma.bar.common.constants.MaBarConstants.BARCODE_SHOPPING_URL_OL;
import static com.taobao.ma.bar.common.constants.MaBarConstants.BARCODE_SHOPPING_URL_WAP;

import com.taobao.ma.bar.business.helper.MaBarBusinessHelper;
import com.taobao.ma.common.usertrack.UTLogger;
import com.taobao.ma.core.Ma;
import com.taobao.ma.util.StringUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 条码购物服务接口集合
 */
public class MaBarShoppingAPI {

    /**
     * 获取包含参数的条码购物落地页url
     *
     * @param code 条码
     * @return 落地页url，条码为空时返回null
     */
    public static String getLandingPageUrl(String code) {
        String url = null;
        if (StringUtils.isEmpty(code)) {
            return url;
        }

        String baseUrl = BARCODE_SHOPPING_URL_OL;
        if(Ma.getMaConfig().isDebug){
            baseUrl = BARCODE_SHOPPING_URL_WAP;
        }

        final Map<String, String> params = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        // Copied before barcode and type so those two keys override any same-named tracking entry
        // and come last in the URL.
        params.putAll(Ma.getUtMap()); // UT params.
        params.put("barcode", code);
        params.put("type", "1");
        UTLogger.userTrack("barcode", code);

        url = MaBarBusinessHelper.buildUrl(baseUrl, params);
        return url;
    }
}
