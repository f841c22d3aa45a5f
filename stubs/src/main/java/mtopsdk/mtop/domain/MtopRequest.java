package mtopsdk.mtop.domain;

import java.util.Map;

/**
 * Stand-in for the mtop SDK's request: API name, version and the data as JSON text.
 */
public class MtopRequest {

    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needEcode;
    private boolean needSession;
    private Map<String, String> dataParams;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public Map<String, String> getDataParams() {
        return dataParams;
    }

    public void setDataParams(Map<String, String> dataParams) {
        this.dataParams = dataParams;
    }

    /** api$version, lowercased: the key of the API's cache and flow-control entries */
    public String getKey() {
        return mtopsdk.common.util.StringUtils.concatStr2LowerCase(apiName, version);
    }
}
