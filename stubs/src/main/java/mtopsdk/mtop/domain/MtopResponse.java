package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop SDK's response: the gateway's ret code (the part before "::" of ret[0]),
 * the whole body and the HTTP status (0 when no answer came).
 */
public class MtopResponse {

    private final String retCode;
    private final byte[] bytedata;
    private final int responseCode;

    public MtopResponse(String retCode, byte[] bytedata, int responseCode) {
        this.retCode = retCode == null ? "" : retCode;
        this.bytedata = bytedata;
        this.responseCode = responseCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
    }

    public boolean isNetworkError() {
        return responseCode <= 0;
    }

    public boolean isSessionInvalid() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode);
    }

    public boolean isSystemError() {
        return retCode.startsWith("FAIL_SYS_") && !isSessionInvalid();
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }

    public boolean is41XResult() {
        return responseCode >= 410 && responseCode < 420;
    }

    public boolean isApiLockedResult() {
        return "FAIL_SYS_API_LOCKED".equals(retCode);
    }

    public boolean isMtopSdkError() {
        return retCode.startsWith("ANDROID_SYS_");
    }
}
