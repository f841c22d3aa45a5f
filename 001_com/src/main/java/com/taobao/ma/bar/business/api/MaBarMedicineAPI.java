/*
 * Builds the landing-page URL for a medicine barcode. It returns null when the code is empty or
 * fails the medicine check. Otherwise it picks the staging or online base URL from the debug flag,
 * copies the tracking map, adds the barcode and type "2", records a user-track event, and hands
 * the map to the helper to join into a URL.
 */
package com.taobao.ma.bar.business.api;

import static com.taobao.ma.bar.common.constants.MaBarConstants.BARCODE_SHOPPING_URL_OL;
import static com.taobao.ma.bar.common.constants.MaBarConstants.BARCODE_SHOPPING_URL_WAP;

import com.taobao.ma.analyze.helper.MaAnalyzeHelper;
import com.taobao.ma.bar.business.helper.MaBarBusinessHelper;
import com.taobao.ma.common.usertrack.UTLogger;
import com.taobao.ma.core.Ma;
import com.taobao.ma.util.StringUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MaBarMedicineAPI {

    public static String getMedicinePageUrl(String code){
        String url = null;
        if (StringUtils.isEmpty(code)
                || !MaAnalyzeHelper.isMedicineCode(code)) {
            return url;
        }

        String baseUrl = BARCODE_SHOPPING_URL_OL;
        if(Ma.getMaConfig().isDebug){
            baseUrl = BARCODE_SHOPPING_URL_WAP;
        }

        final Map<String, String> params = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        params.putAll(Ma.getUtMap());
        params.put("barcode", code);
        params.put("type", "2");
        UTLogger.userTrack("barcode", code);

        url = MaBarBusinessHelper.buildUrl(baseUrl, params);

        return url;

    }
}
