package android.taobao.windvane.config;

/**
 * Stand-in for WindVane's app parameters, given at init.
 */
public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
}
