package mtopsdk.mtop.domain;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mtop SDK's response: the HTTP status, headers and body of a gateway answer,
 * and the result code and message read from its "ret" ("CODE::message"). Codes starting with
 * FAIL_SYS_ come from the gateway, codes starting with ANDROID_SYS_ from the client.
 */
public class MtopResponse {

    public static final String SUCCESS = "SUCCESS";
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String REQUEST_EXPIRED = "FAIL_SYS_REQUEST_EXPIRED";
    public static final String API_LOCKED = "FAIL_SYS_API_LOCKED";

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private int responseCode;
    private byte[] bytedata;
    private Map<String, List<String>> headerFields;
    private boolean fromCache;

    public MtopResponse() {
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    public boolean isSessionInvalid() {
        return SESSION_EXPIRED.equals(retCode);
    }

    public boolean isNetworkError() {
        return NETWORK_ERROR.equals(retCode);
    }

    public boolean isExpiredRequest() {
        return REQUEST_EXPIRED.equals(retCode);
    }

    /** HTTP 419 (anti-attack) and 420 (flow control) answers */
    public boolean is41XResult() {
        return responseCode == 419 || responseCode == 420;
    }

    public boolean isApiLockedResult() {
        return API_LOCKED.equals(retCode);
    }

    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith("ANDROID_SYS_") && !isNetworkError();
    }

    /** A gateway failure other than the ones the checks above name. */
    public boolean isSystemError() {
        return retCode != null && retCode.startsWith("FAIL_SYS_") && !isSessionInvalid() && !isExpiredRequest()
                && !isApiLockedResult();
    }

    public String getApi() {
        return api;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + "]";
    }
}
