/*
 * Data object for the request that posts a task's execution result.
 * RemoteDebugBusiness.responseTask fills in appVersion, appKey and the encrypted result, then
 * sends it with POST. Each field is read and changed through a plain getter and setter.
 */
package com.taobao.tao.log.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PutTaskResRequest implements IMTOPDataObject {

    /**
     * Name of the remote API that receives task results. VERSION gives its version, and setters
     * can change both.
     */
    private String API_NAME = "mtop.alibaba.motu.remote.putTaskRes";
    private String VERSION = "1.0";
    /**
     * Defaults to false, and so does NEED_SESSION.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    private String appVersion = null;
    /**
     * Holds the result string after TLogUtils.encrypt, not plain JSON.
     */
    private String data = null;
    private String appKey = null;
    /**
     * A separate field from VERSION. Both start as "1.0" and are set independently.
     */
    private String version = "1.0";

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getVersion() {

        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
