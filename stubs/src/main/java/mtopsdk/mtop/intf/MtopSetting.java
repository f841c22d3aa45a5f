package mtopsdk.mtop.intf;

import mtopsdk.mtop.global.SDKConfig;

/**
 * Stand-in for the mtop SDK's settings entry: what the app sets before its first request.
 */
public class MtopSetting {

    /** the security store's app key indexes for online/prepare and for the test environments */
    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        SDKConfig.getInstance().setAppKeyIndex(onlineIndex, dailyIndex);
    }

    public static void setAppVersion(String appVersion) {
        SDKConfig.getInstance().setGlobalAppVersion(appVersion);
    }
}
