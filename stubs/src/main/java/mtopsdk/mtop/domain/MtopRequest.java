package mtopsdk.mtop.domain;

import java.util.Map;

/**
 * Stand-in for the mtop SDK's request: API name, version and the data as JSON text.
 */
public class MtopRequest {

    private String apiName;
    private String version;
    private String data = "{}";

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

    public void setNeedEcode(boolean needEcode) {
    }

    public void setNeedSession(boolean needSession) {
    }

    public void setDataParams(Map<String, String> dataParams) {
    }

    /** api$version, lowercased: the key of the API's cache and flow-control entries */
    public String getKey() {
        return mtopsdk.common.util.StringUtils.concatStr2LowerCase(apiName, version);
    }
}
