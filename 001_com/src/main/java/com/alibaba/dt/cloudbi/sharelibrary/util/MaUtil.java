/*
 * Encodes text into a QR code bitmap of the given size through MaEncodeAPI, and returns null when
 * the encoder rejects the parameters.
 */
package com.alibaba.dt.cloudbi.sharelibrary.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.taobao.ma.encode.InputParameters.Gen0InputParameters;
import com.taobao.ma.encode.InputParameters.MaEncodeInputParameters;
import com.taobao.ma.encode.api.MaEncodeAPI;

public class MaUtil {
    public static Bitmap encodeMa(String content, int size) {

        MaEncodeInputParameters inputParameters =
            new Gen0InputParameters(size, 0, content, 4);

        // 校验参数是否正常
        if (!inputParameters.isLegal()) {
            Log.v("masdk209", "false");
            // Callers must check for null; the verbose logs only record whether the parameters
            // passed the check.
            return null;
        }
        Log.v("masdk209", "true");

        // 通过MaEncodeAPI 编码二维码
        Bitmap bitm = MaEncodeAPI.encodeMa2(inputParameters);
        Log.v("masdk", "bitmap=" + bitm.getWidth() + "x" + bitm.getHeight());
        return bitm;
    }
}
