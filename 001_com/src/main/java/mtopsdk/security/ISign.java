package mtopsdk.security;

import android.content.Context;

import java.util.HashMap;

/**
 * mtop 签名接口: signs API requests and responses with the app key picked by index.
 */
public interface ISign {

    void init(Context context, int appKeyIndex);

    String getAppkey(SignCtx signCtx);

    String getMtopApiCommonSign(HashMap<String, String> paramsMap, String appKey);

    String getMtopApiWBSign(HashMap<String, String> paramsMap, String appKey);

    String getSecBodyData(String data, String appKey);

    String getMtopRespSign(HashMap<String, String> paramsMap, String appKey);

    String getMtopSignApi4(HashMap<String, String> params, String appKey);

    String getCommonHmacSha1Sign(String inputStr, String appKey);

    String getSecBodyDataEx(String data, String appKey, int inputParamType);

    /**
     * Names the app key: by itself when appkey is set, else by its index in the security store.
     */
    class SignCtx {
        public int index;
        public String appkey;

        public SignCtx(int index, String appkey) {
            this.index = index;
            this.appkey = appkey;
        }
    }
}
