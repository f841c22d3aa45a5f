package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop SDK's response (the smallest part the update SDK uses; the network area
 * writes the whole): the result code read from the gateway answer's "ret" ("CODE::message") and
 * the answer's body.
 */
public class MtopResponse {

    private String retCode;
    private String retMsg;
    private byte[] bytedata;

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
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

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }
}
