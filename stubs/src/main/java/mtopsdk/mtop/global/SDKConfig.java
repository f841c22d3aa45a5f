// Stand-in for the mtop SDK's global config (the smallest part the login needs until the mtop
// stand-in lands): the global app key is the app's key at index 0 in the security SDK's store.
package mtopsdk.mtop.global;

import standin.Settings;

public class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public String getGlobalAppKey() {
        return Settings.get("securityguard.appkey.0");
    }
}
